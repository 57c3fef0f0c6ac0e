package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiCode;
import com.talbero.argo.EdiReleaseIdentifier;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.Port;
import com.talbero.argo.ReleaseTransactionDocument;
import com.talbero.argo.ReleaseTransactionsDocument;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.TruckingCompany;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.api.IReleaseMap;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.units.BaseUnitEdiPosterPea;

import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.Nullable;

/**
 * CargoReleasePosterPea is the EdiPoster class to process Release messages. It resolves the bills of lading named
 * in the release and invokes CustomsBlRelease.processReleases() on each.
 *
 */ 
public class CargoReleasePosterPea extends BaseUnitEdiPosterPea implements EdiPoster {

	/**
	 * These fields are filled per release by getRequiredAttributesForRelease and read by later
	 * steps and the map lookup. That call must therefore run before getReleaseMaps.
	 */
	private String _msgTypeId;
	private String _msgVersion;
	private String _msgReleaseNumber;
	private String _releaseReferenceId;
	private UnitCategoryEnum _ediCategory;


	/**
	 * @param inEdiPostingContext
	 * @param inXmlObject        this will be a ReleaseTransactionsDocument
	 * @return
	 * @throws BizViolation
	 */
	public HibernatingEntity postToDomainModel(EdiPostingContext inEdiPostingContext, XmlObject inXmlObject)
			throws BizViolation {
		// Set first so that every lookup and update on this thread carries EDI_RELS as its data
		// source.
		ContextHelper.setThreadDataSource(DataSourceEnum.EDI_RELS);

		// Any implementation of ReleaseTransactionsDocument is accepted; any other XML type fails
		// the whole post.
		if (!ReleaseTransactionsDocument.class.isAssignableFrom(inXmlObject.getClass())) {
			throw BizFailure.create("expected ReleaseTransactionsDocument, but got " + inXmlObject.getClass().getName());
		}

		ReleaseTransactionsDocument doc = (ReleaseTransactionsDocument) inXmlObject;

		ReleaseTransactionsDocument.ReleaseTransactions transactions = doc.getReleaseTransactions();

		ReleaseTransactionDocument.ReleaseTransaction[] release = transactions.getReleaseTransactionArray();

		// throw an exception if we don't have exactly one release per xml file
		if (release.length != 1) {
			throw BizFailure.create("expected exactly one ReleaseTransactionDocument, but inXmlObject contained " + release.length);
		}

		return postRelease(inEdiPostingContext, release[0]);
	}


	/**
	 * The return value is always null; success is signalled only by not throwing.
	 */
	@Nullable
	private HibernatingEntity postRelease(EdiPostingContext inEdiPostingContext, ReleaseTransactionDocument.ReleaseTransaction inRelease)
			throws BizViolation {
		BizViolation bv = null;

		Complex complex = ContextHelper.getThreadComplex();

		// Validate required attributes and get reusable attributes that will be needed more than once
		getRequiredAttributesForRelease(inRelease);

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("postRelease: POSTING RELEASE");
			LOGGER.debug("postRelease: msgType=" + _msgTypeId +
					" refId=" + _releaseReferenceId +
					" category=" + _ediCategory);
		}

		String strPrimaryEdiCode = inRelease.getEdiCode();
		// Holds only the primary code; additional codes do not take part in finding the maps used
		// for the visit.
		HashSet primaryEdiCodeSet = new HashSet();
		primaryEdiCodeSet.add(strPrimaryEdiCode);

		List primaryReleaseMaps = getReleaseMaps(primaryEdiCodeSet);

		// Get the qty to use for the splits.
		Double qty = getQty(inRelease);

		Facility facility = ArgoEdiUtils.findFacility(inEdiPostingContext, inRelease.getVesselCallFacility());
		if (facility != null) {
			// The context keeps its previous facility when the release names none that can be
			// found.
			inEdiPostingContext.setFacility(facility);
		}

		LineOperator line = findLineOperator(inRelease);

		// Resolve the carrier visit for the release using the first release map
		CarrierVisit carrierVisit = getArgoEdiFacade().findVesselVisitForRelease(inEdiPostingContext, inRelease, (IReleaseMap) primaryReleaseMaps.get(0), facility, complex);

		EdiVesselVisit ediVesselVisit = inRelease.getEdiVesselVisit();
		if (ediVesselVisit != null) {
			postVesselVisitFlexFields(inEdiPostingContext, carrierVisit, ediVesselVisit.getVesselVisitFlexFields());
		}


		// Violations recorded on the context while resolving facility, line and visit stop the
		// post here, before any BL is created.
		inEdiPostingContext.throwIfAnyViolations();	 // check the file (header) before each release

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("postRelease: primaryEdiCode=" + _msgTypeId +
					" refId=" + _releaseReferenceId +
					" category=" + _ediCategory);
		}

		try {

			BlReleaseIdentifierEdiCodePair[] pairs = getBlReleaseIdentifierEdiCodePairs(inRelease, carrierVisit, line, qty);
			if (pairs != null) {
				// A violation from any pair ends the loop, so later pairs are not processed; it is
				// rethrown below.
				for (BlReleaseIdentifierEdiCodePair pair : pairs) {
					CustomsBlRelease cBlRel = new CustomsBlRelease();

					cBlRel.processReleases(inEdiPostingContext, inRelease, pair, facility);
				}

			}

		} catch (BizViolation inBv) {
			bv = inBv.appendToChain(bv);

		}


		// Throw any violation collected while processing the release
		if (bv != null) {
			throw bv;
		}

		return null;
	}

	/**
	 *
	 * @param inRelease
	 * @param inCarrierVisit
	 * @param inLine
	 * @param inQty
	 * @return
	 * @throws BizViolation
	 */
	private BlReleaseIdentifierEdiCodePair[] getBlReleaseIdentifierEdiCodePairs(ReleaseTransactionDocument.ReleaseTransaction inRelease, CarrierVisit inCarrierVisit, ScopedBizUnit inLine, Double inQty) throws BizViolation {

		EdiReleaseIdentifier[] releaseIdentifiers = inRelease.getEdiReleaseIdentifierArray();
		BlReleaseIdentifierEdiCodePair[] pairs = new BlReleaseIdentifierEdiCodePair[releaseIdentifiers.length];

		// "master" set of edi codes
		HashSet ediCodeSet = new HashSet();
		// the first "master" edi code
		ediCodeSet.add(inRelease.getEdiCode());
		// add any "master" EdiCodes 
		EdiCode[] additionEdiCodes = inRelease.getEdiAdditionalEdiCodesArray();

		for (EdiCode additionEdiCode : additionEdiCodes) {
			ediCodeSet.add(additionEdiCode.getEdiCode());
		}

		// the same ediCodeSet is shared by all pairs and accumulates the child edi codes of each ReleaseIdentifier
		for (int i = 0; i < releaseIdentifiers.length; i++) {

				// add any child edi codes from the ReleaseIdentifier to the ediCodeSet (ediCodeSet is a local variable above)
				EdiReleaseIdentifier releaseIdentifier = releaseIdentifiers[i];
				// An identifier may carry no child codes; this guard skips the array.
				if (releaseIdentifier.getEdiAdditionalEdiCodesArray() != null){
					for (int j = 0; j < releaseIdentifier.getEdiAdditionalEdiCodesArray().length; j++) {
						ediCodeSet.add(releaseIdentifier.getEdiAdditionalEdiCodesArray(j).getEdiCode());
					}
				}


				String blNbr = releaseIdentifier.getReleaseIdentifierNbr();
				// A null or blank number aborts the whole release, including identifiers already
				// turned into BLs in this loop.
				if (ArgoUtils.isEmpty(blNbr)) {
					throw BizViolation.create(CargoPropertyKeys.BL_NBR_REQUIRED, null);
				} else {
					// Upper-cased so the BL lookup does not depend on input case, e.g. "ab12"
					// becomes "AB12".
					blNbr = releaseIdentifier.getReleaseIdentifierNbr().toUpperCase();
				}

				// Unknown BLs are created as IMPORT under the resolved line. That line is null
				// when the release names no shipping line.
				BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, inLine, UnitCategoryEnum.IMPORT, inCarrierVisit, DataSourceEnum.EDI_RELS);

				// Now set the bl fields.
				postBlDetails(bl, inRelease);

				pairs[i] = new BlReleaseIdentifierEdiCodePair(bl, ediCodeSet, inQty);

		}
		return pairs;
	}

	// Validate any fields relied upon elsewhere

	private void getRequiredAttributesForRelease(ReleaseTransactionDocument.ReleaseTransaction inRelease) throws BizViolation {
		_msgTypeId = inRelease.getMsgTypeId();
		_releaseReferenceId = inRelease.getReleaseReferenceId();
		_msgVersion = inRelease.getMsgVersion();
		_msgReleaseNumber = inRelease.getMsgReleaseNbr();


		// make sure critical properties are specified
		if (assertNull(_msgTypeId)) {
			BizViolation inBv = BizViolation.create(InventoryPropertyKeys.RELEASE_NO_MESSAGE_TYPE, null);
			throw inBv;
		}

		// this is not necessarily the category of any object to be posted with this message;
		// it is only possible at this level to map as per the primary EdiCode for this message
		_ediCategory = ArgoEdiUtils.determineCategory(inRelease);
	}

	/**
	 * Find all EdiReleaseMap objects that have the same _msgTypeId and edi codes in the given set
	 *
	 * @param inEdiCodeSet the set of edi codes contained in a release
	 * @return a list of EdiReleaseMaps, if any exist
	 */
	private List getReleaseMaps(HashSet inEdiCodeSet) throws BizViolation {

		ArgoEdiFacade ediFacade = (ArgoEdiFacade) Roastery.getBean("argoEdiFacade");
		return ediFacade.findEdiReleaseMapsForEdiCodes(_msgTypeId, inEdiCodeSet, _msgVersion, _msgReleaseNumber, LogicalEntityEnum.BL);
	}


	/**
	 * Try to resolve the line operator if the edi passes it.
	 *
	 * @param inRelease
	 */
	@Nullable
	private LineOperator findLineOperator(ReleaseTransactionDocument.ReleaseTransaction inRelease) {
		ShippingLine ediLine = inRelease.getEdiShippingLine();
		if (ediLine != null) {
			String lineCode = ediLine.getShippingLineCode();
			String lineCodeAgency = ediLine.getShippingLineCodeAgency();
			// Resolved by code and agency in the line operator role only.
			ScopedBizUnit line = ScopedBizUnit.resolveScopedBizUnit(lineCode, lineCodeAgency, BizRoleEnum.LINEOP);
			return LineOperator.resolveLineOprFromScopedBizUnit(line);
		}
		return null;
	}


	/*
		updates the BL with the bond, inbond, exam and trucking company details of the release
	 */
	private void postBlDetails(BillOfLading inBl, ReleaseTransactionDocument.ReleaseTransaction inRelease) throws BizViolation {
		updateBondedDestination(inBl, inRelease.getBondedDestination(), inRelease.getEdiBondedDestination());
		updateInbond(inBl, inRelease.getInbondStatus());
		updateExam(inBl, inRelease.getExamStatus());
		updateTruckingCompany(inBl, inRelease.getBondTruckingCompany());
	}

	private void updateBondedDestination(BillOfLading inBl, Port inBondedDestPort, String inBondedDestination) {
		// Fall back to the bonded destination port when no destination string is given
		if (isEmpty(inBondedDestination)) {
			try {
			RoutingPoint bondedDestination = ArgoEdiUtils.extractRoutingPoint(null, inBondedDestPort, InventoryCargoField.BL_BONDED_DESTINATION);
				inBondedDestination = (bondedDestination != null) ? bondedDestination.getPointId() : null;
			} catch (BizViolation bv) {
				inBondedDestination = (inBondedDestPort != null) ? inBondedDestPort.getPortId() : null;
			}
		}

		// Blank or whitespace-only results leave the BL's bonded destination unchanged.
		if (isNotEmpty(inBondedDestination)) {
			inBl.updateBondedDestination(inBondedDestination);
		}
	}

	private void updateInbond(BillOfLading inBl, String inInbondStatus) {
		if (isNotEmpty(inInbondStatus)) {
			// Unknown inbond or exam codes are ignored here, unlike the property resolvers, which
			// reject them.
			InbondEnum inbondEnum = InbondEnum.getEnum(inInbondStatus);
			if (inbondEnum != null) {
				inBl.updateInbond(inbondEnum);
			}
		}
	}

	private void updateExam(BillOfLading inBl, String inExamStatus) {
		if (isNotEmpty(inExamStatus)) {
			ExamEnum examEnum = ExamEnum.getEnum(inExamStatus);
			if (examEnum != null) {
				inBl.updateExam(examEnum);
			}
		}
	}

	private void updateTruckingCompany(BillOfLading inBl, TruckingCompany inTruckingCompany) {
		if (inTruckingCompany != null) {
			ScopedBizUnit truckingCmp = resolveTruckingCompany(inTruckingCompany);
			if (truckingCmp != null) {
				inBl.updateBondedTrkc(truckingCmp);
			}
		}
	}

    @Nullable
    private ScopedBizUnit resolveTruckingCompany(TruckingCompany inTruckComp) {
        String trkcoId = inTruckComp.getTruckingCompanyId();
        String trkcoName = inTruckComp.getTruckingCompanyName();
        String trkcoCode = inTruckComp.getTruckingCompanyCode();
        String trckCodeAgency = inTruckComp.getTruckingCompanyCodeAgency();
        return resolveScopedBizUnit(trkcoId, trkcoName, trkcoCode, trckCodeAgency,
                                    BizRoleEnum.HAULIER, LifeCycleStateEnum.ACTIVE);
    }

	@Override
	protected boolean isNotEmpty(String inStr) {
		// Trims first, so a string of only spaces counts as empty.
		return (inStr != null && StringUtils.isNotEmpty(inStr.trim()));
	}

	private boolean assertNull(String inStr) {
		return (inStr == null || inStr.isEmpty());
	}

    public static final int GUARDIAN_IS_NONE = 0;
    public static final int GUARDIAN_IS_VISIT = 1;
    public static final int GUARDIAN_IS_VEHICLE = 2;


    protected static class BlReleaseIdentifierEdiCodePair {
        private BillOfLading _bl;
        private HashSet _ediCodeSet;
        private Double _qty;

        /**
         * The set is stored by reference, not copied, so all pairs built in one call share it.
         */
        BlReleaseIdentifierEdiCodePair(BillOfLading inBl, HashSet inEdiCodeSet, Double inQty) {
            _bl = inBl;
            _ediCodeSet = inEdiCodeSet;
            _qty = inQty;
        }

        BillOfLading getReleaseIdentifierBl() {
            return _bl;
        }

        HashSet getReleaseIdentifierEdiCodeSet() {
            return _ediCodeSet;
        }

        Double getQty() {
            return _qty;
        }
    }

    @Nullable
    private Double getQty(ReleaseTransactionDocument.ReleaseTransaction inRelease) {
		String qtyString = inRelease.getQty();
		Double qty = safeGetDouble(qtyString, InventoryCargoField.BL_MANIFESTED_QTY);
		if (qty == null) {
			String releaseQtyString = inRelease.getReleaseQty();
			qty = safeGetDouble(releaseQtyString, InventoryCargoField.BL_MANIFESTED_QTY);
		}
		if (qty == null) {
			qty = Double.valueOf(0);
		}
		return qty;
	}


	private static final Logger LOGGER = Logger.getLogger(CargoReleasePosterPea.class);

}
