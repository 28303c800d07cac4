/*
 * This FROM_TYPE is a separate type from YYGHEnum.FROM_TYPE despite identical constants, so values
 * of the two are not interchangeable.
 */
package com.valbeno.yygh.data;

public class YYGHPatientFromEnum {
    public enum FROM_TYPE {
        FROM_TYPE_MAIN_PATIENT_SET,
        FROM_TYPE_ORDER_PATIENT_SEL
    };
}
