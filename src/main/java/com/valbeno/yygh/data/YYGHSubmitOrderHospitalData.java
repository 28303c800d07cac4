/*
 * Holds one shared YYGHSubmitOrderHospitalInfo, which starts as an empty record with every field
 * null and can be replaced through the setter.
 */
package com.valbeno.yygh.data;

public class YYGHSubmitOrderHospitalData {
    private YYGHSubmitOrderHospitalInfo order_hospital_info = new YYGHSubmitOrderHospitalInfo();

    private static volatile YYGHSubmitOrderHospitalData instance = null;

    private YYGHSubmitOrderHospitalData() {

    }

    /**
     * This is double-checked locking: the volatile field makes the second null check inside the
     * lock see a fully built instance, so at most one is created even when threads race on the
     * first call.
     */
    public static YYGHSubmitOrderHospitalData getSigleton(){
        if(instance==null) {
            synchronized(YYGHSubmitOrderHospitalData.class) {
                if(instance ==null) {
                    instance = new YYGHSubmitOrderHospitalData();
                }
            }
        }

        return instance;
    }

    public YYGHSubmitOrderHospitalInfo getOrderHospitalInfo() {
        return order_hospital_info;
    }

    public void setOrderHospitalInfo(YYGHSubmitOrderHospitalInfo order_hospital_info) {
        this.order_hospital_info = order_hospital_info;
    }
}
