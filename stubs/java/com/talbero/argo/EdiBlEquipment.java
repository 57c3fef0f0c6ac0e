// Stand-in for the host platform: the EDI XML element EdiBlEquipment (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps each equipment property in a plain field and the hazards in a list; each child setter and
 * setEdiHazardArray keep the given objects themselves, unlike XMLBeans, whose setters copy their
 * content in.
 */
public class EdiBlEquipment extends EdiXmlBean {
	private String quantity;
	private EdiContainer ediContainer;
	private EdiCommodity ediCommodity;
	private EdiFlexFields ediFlexFields;
	private ReeferRqmnts ediReeferRqmnts;
	private final List<EdiHazard> ediHazard = new ArrayList<>();

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String inValue) {
		quantity = inValue;
	}

	public EdiContainer getEdiContainer() {
		return ediContainer;
	}

	public void setEdiContainer(EdiContainer inValue) {
		ediContainer = inValue;
	}

	public EdiContainer addNewEdiContainer() {
		ediContainer = new EdiContainer();
		return ediContainer;
	}

	public EdiCommodity getEdiCommodity() {
		return ediCommodity;
	}

	public void setEdiCommodity(EdiCommodity inValue) {
		ediCommodity = inValue;
	}

	public EdiCommodity addNewEdiCommodity() {
		ediCommodity = new EdiCommodity();
		return ediCommodity;
	}

	public EdiFlexFields getEdiFlexFields() {
		return ediFlexFields;
	}

	public void setEdiFlexFields(EdiFlexFields inValue) {
		ediFlexFields = inValue;
	}

	public EdiFlexFields addNewEdiFlexFields() {
		ediFlexFields = new EdiFlexFields();
		return ediFlexFields;
	}

	public ReeferRqmnts getEdiReeferRqmnts() {
		return ediReeferRqmnts;
	}

	public void setEdiReeferRqmnts(ReeferRqmnts inValue) {
		ediReeferRqmnts = inValue;
	}

	public ReeferRqmnts addNewEdiReeferRqmnts() {
		ediReeferRqmnts = new ReeferRqmnts();
		return ediReeferRqmnts;
	}

	public EdiHazard[] getEdiHazardArray() {
		return ediHazard.toArray(new EdiHazard[0]);
	}

	public EdiHazard getEdiHazardArray(int inIndex) {
		return ediHazard.get(inIndex);
	}

	public void setEdiHazardArray(EdiHazard[] inValues) {
		ediHazard.clear();
		ediHazard.addAll(Arrays.asList(inValues));
	}

	public void setEdiHazardArray(int inIndex, EdiHazard inValue) {
		ediHazard.set(inIndex, inValue);
	}

	public EdiHazard addNewEdiHazard() {
		EdiHazard v = new EdiHazard();
		ediHazard.add(v);
		return v;
	}
}
