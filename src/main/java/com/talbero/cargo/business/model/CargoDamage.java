/*
 * Models a damage recorded against a cargo lot, persisted through the HibernateApi wrapper and
 * archived as ArchiveCargoDamage. Static helpers validate input (default lot, duplicate damage
 * types, repaired date before reported date), then create, update or delete damages and convert
 * them to and from value objects. recordCargoDamageEvent compares submitted damage value objects
 * with the lot's current damages and records service events, with per-field changes, on both the
 * lot and the unit holding the lot's goods. Insert and delete hooks add the lot's inbound bill
 * item on insert and record a deletion event on delete. Event recording goes through the
 * servicesManager bean, and its exceptions are logged rather than rethrown.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.IArchiveable;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class is an archiveable entity based upon the Cargo Damage information
 * in the workflow.
 */

public class CargoDamage extends CargoDamageHbr implements IArchiveable {

    /**
     * Used only by the two event-recording helpers, to log failures they do not rethrow.
     */
    private static final Logger LOGGER = Logger.getLogger(CargoDamage.class);

    /**
     * Orders damages by their primary key, ascending.
     */
    public static final Comparator<CargoDamage> CARGO_DAMAGE_COMPARATOR = Comparator.comparingLong(CargoDamage::getCrgdmgGkey);

    /**
     * Part of IArchiveable: names the class used for this entity's archive records.
     */
    public Class getArchiveClass() {
        return ArchiveCargoDamage.class;
    }

    /**
     * Returns true unconditionally, so every CargoDamage is eligible for archiving.
     */
    public boolean doArchive() {
        return true;
    }

    //########################################################################
    // Preprocessor
    //########################################################################
    
    /**
     * {@inheritDoc}
     */
    public void preProcessInsert(FieldChanges inOutMoreChanges) {
        // The base insert processing runs before the extra change is added.
        super.preProcessInsert(inOutMoreChanges);
        // A damage with no lot leaves the bill item field untouched.
        if (getCrgdmgCrgLot() != null) {
            // Adds the lot's inbound bill item to the change set, so the damage is linked to the
            // same bill item as its lot.
            inOutMoreChanges.setFieldChange(InventoryCargoField.CRGDMG_BL_ITEM, getCrgdmgCrgLot().getLotBlitemInbound());
            
        }
    }
    
    /**
     * a helper method to the Cargo Lot facade - builds value objects, including the damage type
     * id and gkey, for the given set of damages.
     * 
     * @param inDamages
     * @return ValueHolder array
     */
    public static ValueHolder[] getCargoDamageVao(Set inDamages) {
        // Collects one value object per damage, in the set's iteration order.
        List<ValueObject> dmgList = new ArrayList<>();
        // Precondition: every element must be a CargoDamage, or the cast fails; an empty set
        // yields an empty array.
        for (Object damageObj : inDamages) {
            CargoDamage cargoDamage = (CargoDamage) damageObj;
            ValueObject vao = cargoDamage.getValueObject();
            // Besides the type object, its id and gkey are added as compound fields so callers can
            // read them without touching the type entity; each damage must have a type or these
            // calls fail.
            vao.setFieldValue(InventoryCargoField.CRGDMG_DMGS, cargoDamage.getCrgdmgDmgs());
            vao.setFieldValue(CargoCompoundField.CRGDMG_DMGS_ID, cargoDamage.getCrgdmgDmgs().getCrgdmgtypId());
            vao.setFieldValue(CargoCompoundField.CRGDMG_DMGS_GKEY, cargoDamage.getCrgdmgDmgs().getCrgdmgtypGkey());
            dmgList.add(vao);
        }
        // The array is built as ValueObject[] and returned through the ValueHolder[] type.
        return (ValueHolder[]) dmgList.toArray(new ValueObject[dmgList.size()]);
    }
    
    /**
     * deletes the CargoDamage of the given GKEY.
     * @param inGKey   GKEY of CargoDamage to delete
     */
    public static void deleteCargoDamage(Serializable inGKey) {
        // Loads the damage by key; the lot link is read before deletion so the lot's collection
        // can be updated.
        final CargoDamage cargoDamage = (CargoDamage)HibernateApi.getInstance().load(CargoDamage.class, inGKey);
        final CargoLot cargoLot = cargoDamage.getCrgdmgCrgLot();
        
        // The lot link is optional, so the collection is only touched when a lot is set.
        if (cargoLot != null) {
            // break the relationship. Dirty checker takes care of the rest.
            cargoLot.getLotDamages().remove(cargoDamage);
        }
        
        // Deletion runs after the lot no longer holds the damage in its collection.
        HibernateApi.getInstance().delete(cargoDamage);
    }
    
    
    /**
     * Either updates or inserts a CargoDamage object on a CargoLot given the ValueObject.
     * 
     * @param inValueObject
     * @return
     */
    public static CargoDamage createOrUpdateCargoDamage(ValueObject inValueObject, CargoLot inCargoLot) throws BizViolation {
        // The default-lot check comes first, so nothing is read or written for a default lot.
        rejectDefaultLotForDamages(inCargoLot);
        CargoDamage cargoDamage = null;
        
        // Both dates are checked only when both are supplied.
        Date reportedDate = (Date) inValueObject.getFieldValue(InventoryCargoField.CRGDMG_REPORTED);
        Date repairDate = (Date) inValueObject.getFieldValue(InventoryCargoField.CRGDMG_REPAIRED);
        
        if (repairDate != null && reportedDate != null) {
            // Before is strict: equal dates pass, while a repaired date one day earlier than the
            // reported date raises the violation.
            if (repairDate.before(reportedDate)) {
                throw BizViolation.create(CargoPropertyKeys.REPAIRED_DATE_IS_LESS_THAN_REPORTED_DATE, null);
            }
        }

        CargoDamageSeverityEnum severity = (CargoDamageSeverityEnum)inValueObject.getFieldValue(InventoryCargoField.CRGDMG_SEVERITY);
        Double qty = (Double)inValueObject.getFieldValue(InventoryCargoField.CRGDMG_QUANTITY);
        // The damage type may arrive either as a CargoDamageType object or as its gkey (a Long).
        Object cargoDmgs = inValueObject.getFieldValue(InventoryCargoField.CRGDMG_DMGS);
        CargoDamageType damageType = null;
        
        if (cargoDmgs instanceof CargoDamageType) {
            damageType = (CargoDamageType)cargoDmgs;
        } else {
            // Any non-type value is cast to Long and the type is loaded by that gkey.
            Long cargoDamageTypeGKey = (Long)cargoDmgs;
            damageType = (CargoDamageType)HibernateApi.getInstance().load(CargoDamageType.class,
                    cargoDamageTypeGKey);
        }
        // A missing gkey selects the create path; a present gkey selects update of the existing
        // damage.
        Long cargoDamagePrimaryKey = inValueObject.getFieldLong(InventoryCargoField.CRGDMG_GKEY);
        if (cargoDamagePrimaryKey == null) {
            // if we have nothing to update the existing damages with, create a new one.
            cargoDamage = createLotDamage(damageType, severity, qty, inCargoLot);
        } else {
            // find the cargo damage to update
            cargoDamage = (CargoDamage)HibernateApi.getInstance().load(CargoDamage.class, cargoDamagePrimaryKey);
            // The update path overwrites severity, type and quantity; the create path sets the
            // same three values through createLotDamage, which also saves the new damage.
            cargoDamage.setCrgdmgSeverity(severity);
            cargoDamage.setCrgdmgDmgs(damageType);
            cargoDamage.setCrgdmgQuantity(qty);
        }
        // copy the remaining attributes of the ValueObject onto the damage.
        cargoDamage.setCrgdmgReported((Date)inValueObject.getFieldValue(InventoryCargoField.CRGDMG_REPORTED));
        cargoDamage.setCrgdmgRepaired((Date)inValueObject.getFieldValue(InventoryCargoField.CRGDMG_REPAIRED));
        cargoDamage.setCrgdmgDescription((String)inValueObject.getFieldValue(InventoryCargoField.CRGDMG_DESCRIPTION));
        cargoDamage.setCrgdmgRepairRemarks((String)inValueObject.getFieldValue(InventoryCargoField.CRGDMG_REPAIR_REMARKS));
        
        // Stores the transaction gkey supplied in the value object.
        cargoDamage.setCrgdmgTranGkey((Long)inValueObject.getFieldValue(InventoryCargoField.CRGDMG_TRAN_GKEY));

        // Setting the lot on both paths also links an updated damage to the lot passed in.
        cargoDamage.setCrgdmgCrgLot(inCargoLot);
        
        // saveOrUpdate covers both the newly saved instance and the loaded one.
        HibernateApi.getInstance().saveOrUpdate(cargoDamage);
        return cargoDamage;
    }
    
    /**
     * Creates and saves a CargoDamage on the given lot, using the inDmgType provided.
     * 
     * @param inDmgType
     * @param inSeverity
     * @param inQty
     * @param inLot
     * @return
     */
    public static CargoDamage createLotDamage(CargoDamageType inDmgType, CargoDamageSeverityEnum inSeverity, Double inQty, CargoLot inLot) {
        // Only type, severity, quantity and lot are set here; dates and texts are left for the
        // caller to fill.
        final CargoDamage cargoDamage = new CargoDamage();

        cargoDamage.setCrgdmgDmgs(inDmgType);
        cargoDamage.setCrgdmgSeverity(inSeverity);
        cargoDamage.setCrgdmgQuantity(inQty);

        cargoDamage.setCrgdmgCrgLot(inLot);
        
        // Saved immediately, so the returned damage is already persistent.
        HibernateApi.getInstance().save(cargoDamage);
        return cargoDamage;
    }
    
    /* (non-Javadoc)
     * @see com.talbero.framework.business.atoms.AbstractEntity#
     * preProcessDelete(com.talbero.framework.portal.FieldChanges)
     */
    public void preProcessDelete(final FieldChanges inOutMoreChanges) {
        // After base processing, a deletion event is recorded only when the damage has a lot and
        // that lot has goods.
        super.preProcessDelete(inOutMoreChanges);
        final CargoLot lot = getCrgdmgCrgLot();
        if (lot != null && lot.getLotGoods() != null) {
            // The unit holding the lot's goods receives its own copy of the event.
            final Unit unit = lot.getLotGoods().getGdsUnit();            
            
            // The quantity reported is the lot's quantity, not the damage's own quantity.
            final Double damageQuantity = lot.getLotQuantity();
            // The quantity unit defaults to ITEMS; for a bulk lot it is looked up by the id of the
            // bulk unit on the lot's inbound bill item.
            ServiceQuantityUnitEnum serviceQuantityUnitEnum = ServiceQuantityUnitEnum.ITEMS;
            if (lot instanceof CargoLotBulk) {
                serviceQuantityUnitEnum = ServiceQuantityUnitEnum.getEnum((lot.getLotBlitemInbound().getBlitemBulkUnit()).getId());
            }
            final CargoDamageType damageType = getCrgdmgDmgs();
            // A damage without a type yields a null id in the message arguments.
            final String dmgTypeId = (damageType == null) ? null : damageType.getCrgdmgtypId(); 

            // Both notes use the same message key and arguments, differing only in the third
            // argument, "Unit" or "CargoLot".
            final String notesUnit = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext()).getMessageTranslator().getMessage(
                    CargoPropertyKeys.CARGO_DAMAGE_DELETED, new Object[] {getCrgdmgSeverity(), dmgTypeId, "Unit"});
            
            final String notesLot = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext()).getMessageTranslator().getMessage(
                    CargoPropertyKeys.CARGO_DAMAGE_DELETED, new Object[] {getCrgdmgSeverity(), dmgTypeId, "CargoLot"});

            // No field changes are passed for a deletion; the unit event is recorded before the
            // lot event.
            recordCargoEventForUnit(unit, notesUnit, damageQuantity, serviceQuantityUnitEnum, null, EventEnum.CARGO_DAMAGE);
            
            recordCargoEventForLot(lot, notesLot, damageQuantity, serviceQuantityUnitEnum, null, EventEnum.CARGO_DAMAGE);
        }
    }
    
    /**
     * Records damage events for a lot on both the lot and its goods' unit. When value objects are
     * given, each one is compared with the lot's current damages, and an event with the resulting
     * field changes is recorded only if something changed. When none are given, one pair of events
     * is recorded with null severity and type in the notes. Nothing is recorded when the lot or
     * its goods are null.
     */
    public static void recordCargoDamageEvent(final CargoLot inLot, final PropertyKey inUpdateOrInsert, 
    		                              final Double inDamageQuantity, final ValueHolder[] inDamagesVao) {

        Unit unit = null;
        ServiceQuantityUnitEnum serviceQuantityUnitEnum = null;
        // Working copy of the message key; it is switched to CARGO_DAMAGE_INSERTED when a
        // submitted damage has no primary key.
        PropertyKey updateOrInsert = inUpdateOrInsert;
        EventEnum event = null;
        // The event type follows the key: CARGO_DAMAGE_REPAIRED for a repair, CARGO_DAMAGE for any
        // other key.
        if(CargoPropertyKeys.CARGO_DAMAGE_REPAIRED.equals(inUpdateOrInsert)){
            event = EventEnum.CARGO_DAMAGE_REPAIRED;
        } else {
            event = EventEnum.CARGO_DAMAGE;
        }
        
        if (inLot != null && inLot.getLotGoods() != null) {
            unit = inLot.getLotGoods().getGdsUnit();
            // Same quantity-unit rule as in preProcessDelete: ITEMS, or the bulk unit of the
            // inbound bill item for a bulk lot.
            serviceQuantityUnitEnum = ServiceQuantityUnitEnum.ITEMS;
            if (inLot instanceof CargoLotBulk) {
                serviceQuantityUnitEnum = ServiceQuantityUnitEnum.getEnum((inLot.getLotBlitemInbound()).getBlitemBulkUnit().getId());
            }
            
            if(inDamagesVao != null) {
                // The lot's current damages as value objects; they supply the old side of every
                // comparison below.
                ValueHolder[] existingDmgVao = (ValueHolder[]) inLot.getCargoDamageVao();
                CargoDamageSeverityEnum damageSeverity = null;
	        	String dmgTypeId = null;
	        	for(int i = 0 ; i < inDamagesVao.length; i++){
	        	    ValueObject vao = (ValueObject)inDamagesVao[i];	        	       
    	        	// Null entries in the submitted array are skipped.
    	        	if (vao != null) {
    	        	    String oldDmgTypeId = null;
    	        	    CargoDamageSeverityEnum oldDamageSeverity = null;
	        	        Date oldReportedDate = null;
	        	        Date reportedDate = null;
	        	        String oldDesc = null;
	        	        String desc = null;
	        	        Date oldRepairedDate = null;
	        	        Date repairedDate = null;
	        	        String oldRepairRemarks = null;
	        	        String repairRemarks = null;
	                    // A fresh change set per submitted damage, so each damage gets its own
	                    // event.
	                    FieldChanges fcs = new FieldChanges();
	                    if (vao.isFieldPresent(CargoCompoundField.CRGDMG_DMGS_ID)) {
	                        dmgTypeId = (String)vao.getFieldValue(CargoCompoundField.CRGDMG_DMGS_ID);
	                    }
                        if (vao.isFieldPresent(InventoryCargoField.CRGDMG_SEVERITY)) {
                            damageSeverity = (CargoDamageSeverityEnum)vao.getFieldValue(InventoryCargoField.CRGDMG_SEVERITY);
                        }
	                    // With existing damages, the submitted damage is matched to an old one by
	                    // primary key to obtain its old values.
	                    if(existingDmgVao != null && existingDmgVao.length > 0) {
			    		    for(int j = 0 ; j < existingDmgVao.length; j++){
			    			    ValueObject oldVao = (ValueObject)existingDmgVao[j];
				    		    Serializable entityPrimaryKey = vao.getEntityPrimaryKey();
		                        // A submitted damage without a primary key is new: the key becomes
		                        // INSERTED, and the quantity is recorded as changing from null to
		                        // the lot quantity.
		                        if (entityPrimaryKey == null) {
		                            updateOrInsert = CargoPropertyKeys.CARGO_DAMAGE_INSERTED;
	                                fcs.setFieldChange(InventoryCargoField.CRGDMG_QUANTITY, null, inLot.getLotQuantity());
                                    break;
		                        }
			    		        // On a key match the old values are captured; without a match they
			    		        // all stay null, so every present field counts as changed.
			    		        if (entityPrimaryKey.equals(oldVao.getEntityPrimaryKey())) {
			    		            oldDmgTypeId = (String)oldVao.getFieldValue(CargoCompoundField.CRGDMG_DMGS_ID);
			    		            oldDamageSeverity = (CargoDamageSeverityEnum)oldVao.getFieldValue(InventoryCargoField.CRGDMG_SEVERITY);
			    		            oldReportedDate = (Date)oldVao.getFieldValue(InventoryCargoField.CRGDMG_REPORTED);
			    		            oldDesc = (String)oldVao.getFieldValue(InventoryCargoField.CRGDMG_DESCRIPTION);
			    		            oldRepairedDate = (Date)oldVao.getFieldValue(InventoryCargoField.CRGDMG_REPAIRED);
			    		            oldRepairRemarks = (String)oldVao.getFieldValue(InventoryCargoField.CRGDMG_REPAIR_REMARKS);
			    		            break;
			    		        }
			    		    }
	                    } else {
	                        // When the lot has no damages yet, the quantity is recorded as
	                        // changing from null to the lot quantity, and the message key stays as
	                        // passed in.
	                        fcs.setFieldChange(InventoryCargoField.CRGDMG_QUANTITY,  null, inLot.getLotQuantity());
	                    }
			            // A type change is recorded only for a non-null new id that differs; old
			            // id A and new id B give the change A to B.
			            if (dmgTypeId != null && (!dmgTypeId.equals(oldDmgTypeId))) {
                            fcs.setFieldChange(CargoCompoundField.CRGDMG_DMGS_ID, oldDmgTypeId, dmgTypeId);
                        }
                        if (damageSeverity != null && (!damageSeverity.equals(oldDamageSeverity))) {
                            fcs.setFieldChange(InventoryCargoField.CRGDMG_SEVERITY, oldDamageSeverity, damageSeverity);
                            // If the damage is marked as repaired and the new severity is not repaired then clear out the fields to the normal workflow
                            if(!CargoPropertyKeys.CARGO_DAMAGE_REPAIRED.equals(updateOrInsert)){
                                // Going from REPAIRED to another severity outside a repair event
                                // clears the repaired date and remarks in the submitted value
                                // object, so the checks below record those fields as cleared.
                                if(CargoDamageSeverityEnum.REPAIRED.equals(oldDamageSeverity)){
                                    vao.setFieldValue(InventoryCargoField.CRGDMG_REPAIRED, null);
                                    vao.setFieldValue(InventoryCargoField.CRGDMG_REPAIR_REMARKS, null);
                                }
                            }
                        }
                        // The same pattern applies to each of the four fields: only fields present
                        // in the value object are compared; a null new value with a non-null old
                        // value records a clear; a non-null differing value records a change; both
                        // null records nothing.
                        if (vao.isFieldPresent(InventoryCargoField.CRGDMG_REPORTED)) {
                            reportedDate = (Date)vao.getFieldValue(InventoryCargoField.CRGDMG_REPORTED);
                            if(reportedDate == null && oldReportedDate != null){
                                fcs.setFieldChange(InventoryCargoField.CRGDMG_REPORTED, oldReportedDate, null);    
                            }
                            if (reportedDate != null && !(reportedDate.equals(oldReportedDate))) {
                                fcs.setFieldChange(InventoryCargoField.CRGDMG_REPORTED, oldReportedDate, reportedDate);
                            }
                        }
                        if (vao.isFieldPresent(InventoryCargoField.CRGDMG_DESCRIPTION)) {
                            // Description follows the same present, clear or change rule as the
                            // reported date.
                            desc = (String)vao.getFieldValue(InventoryCargoField.CRGDMG_DESCRIPTION);
                            if(desc == null && oldDesc != null){
                                fcs.setFieldChange(InventoryCargoField.CRGDMG_DESCRIPTION, oldDesc, null);    
                            }
                            if (desc != null && !(desc.equals(oldDesc))) {
                                fcs.setFieldChange(InventoryCargoField.CRGDMG_DESCRIPTION, oldDesc, desc);
                            }
                        }
                        if (vao.isFieldPresent(InventoryCargoField.CRGDMG_REPAIRED)) {
                            // A repaired date cleared above is seen here as null, so it is
                            // recorded as cleared if the old value was set.
                            repairedDate = (Date)vao.getFieldValue(InventoryCargoField.CRGDMG_REPAIRED);
                            if(repairedDate == null && oldRepairedDate != null){
                                fcs.setFieldChange(InventoryCargoField.CRGDMG_REPAIRED, oldRepairedDate, null);
                            }
                            if (repairedDate != null && !(repairedDate.equals(oldRepairedDate))) {
                                fcs.setFieldChange(InventoryCargoField.CRGDMG_REPAIRED, oldRepairedDate, repairedDate);
                            }
                        }
                        if (vao.isFieldPresent(InventoryCargoField.CRGDMG_REPAIR_REMARKS)) {
                            // Repair remarks follow the same rule.
                            repairRemarks = (String)vao.getFieldValue(InventoryCargoField.CRGDMG_REPAIR_REMARKS);
                            if(repairRemarks == null && oldRepairRemarks != null){
                                fcs.setFieldChange(InventoryCargoField.CRGDMG_REPAIR_REMARKS, oldRepairRemarks, null);
                            }
                            if (repairRemarks != null && !(repairRemarks.equals(oldRepairRemarks))) {
                                fcs.setFieldChange(InventoryCargoField.CRGDMG_REPAIR_REMARKS, oldRepairRemarks, repairRemarks);
                            }
                        }
                        // Precondition: inDamageQuantity must be non-null here. A value differing
                        // from the lot quantity records a change from lot quantity to the given
                        // value, for example 10.0 to 4.0.
                        if(!(inDamageQuantity.equals(inLot.getLotQuantity()))){
                            fcs.setFieldChange(InventoryCargoField.CRGDMG_QUANTITY,  inLot.getLotQuantity(), inDamageQuantity);
                        }
                        
                        // No event is recorded for a damage whose values are unchanged.
                        if (fcs.getFieldChangeCount() > 0) {
                            
                            // for a repair event the notes report the severity the damage had before the repair
                            if(updateOrInsert.equals(CargoPropertyKeys.CARGO_DAMAGE_REPAIRED)){
                                damageSeverity = oldDamageSeverity;
                            }
                            // The notes carry severity, type id and target name; the message key
                            // decides between the inserted, updated and repaired wording.
                            final String notesUnit = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext())
                                    .getMessageTranslator().getMessage(updateOrInsert, 
                                        new Object[] {damageSeverity, dmgTypeId, "Unit"});
        
                            final String notesLot = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext())
                                    .getMessageTranslator().getMessage(updateOrInsert, 
                                        new Object[] {damageSeverity, dmgTypeId, "CargoLot"});

                    	    // Each damage's unit event is recorded before its lot event, with the
                    	    // same field changes.
                    	    recordCargoEventForUnit(unit, notesUnit, inDamageQuantity, serviceQuantityUnitEnum, fcs, event);
                    	    recordCargoEventForLot(inLot, notesLot, inDamageQuantity, serviceQuantityUnitEnum, fcs, event);
                        }
                    }
	    	    }
            } else {
	            // With no value objects there is nothing to compare, so the notes carry null
	            // severity and type, and no field changes are passed.
	            final String notesUnit = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext())
	                .getMessageTranslator().getMessage(inUpdateOrInsert, 
							new Object[] {null, null, "Unit"});

    		    final String notesLot = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext())
	            	.getMessageTranslator().getMessage(inUpdateOrInsert, 
	        						new Object[] {null, null, "CargoLot"});
    		    recordCargoEventForUnit(unit, notesUnit, inDamageQuantity, serviceQuantityUnitEnum, null, event);
    		    recordCargoEventForLot(inLot, notesLot, inDamageQuantity, serviceQuantityUnitEnum, null, event);
            }
		}
	}

    /**
     * Looks up the servicesManager bean on each call and records the event on the unit, stamped
     * with the current time. Any exception is logged with the event type id and the unit, then
     * swallowed, so a failed event does not stop the damage operation that called it.
     */
    private static void recordCargoEventForUnit(final Unit inUnit, final String inNotes, 
            final Double inDamageQuantity, final ServiceQuantityUnitEnum inServiceQuantityUnitEnum, final FieldChanges inFieldChanges, final IEventType inIEventType) {
        final ServicesManager serviceManager = (ServicesManager)Roastery.getBean("servicesManager");
        try {
            serviceManager.recordEvent(inIEventType, inNotes, inDamageQuantity, inServiceQuantityUnitEnum, inUnit, inFieldChanges, new Date());
        } catch (final Exception e) {
            LOGGER.error("problem recording event of type " + inIEventType.getId() + " on " + inUnit + " : " + e +" (ignored)");
        }  
    }

    /**
     * Records the event on the lot itself, with a null unit argument and the current time.
     * Exceptions are logged and not rethrown, as in the unit variant.
     */
    private static void recordCargoEventForLot(final CargoLot inLot, final String inNotes, 
            final Double inDamageQuantity, final ServiceQuantityUnitEnum inServiceQuantityUnitEnum, final FieldChanges inFieldChanges, final IEventType inIEventType) {
        final ServicesManager serviceManager = (ServicesManager)Roastery.getBean("servicesManager");
        
        final LogicalEntityIdentifier serviceables = new LogicalEntityIdentifier(inLot.getPrimaryKey(),
                                                                                 LogicalEntityEnum.CARGOLOT);

        final LogicalEntityIdentifier[] targetServ = new LogicalEntityIdentifier[1];
        targetServ[0] = serviceables;
        //Prepare the servicables ojects from EntityIdentifiers(helps to retrieve the objects in native hql).
        LogicalEntityIdentifier servIdentifier = targetServ[0];
        final Class clazz = servIdentifier.getLogicalEntity().getDomainClass();                
        Serviceable serviceable =(Serviceable)HibernateApi.getInstance().get(clazz, servIdentifier.getGkey());
        try {
            Event event = (Event)serviceManager.recordEvent(inIEventType, inNotes, 
                    inDamageQuantity, inServiceQuantityUnitEnum, null, inLot, null, inFieldChanges, new Date(), null, null);
        } catch (final Exception e) {
            LOGGER.error("problem recording event of type " + EventEnum.CARGO_DAMAGE.getId());
        }  
    }

    /**
     * Builds a Set of Damage Type Gkeys from the Set of CargoDamage instances or Damage type GKeys passed
     * in the inDamages list. 
     * 
     * @param inDamages
     * @return
     */
    public static Set<Long> generateDamageTypeSet(Set inDamages) {
        // A null set gives an empty result. CargoDamage elements contribute their type's gkey,
        // Long elements are taken as type gkeys, and any other element is ignored. Duplicates
        // collapse, so a damage of type 7 plus the Longs 7 and 9 gives {7, 9}.
        Set<Long> newSet = new HashSet<Long>();
        if (inDamages != null) {
            for (Object dmgObj : inDamages) {
                if (dmgObj instanceof CargoDamage) {
                    CargoDamage dmg = (CargoDamage) dmgObj;
                    newSet.add(dmg.getCrgdmgDmgs().getCrgdmgtypGkey());
                } else if (dmgObj instanceof Long) {
                    Long dmgTypeGkey = (Long) dmgObj;
                    newSet.add(dmgTypeGkey);
                }
            }
        }
        return newSet;
    }
    
    /**
     * Builds a Set of Damage Type Gkeys from the damage value objects passed
     * in the inDamagesVao array. 
     * 
     * @param inDamagesVao
     * @return
     */
    public static Set<Long> generateDamageTypeSetFromVao(ValueHolder[] inDamagesVao) {
        // Resolves each value object's damage type, either given as an object or loaded by gkey,
        // and collects the type gkeys; a null array gives an empty set. Each entry must be
        // non-null and must carry a type, or the calls fail.
        Set<Long> newSet = new HashSet<Long>();
        if (inDamagesVao != null) {
            for (int i = 0; i < inDamagesVao.length; i++) {
                ValueObject vao = (ValueObject) inDamagesVao[i];
                Object cargoDmgs = vao.getFieldValue(InventoryCargoField.CRGDMG_DMGS);
                CargoDamageType damageType = null;
                if (cargoDmgs instanceof CargoDamageType) {
                    damageType = (CargoDamageType) cargoDmgs;
                } else {
                    Long cargoDamageTypeGKey = (Long) cargoDmgs;
                    damageType = (CargoDamageType) HibernateApi.getInstance()
                            .load(CargoDamageType.class, cargoDamageTypeGKey);
                }
                newSet.add(damageType.getCrgdmgtypGkey());
            }
        }
        return newSet;
    }
    
    /**
     * Raises an error if damages are to be recorded on the default lot.
     * @param inCargoLot
     * @throws BizViolation
     */
    public static void rejectDefaultLotForDamages(CargoLot inCargoLot) throws BizViolation {
        // A null lot passes; for a default lot the violation names the lot id.
        if (inCargoLot != null && inCargoLot.isDefaultLot()) {
            throw BizViolation.create(CargoPropertyKeys.CANNOT_RECORD_DAMAGES_TO_DEFAULT_LOT, null, inCargoLot.getLotId());    
        }
    }

    /**
     * Given a damages value object, I'll iterate through the list and raise an error if any two
     * objects are the same.
     * @param inDamagesVao
     * @throws BizViolation
     */
    public static void rejectNonUniqueDamageTypes(ValueHolder[] inDamagesVao) throws BizViolation {
        // Resolves each entry's damage type the same way as generateDamageTypeSetFromVao and fails
        // on the second occurrence of a type gkey. For types 3, 5, 3 the violation is raised at
        // the third entry and names type 3's id. A null or empty array passes.
        Set<Long> damageTypesSet = new HashSet<Long>();
        if (inDamagesVao != null && inDamagesVao.length > 0) {
            for (int i = 0; i < inDamagesVao.length; i++) {
                ValueObject vao = (ValueObject) inDamagesVao[i];
                Object cargoDmgs = vao.getFieldValue(InventoryCargoField.CRGDMG_DMGS);
                CargoDamageType damageType = null;
                if (cargoDmgs instanceof CargoDamageType) {
                    damageType = (CargoDamageType) cargoDmgs;
                } else {
                    Long cargoDamageTypeGKey = (Long) cargoDmgs;
                    damageType = (CargoDamageType) HibernateApi.getInstance()
                            .load(CargoDamageType.class, cargoDamageTypeGKey);
                }
                if (damageTypesSet.contains(damageType.getCrgdmgtypGkey())) {
                        throw BizViolation.create(CargoPropertyKeys.CANNOT_RECORD_SAME_DAMAGE_TYPE, null, damageType.getCrgdmgtypId());
                }
                damageTypesSet.add(damageType.getCrgdmgtypGkey());
            }
            
        }
    }
}
