/*
 * Resolves a location from a carrier mode and a key: YARD gives a Yard, CONTAINER a Unit, RAILCAR
 * throws BizFailure, and any other mode, including null, gives a CarrierVisit. Both methods share
 * this mapping and differ only in calling load or get on HibernateApi.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.api.ILocationLoader;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizFailure;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;

public class LocationLoaderFullPea implements ILocationLoader {

    public ILocation loadCarrierByGkey(LocTypeEnum inCarrierMode, Serializable inGkey){
        if (LocTypeEnum.YARD.equals(inCarrierMode)){
            ILocation result = (ILocation) HibernateApi.getInstance().load(Yard.class, inGkey);
            return result;
        } else if (LocTypeEnum.CONTAINER.equals(inCarrierMode)){
            ILocation result = (ILocation) HibernateApi.getInstance().load(Unit.class, inGkey);
            return result;
        } else if (!LocTypeEnum.RAILCAR.equals(inCarrierMode)){
            ILocation result = (ILocation) HibernateApi.getInstance().load(CarrierVisit.class, inGkey);
            return result;
        } else {
           throw BizFailure.create("can't load railcar in Cargo app");
        }
    }

    public ILocation getCarrierByGkey(LocTypeEnum inCarrierMode, Serializable inGkey) {
        if (LocTypeEnum.YARD.equals(inCarrierMode)){
            ILocation result = (ILocation) HibernateApi.getInstance().get(Yard.class, inGkey);
            return result;
        } else if(LocTypeEnum.CONTAINER.equals(inCarrierMode)) {
            ILocation result = (ILocation) HibernateApi.getInstance().get(Unit.class, inGkey);
            return result;
        } else if (!LocTypeEnum.RAILCAR.equals(inCarrierMode)){
            ILocation result = (ILocation) HibernateApi.getInstance().get(CarrierVisit.class, inGkey);
            return result;
        }else {
           throw BizFailure.create("can't load railcar in Cargo app");
        }
    }
}
