// Stand-in for the host platform: the EDI XML element EdiAttachedEquipment (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdiAttachedEquipment extends EdiXmlBean {
	private final List<Damage> damage = new ArrayList<>();

	public Damage[] getDamageArray() {
		return damage.toArray(new Damage[0]);
	}

	public Damage getDamageArray(int inIndex) {
		return damage.get(inIndex);
	}

	public void setDamageArray(Damage[] inValues) {
		damage.clear();
		damage.addAll(Arrays.asList(inValues));
	}

	public void setDamageArray(int inIndex, Damage inValue) {
		damage.set(inIndex, inValue);
	}

	public Damage addNewDamage() {
		Damage v = new Damage();
		damage.add(v);
		return v;
	}
}
