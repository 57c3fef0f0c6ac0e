// Stand-in for the host platform: the reefer requirements of goods or a BL item (a value held by its owner).
package com.talbero.inventory.business.units;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class ReeferRqmnts implements Serializable {
	private Double rfreqTempRequiredC;
	private Double rfreqTempLimitMinC;
	private Double rfreqTempLimitMaxC;
	private Boolean rfreqTempShowFahrenheit;
	private Double rfreqO2Pct;
	private Double rfreqCO2Pct;
	private Double rfreqHumidityPct;
	private Boolean rfreqVentRequired;
	private Date rfreqLatestOnPowerTime;
	private Date rfreqRequestedOffPowerTime;

	public Double getRfreqTempRequiredC() { return rfreqTempRequiredC; }
	public void setRfreqTempRequiredC(Double inTemp) { rfreqTempRequiredC = inTemp; }
	public Double getRfreqTempLimitMinC() { return rfreqTempLimitMinC; }
	public void setRfreqTempLimitMinC(Double inTemp) { rfreqTempLimitMinC = inTemp; }
	public Double getRfreqTempLimitMaxC() { return rfreqTempLimitMaxC; }
	public void setRfreqTempLimitMaxC(Double inTemp) { rfreqTempLimitMaxC = inTemp; }
	public Boolean getRfreqTempShowFahrenheit() { return rfreqTempShowFahrenheit; }
	public void setRfreqTempShowFahrenheit(Boolean inValue) { rfreqTempShowFahrenheit = inValue; }
	public Double getRfreqO2Pct() { return rfreqO2Pct; }
	public void setRfreqO2Pct(Double inPct) { rfreqO2Pct = inPct; }
	public Double getRfreqCO2Pct() { return rfreqCO2Pct; }
	public void setRfreqCO2Pct(Double inPct) { rfreqCO2Pct = inPct; }
	public Double getRfreqHumidityPct() { return rfreqHumidityPct; }
	public void setRfreqHumidityPct(Double inPct) { rfreqHumidityPct = inPct; }
	public Boolean getRfreqVentRequired() { return rfreqVentRequired; }
	public void setRfreqVentRequired(Boolean inValue) { rfreqVentRequired = inValue; }
	public Date getRfreqLatestOnPowerTime() { return rfreqLatestOnPowerTime; }
	public void setRfreqLatestOnPowerTime(Date inTime) { rfreqLatestOnPowerTime = inTime; }
	public Date getRfreqRequestedOffPowerTime() { return rfreqRequestedOffPowerTime; }
	public void setRfreqRequestedOffPowerTime(Date inTime) { rfreqRequestedOffPowerTime = inTime; }

	public boolean equals(Object inOther) {
		if (!(inOther instanceof ReeferRqmnts)) {
			return false;
		}
		ReeferRqmnts o = (ReeferRqmnts) inOther;
		return Objects.equals(rfreqTempRequiredC, o.rfreqTempRequiredC) && Objects.equals(rfreqTempLimitMinC, o.rfreqTempLimitMinC)
				&& Objects.equals(rfreqTempLimitMaxC, o.rfreqTempLimitMaxC) && Objects.equals(rfreqVentRequired, o.rfreqVentRequired);
	}

	public int hashCode() {
		return Objects.hash(rfreqTempRequiredC, rfreqTempLimitMinC, rfreqTempLimitMaxC, rfreqVentRequired);
	}
}
