package com.valbeno.doctoronline;

import com.valbeno.healthmms.HealthMmsRequestParam;

/**
 * 按医院取科室列表的请求参数
 */
public class DocOnlineRequestSectorListByHospitalParam extends HealthMmsRequestParam {
}
