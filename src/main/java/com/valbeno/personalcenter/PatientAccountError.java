/*
 * Carries the numeric code and text message of a failed patient-account operation.
 */
package com.valbeno.personalcenter;

/**
 * 就诊人操作中的错误处理
 */

public class PatientAccountError {
    public int errorCode = 0;							//错误代码
    public String errorMessage = null;					//错误描述信息
}
