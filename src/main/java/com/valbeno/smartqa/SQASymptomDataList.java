/*
 * Holds one process-wide list of symptoms behind a single shared instance, so screens can store
 * and read it without passing it along. The list is kept by reference, not copied.
 */
package com.valbeno.smartqa;

import java.util.List;

public class SQASymptomDataList {

    private static SQASymptomDataList instance = new SQASymptomDataList();
    private List<SQASymptom> symptomList = null;

    private SQASymptomDataList() {

    }

    public static SQASymptomDataList getSigleton() {
        return instance;
    }

    public List<SQASymptom> getSymptomList() {
        return symptomList;
    }

    public void setSymptomList(List<SQASymptom> mlist) {

        symptomList = mlist;
    }

    /**
     * Returns null instead of throwing when the list is unset or the offset is out of range.
     */
    public SQASymptom getSymptom(int offset) {
        SQASymptom symptom = null;
        try {
            symptom = symptomList.get(offset);
        } catch (Exception e) {
        }
        return symptom;
    }

    public int size() {
        if (symptomList == null) {
            return 0;
        }
        return symptomList.size();
    }

    /**
     * clear() also empties the list object the caller passed to setSymptomList, because that same
     * object is stored here.
     */
    public void clean() {
        if (symptomList != null) {
            symptomList.clear();
        }

        symptomList = null;
    }
}
