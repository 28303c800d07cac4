/*
 * Bundles advice texts, a list of exams plus three strings, as a Serializable holder with getters
 * and setters.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

public class XnxgMedicaladvices implements Serializable {
    /**
     * The exams array is stored and returned by reference, not copied, so a caller changing its
     * elements changes this object too.
     */
    private String[] exams;
    private String medicine;
    private String doctor_visit;
    private String risk_control;

    public String[] getExams() {
        return exams;
    }

    public void setExams(String[] exams) {
        this.exams = exams;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getDoctor_visit() {
        return doctor_visit;
    }

    public void setDoctor_visit(String doctor_visit) {
        this.doctor_visit = doctor_visit;
    }

    public String getRisk_control() {
        return risk_control;
    }

    public void setRisk_control(String risk_control) {
        this.risk_control = risk_control;
    }
}
