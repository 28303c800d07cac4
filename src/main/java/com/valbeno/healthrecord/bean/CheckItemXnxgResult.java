/*
 * Holds the outcome of one cardiovascular check as a mutable, serializable record. Its parts are
 * two typed lists, an advice object, a computed-results object, a string array and two flags.
 * Getters return the stored references themselves, so callers that modify a returned list or array
 * change this record's state.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 心脑血管检测结果类
 */

public class CheckItemXnxgResult implements Serializable {
	/**
	 * Both lists stay null until set, so readers must check for null before iterating.
	 */
	private List<XnxgUntestedtip> xnxgUntestedtips;
	private List<XnxgCommonfactor> xnxgCommonfactors;
	private XnxgMedicaladvices medicaladvices;
	private XnxgComputedresults computedresults;
	/**
	 * The array is stored and returned as-is, and no copy is made in either direction.
	 */
	private String[] standalone_factors;

	private String _prisk_ver;
	/**
	 * This flag is independent of the has_cvd flag on CheckItemXnxgData, and setting one never
	 * updates the other.
	 */
	private boolean has_cvd;

	public boolean isHas_cvd() {
		return has_cvd;
	}

	public void setHas_cvd(boolean has_cvd) {
		this.has_cvd = has_cvd;
	}

	public String get_prisk_ver() {
		return _prisk_ver;
	}

	public void set_prisk_ver(String _prisk_ver) {
		this._prisk_ver = _prisk_ver;
	}

	public List<XnxgUntestedtip> getXnxgUntestedtips() {
		return xnxgUntestedtips;
	}

	public void setXnxgUntestedtips(List<XnxgUntestedtip> xnxgUntestedtips) {
		this.xnxgUntestedtips = xnxgUntestedtips;
	}

	public List<XnxgCommonfactor> getXnxgCommonfactors() {
		return xnxgCommonfactors;
	}

	public void setXnxgCommonfactors(List<XnxgCommonfactor> xnxgCommonfactors) {
		this.xnxgCommonfactors = xnxgCommonfactors;
	}

	public XnxgMedicaladvices getMedicaladvices() {
		return medicaladvices;
	}

	public void setMedicaladvices(XnxgMedicaladvices medicaladvices) {
		this.medicaladvices = medicaladvices;
	}

	public XnxgComputedresults getComputedresults() {
		return computedresults;
	}

	public void setComputedresults(XnxgComputedresults computedresults) {
		this.computedresults = computedresults;
	}

	public String[] getStandalone_factors() {
		return standalone_factors;
	}

	public void setStandalone_factors(String[] standalone_factors) {
		this.standalone_factors = standalone_factors;
	}
}
