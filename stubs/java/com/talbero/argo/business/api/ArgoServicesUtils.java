// Stand-in for the host platform: value objects describing a holder's holds and permissions.
package com.talbero.argo.business.api;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.services.business.rules.Flag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArgoServicesUtils {
	private ArgoServicesUtils() {
	}

	/** One value object per flag: its type id (ArgoBizMetafield.FLAG_TYPE_ID), reference id, note, applied date/by and released state. */
	public static List<ValueObject> createVosForImpediments(Collection inImpediments) {
		List<ValueObject> vos = new ArrayList<>();
		if (inImpediments == null) {
			return vos;
		}
		for (Object o : inImpediments) {
			Flag flag = (Flag) o;
			ValueObject vo = new ValueObject("Flag");
			vo.setEntityPrimaryKey(flag.getFlagGkey());
			vo.setFieldValue(ArgoBizMetafield.FLAG_TYPE_ID, flag.getFlagFlagType() == null ? null : flag.getFlagFlagType().getId());
			vo.setFieldValue(MetafieldIdFactory.valueOf("flagReferenceId"), flag.getFlagReferenceId());
			vo.setFieldValue(MetafieldIdFactory.valueOf("flagNote"), flag.getFlagNote());
			vo.setFieldValue(MetafieldIdFactory.valueOf("flagAppliedDate"), flag.getFlagAppliedDate());
			vo.setFieldValue(MetafieldIdFactory.valueOf("flagAppliedBy"), flag.getFlagAppliedBy());
			vo.setFieldValue(MetafieldIdFactory.valueOf("flagIsReleased"), flag.isReleased());
			vos.add(vo);
		}
		return vos;
	}
}
