// Stand-in for the host platform: the bonded trucking companies for an exam/inbond status.
package com.talbero.argo.presentation;

import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.framework.presentation.lovs.key.BaseLovKey;

public class BlBondedTruckingCompanyLovKey extends BaseLovKey {
	public BlBondedTruckingCompanyLovKey(ExamEnum inExam, InbondEnum inInbond) {
		super("argoLov.blBondedTruckingCompany:" + inExam + ":" + inInbond, null);
	}
}
