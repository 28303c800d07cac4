/*
 * Keeps one process-wide list of YYGHPatientRegisterInfo in an instance created eagerly with the
 * class and reached through getSigleton, so every caller reads and edits the same records.
 * getPatient returns null on a bad index, while setPatient and removePtient throw instead.
 */
package com.valbeno.yygh.data;

import java.util.ArrayList;
import java.util.List;

public class YYGHPatientInfoListData {
    private static YYGHPatientInfoListData instance = new YYGHPatientInfoListData();
    private List<YYGHPatientRegisterInfo> patientList = new ArrayList<YYGHPatientRegisterInfo>();

    private YYGHPatientInfoListData() {

    }

    public static YYGHPatientInfoListData getSigleton() {
        return instance;
    }

    public List<YYGHPatientRegisterInfo> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<YYGHPatientRegisterInfo> destList) {
        this.patientList = destList;
    }

    /**
     * Any exception, such as an out-of-range index or a list set to null, is swallowed and yields
     * null.
     */
    public YYGHPatientRegisterInfo getPatient(int index) {
        YYGHPatientRegisterInfo temInfo = null;

        try {
            temInfo = patientList.get(index);
        } catch (Exception e) {

        }

        return temInfo;
    }

    public void setPatient(int index, YYGHPatientRegisterInfo info) {
        patientList.set(index, info);
    }

    public void addPatient(YYGHPatientRegisterInfo info) {
        patientList.add(info);
    }

    public void removePtient(int index) {
        patientList.remove(index);
    }

    /**
     * The null check covers a null list passed to setPatientList.
     */
    public void clean() {
        if (patientList != null) {
            patientList.clear();
        }
    }
}
