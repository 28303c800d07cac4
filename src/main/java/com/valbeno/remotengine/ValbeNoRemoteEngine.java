package com.valbeno.remotengine;

import com.valbeno.findmedicine.HospitalBriefInfo;
import com.valbeno.findmedicine.RemoteEngine;
import com.valbeno.yygh.CodeStringPair;
import com.valbeno.yygh.DoctorBriefInfo;
import com.valbeno.yygh.HealthReserveRemoteEngine;
import com.valbeno.yygh.HospitalBriefInfoR;
import com.valbeno.yygh.SectorBriefInfoR;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求引擎的基类与公共结果码
 */
public class ValbeNoRemoteEngine {

	public static final int RESULT_CODE_NO_ERROR = 0;

	public enum RESULT_CODE {
		RESULT_CODE_OK,
		RESULT_CODE_GENERIC_ERROR,
		RESULT_CODE_NETWORK_ERROR
	}

	// ---- 预约挂号(yygh) ----
	/** 医院详情：取自寻医问药的SOAP接口 */
	public static RESULT_CODE getHospitalInfo(String hospitalCode, HospitalBriefInfoR outInfo) {
		HospitalBriefInfo info = new HospitalBriefInfo();
		if (RemoteEngine.getHospitalInfo(hospitalCode, info) != RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
			return RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
		outInfo.m_hos_code = info.m_hospitalcode;
		outInfo.m_hos_name = info.m_hospitalname;
		outInfo.m_hos_summary = info.m_hospitalintro;
		outInfo.m_hos_addr = info.m_address;
		outInfo.m_hos_tele = info.m_telephone;
		outInfo.m_hos_level = info.m_grade;
		return RESULT_CODE.RESULT_CODE_OK;
	}

	/** 科室的医生列表，0为成功 */
	public static int getDoctorList(String hospitalCode, String sectionCode, List<DoctorBriefInfo> outList) {
		return HealthReserveRemoteEngine.getHealthDocList(hospitalCode, sectionCode, outList) == RESULT_CODE.RESULT_CODE_OK ? RESULT_CODE_NO_ERROR : 1;
	}

	/** 医院的科室列表，0为成功 */
	public static int getSectionList(String hospitalCode, List<CodeStringPair> outList) {
		List<SectorBriefInfoR> list = new ArrayList<SectorBriefInfoR>();
		if (HealthReserveRemoteEngine.getHealthSecList(hospitalCode, list) != RESULT_CODE.RESULT_CODE_OK) {
			return 1;
		}
		for (SectorBriefInfoR sector : list) {
			outList.add(new CodeStringPair(sector.getM_str_sector_code(), sector.getM_str_sector_name()));
		}
		return RESULT_CODE_NO_ERROR;
	}
}
