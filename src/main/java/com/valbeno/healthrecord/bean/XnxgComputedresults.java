/*
 * Carries a batch of computed results as plain fields with matching getters and setters, holding
 * no logic of its own. It is Serializable, and since every field is a primitive or a String,
 * default serialization writes the whole object.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

public class XnxgComputedresults implements Serializable {
    /**
     * Accessors keep the field names exactly, leading underscore included (get_c_rr for _c_rr), so
     * renaming a field means renaming its pair too.
     */
    private float _c_rr;
    private int _j_ha;
    private float _j_lr;
    private float _j_rr;

    /**
     * color is a bare int and level is free text; nothing here limits either to a set of values.
     */
    private int color;

    private String level;

    private float _c_tyr;
    private float _j_tyr;
    private float _j_fcvd;
    /**
     * heart_age is an int while the three risk fields after it are floats; unset numbers read as
     * zero, which looks the same as a real zero.
     */
    private int heart_age;
    private float lifetime_risk;
    private float relative_risk;
    private float ten_year_risk;
    /**
     * The three quit-smoking decreases are held as strings, not numbers, so any arithmetic on them
     * needs the caller to parse them first; they are null until set.
     */
    private String heart_age_decrease_if_quit_smoking;
    private String lifetime_risk_decrease_if_quit_smoking;
    private String ten_year_risk_decrease_if_quit_smoking;
    /**
     * control is free text, like level, and is null until setControl is called.
     */
    private String control;

    public float get_c_rr() {
        return _c_rr;
    }

    public void set_c_rr(float x) {
        this._c_rr = x;
    }

    public int get_j_ha() {
        return _j_ha;
    }

    public void set_j_ha(int x) {
        this._j_ha = x;
    }

    public float get_j_lr() {
        return _j_lr;
    }

    public void set_j_lr(float x) {
        this._j_lr = x;
    }

    public float get_j_rr() {
        return _j_rr;
    }

    public void set_j_rr(float x) {
        this._j_rr = x;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int x) {
        this.color = x;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String x) {
        this.level = x;
    }

    public float get_c_tyr() {
        return _c_tyr;
    }

    public void set_c_tyr(float x) {
        this._c_tyr = x;
    }

    public float get_j_tyr() {
        return _j_tyr;
    }

    public void set_j_tyr(float x) {
        this._j_tyr = x;
    }

    public float get_j_fcvd() {
        return _j_fcvd;
    }

    public void set_j_fcvd(float x) {
        this._j_fcvd = x;
    }

    public int getHeart_age() {
        return heart_age;
    }

    public void setHeart_age(int heartAge) {
        this.heart_age = heartAge;
    }

    public float getLifetime_risk() {
        return lifetime_risk;
    }

    public void setLifetime_risk(float x) {
        this.lifetime_risk = x;
    }

    public float getRelative_risk() {
        return relative_risk;
    }

    public void setRelative_risk(float x) {
        this.relative_risk = x;
    }

    public float getTen_year_risk() {
        return ten_year_risk;
    }

    public void setTen_year_risk(float x) {
        this.ten_year_risk = x;
    }

    public String getHeart_age_decrease_if_quit_smoking() {
        return heart_age_decrease_if_quit_smoking;
    }

    public void setHeart_age_decrease_if_quit_smoking(String x) {
        this.heart_age_decrease_if_quit_smoking = x;
    }

    public String getLifetime_risk_decrease_if_quit_smoking() {
        return lifetime_risk_decrease_if_quit_smoking;
    }

    public void setLifetime_risk_decrease_if_quit_smoking(String x) {
        this.lifetime_risk_decrease_if_quit_smoking = x;
    }

    public String getTen_year_risk_decrease_if_quit_smoking() {
        return ten_year_risk_decrease_if_quit_smoking;
    }

    public void setTen_year_risk_decrease_if_quit_smoking(String x) {
        this.ten_year_risk_decrease_if_quit_smoking = x;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String x) {
        this.control = x;
    }
}
