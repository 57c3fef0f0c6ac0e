// Stand-in for the host platform: the state of one EDI posting: facility, source, violations, warnings, config values.
package com.talbero.argo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.configuration.StringConfig;
import com.talbero.framework.configuration.provider.IConfigValueProvider;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class EdiPostingContext {
	private Facility _facility;
	private TimeZone _timeZone;
	private DataSourceEnum _dataSourceEnum;
	private EdiMessageClassEnum _ediMessageClass;
	private Serializable _bizContextGkey;
	private BizViolation _violations;
	private final List<BizViolation> _warnings = new ArrayList<>();
	private final HashMap<String, String> _ctrSeqNbrMap = new HashMap<>();
	private CarrierVisit _inBoundCv;
	private CarrierVisit _outBoundCv;
	private boolean _postingToNewlyCreatedUfv;
	private boolean _postingToNewlyCreatedUnit;
	private Object _ufvTransitState;
	private Object _unitCategory;
	private Object _unitFreightKind;
	private Object _unitGrossWeightSource;
	private Object _unitVisitState;
	private boolean _vslDerivedOnDischargeFacility;

	public void addViolation(BizViolation inBv) {
		_violations = inBv.appendToChain(_violations);
	}

	public boolean hasViolation() {
		return _violations != null;
	}

	public void throwIfAnyViolations() throws BizViolation {
		if (_violations != null) {
			BizViolation bv = _violations;
			_violations = null;
			throw bv;
		}
	}

	public void addWarning(BizViolation inWarning) {
		_warnings.add(inWarning);
	}

	public void addWarning(PropertyKey inKey, Object inParm) {
		_warnings.add(BizWarning.create(inKey, null, inParm));
	}

	public List<BizViolation> getWarnings() {
		return _warnings;
	}

	/** The value of a setting for the thread's user. */
	public Object getConfigValue(Config inConfig) {
		UserContext uc = ContextHelper.getThreadUserContext();
		if (inConfig instanceof BooleanConfig) {
			return ((BooleanConfig) inConfig).isOn(uc);
		}
		if (inConfig instanceof StringConfig) {
			return ((StringConfig) inConfig).getSetting(uc);
		}
		if (inConfig instanceof LongConfig) {
			return ((LongConfig) inConfig).getValue(uc);
		}
		if (inConfig instanceof CodedConfig) {
			return ((CodedConfig) inConfig).getSetting(uc);
		}
		return null;
	}

	public IConfigValueProvider getConfigValues() {
		return new IConfigValueProvider() {
			public Object getConfigValue(Config inConfig) {
				return EdiPostingContext.this.getConfigValue(inConfig);
			}
		};
	}

	/**
	 * EDI may update a unit it just created, or one not yet in the yard; with inAllowInYard also one in the yard.
	 */
	public boolean isOkToPostPerGeneralRule(HibernatingEntity inEntity, boolean inAllowInYard) {
		if (_postingToNewlyCreatedUnit || _postingToNewlyCreatedUfv || _ufvTransitState == null) {
			return true;
		}
		String state = String.valueOf(_ufvTransitState);
		return state.compareTo(inAllowInYard ? "S50" : "S40") < 0;
	}

	public boolean isOkToPostPerGeneralRule(HibernatingEntity inEntity) {
		return isOkToPostPerGeneralRule(inEntity, false);
	}

	/** Sets the field unless the EDI value is empty. */
	public void updateField(HibernatingEntity inEntity, MetafieldId inField, Object inValue) {
		if (inValue != null) {
			inEntity.setFieldValue(inField, inValue);
		}
	}

	/** Runs the update (inCallBack) when there is a value, or always with inUpdateIfNull. */
	public void updateField(HibernatingEntity inEntity, MetafieldId inField, Object inValue, boolean inUpdateIfNull, ICallBack inCallBack) {
		if (inValue != null || inUpdateIfNull) {
			inCallBack.execute();
		}
	}

	public void updateField(HibernatingEntity inEntity, HibernatingEntity inRelated, MetafieldId inField, Object inValue, boolean inUpdateIfNull,
							ICallBack inCallBack) {
		updateField(inEntity, inField, inValue, inUpdateIfNull, inCallBack);
	}

	public Facility getFacility() {
		return _facility != null ? _facility : ContextHelper.getThreadFacility();
	}

	public void setFacility(Facility inFacility) {
		_facility = inFacility;
	}

	public TimeZone getTimeZone() {
		if (_timeZone == null) {
			Facility fcy = getFacility();
			return fcy != null ? fcy.getTimeZone() : TimeZone.getDefault();
		}
		return _timeZone;
	}

	public void setTimeZone(TimeZone inTimeZone) {
		_timeZone = inTimeZone;
	}

	public DataSourceEnum getDataSourceEnum() {
		return _dataSourceEnum;
	}

	public void setDataSourceEnum(DataSourceEnum inDataSourceEnum) {
		_dataSourceEnum = inDataSourceEnum;
	}

	public EdiMessageClassEnum getEdiMessageClass() {
		return _ediMessageClass;
	}

	public void setEdiMessageClass(EdiMessageClassEnum inEdiMessageClass) {
		_ediMessageClass = inEdiMessageClass;
	}

	public Serializable getBizContextGkey() {
		return _bizContextGkey;
	}

	public void setBizContextGkey(Serializable inBizContextGkey) {
		_bizContextGkey = inBizContextGkey;
	}

	public HashMap<String, String> getCtrSeqNbrMap() {
		return _ctrSeqNbrMap;
	}

	public void setInBoundCvPostingContext(CarrierVisit inCv) {
		_inBoundCv = inCv;
	}

	public void setOutBoundCvPostingContext(CarrierVisit inCv) {
		_outBoundCv = inCv;
	}

	public void setPostingToNewlyCreatedUfv(boolean inNew) {
		_postingToNewlyCreatedUfv = inNew;
	}

	public void setPostingToNewlyCreatedUnit(boolean inNew) {
		_postingToNewlyCreatedUnit = inNew;
	}

	public void setUfvTransitState(Object inState) {
		_ufvTransitState = inState;
	}

	public void setUnitCategory(Object inCategory) {
		_unitCategory = inCategory;
	}

	public void setUnitFreightKind(Object inFreightKind) {
		_unitFreightKind = inFreightKind;
	}

	public void setUnitGrossWeightSource(Object inSource) {
		_unitGrossWeightSource = inSource;
	}

	public void setUnitVisitState(Object inState) {
		_unitVisitState = inState;
	}

	public boolean isVslDerivedOnDischargeFacility() {
		return _vslDerivedOnDischargeFacility;
	}

	public void setVslDerivedOnDischargeFacility(boolean inDerived) {
		_vslDerivedOnDischargeFacility = inDerived;
	}
}
