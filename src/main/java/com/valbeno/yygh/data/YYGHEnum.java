/*
 * Groups two nested enum types of named constants, MAIN_OPE_TYPE and FROM_TYPE, with no fields or
 * methods.
 */
package com.valbeno.yygh.data;

public class YYGHEnum {
    public enum MAIN_OPE_TYPE {
        MAIN_OPE_TYPE_ORDER_VIEW,
        MAIN_OPE_TYPE_PATIENT_SET
    };

    public enum FROM_TYPE {
        FROM_TYPE_MAIN_PATIENT_SET,
        FROM_TYPE_ORDER_PATIENT_SEL
    };
}
