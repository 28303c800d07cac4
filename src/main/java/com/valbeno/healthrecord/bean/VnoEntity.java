/*
 * Plain mutable record of one measurement row: an int id, the text dt, four float values and the
 * int imode, each read and written through its own getter and setter with no checks.
 */
package com.valbeno.healthrecord.bean;

public class VnoEntity {
    private int id;
    /**
     * dt is stored as given; nothing here parses or validates its format, and it stays null until
     * set.
     */
    private String dt;
    private float vno;
    private float blowSpeed;
    private float vol;
    private float temper;
    private int imode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public float getVno() {
        return vno;
    }

    public void setVno(float vno) {
        this.vno = vno;
    }

    public float getBlowSpeed() {
        return blowSpeed;
    }

    public void setBlowSpeed(float blowSpeed) {
        this.blowSpeed = blowSpeed;
    }

    public float getVol() {
        return vol;
    }

    public void setVol(float vol) {
        this.vol = vol;
    }

    public float getTemper() {
        return temper;
    }

    public void setTemper(float temper) {
        this.temper = temper;
    }

    public int getImode() {
        return imode;
    }

    public void setImode(int imode) {
        this.imode = imode;
    }
}
