/*
 * Looks up hospitals, hospital sections, doctors and drugs by calling a SOAP 1.1 web service over
 * HTTP with ksoap2, then copies the reply fields into the app's info objects. Every public method
 * follows the same sequence: build a request with one to three string parameters, wrap it in a
 * .NET-style envelope, post it with HttpTransportSE, log the raw request and response, then read
 * named or positional properties from the reply. List lookups append one object per reply child to
 * a caller-supplied list, while detail lookups write into the fields of a caller-supplied object.
 * Outcomes come back as a RESULT_CODE instead of an exception, and every text value passes through
 * getSoapString. The methods are static, share no state, and block until the HTTP exchange
 * finishes.
 */
package com.valbeno.findmedicine;

import android.util.Log;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.valbeno.yygh.DoctorDetailInfo;

/**
 * Holds no instance state; the constructor exists, but every lookup is static and is called on the
 * class.
 */
public class RemoteEngine {

	/**
	 * OK means the reply produced data; NETWORK_ERROR covers any exception thrown during the call
	 * or while parsing, not only transport failures; GENERIC_ERROR means the call finished but
	 * yielded nothing usable.
	 */
	public enum RESULT_CODE {
		RESULT_CODE_OK, 
		RESULT_CODE_NETWORK_ERROR, 
		RESULT_CODE_GENERIC_ERROR, 
	}

	public RemoteEngine() {

	}
	
	// The service returns "anyType{}" for empty values
	private static String getSoapString(String info) {
		// Only an exact whole-string match is blanked: "anyType{}" becomes "", while "Aspirin" or
		// "anyType{} x" pass through unchanged. info must not be null because contentEquals is
		// called on it; every caller passes a toString() result.
		if (info.contentEquals("anyType{}")) {
			return "";
		} else {
			return info;
		}
	}

	/**
	 * Searches hospitals by name and appends one HospitalBriefInfo per reply element to aList,
	 * filling only the code and name; the other four constructor arguments are empty strings.
	 * aList is not cleared, and the OK or GENERIC_ERROR choice looks at its total size, so a list
	 * that already held entries yields OK even when the reply had none.
	 */
	public static RESULT_CODE getHospitalListByName(String hospitalname,
			List<HospitalBriefInfo> aList) {
		RESULT_CODE result = RESULT_CODE.RESULT_CODE_OK;

		String serviceURL = "http://api.medsearch.example/InvoiceService.asmx";
		String serviceNameSpace = "http://api.medsearch.example";
		String actionUrl = "http://api.medsearch.example/";
		String MethodName = "getHospitalListByName";
		// The request element carries the remote method name in the service namespace; each
		// addProperty becomes a child element, in the order it was added.
		SoapObject request = new SoapObject(serviceNameSpace, MethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		request.addProperty("hospitalName", hospitalname);
		envelope.bodyOut = request;
		// dotNet makes ksoap2 format parameters the way ASP.NET ASMX services expect; turning off
		// adornments and using implicit types drops the extra id and xsi:type attributes from the
		// outgoing XML.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		// debug must be on, or requestDump and responseDump are not filled in for the logging
		// below.
		ht.debug = true;
		try {
			// The SOAPAction header is the action prefix with the method name appended, e.g.
			// prefix + "getHospitalListByName"; the reply is parsed into the envelope before this
			// returns.
			ht.call(actionUrl + MethodName, envelope);
			Log.d("getHealthRecord require", ht.requestDump);
			Log.d("getHealthRecord Response", ht.responseDump);
			// The response is treated as a container with one SoapObject child per hospital, so a
			// child that is not a SoapObject fails the cast and the call ends in NETWORK_ERROR.
			if (envelope.getResponse() != null) {
				SoapObject retSoapObj = (SoapObject) envelope.getResponse();
				int count = retSoapObj.getPropertyCount();
				// Entries are appended in reply order; if an exception occurs mid-loop, the
				// entries already added stay in aList.
				for (int i = 0; i < count; i++) {
					SoapObject detail = (SoapObject) retSoapObj.getProperty(i);
					String hospital_code = detail.getProperty("hospitalCode")
							.toString();
					hospital_code = getSoapString(hospital_code);
					String hospital_name = detail.getProperty("hospitalName")
							.toString();
					hospital_name = getSoapString(hospital_name);
					String str_address = "";
					String str_inputuser = "";
					String str_intro = "";
					String str_opendate = "";
					HospitalBriefInfo aHospitalBriefInfo = new HospitalBriefInfo(hospital_code,
							hospital_name, str_address, str_inputuser,
							str_intro, str_opendate);
					aList.add(aHospitalBriefInfo);
				}
			}

			if (aList.size() > 0) {
				result = RESULT_CODE.RESULT_CODE_OK;
			} else {
				// Reached both for a null response and for a reply with zero children, provided
				// aList started empty.
				result = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception, including a failed cast or property lookup, is turned into
			// NETWORK_ERROR and is not rethrown.
			result = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return result;
	}

	/**
	 * Fetches one hospital by code and overwrites five fields of aHospitalBriefInfo in place; any
	 * field not assigned here keeps its earlier value. If an exception occurs part-way through,
	 * the fields assigned before it keep their new values.
	 */
	public static RESULT_CODE getHospitalInfo(String str_hospital_code,
			HospitalBriefInfo aHospitalBriefInfo) {
		RESULT_CODE result = RESULT_CODE.RESULT_CODE_OK;

		String serviceURL = "http://api.medsearch.example/InvoiceService.asmx";
		String serviceNameSpace = "http://api.medsearch.example";
		String actionUrl = "http://api.medsearch.example/";
		String MethodName = "getHospitalInfo";
		SoapObject request = new SoapObject(serviceNameSpace, MethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		request.addProperty("hospitalCode", str_hospital_code);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		ht.debug = true;
		try {
			ht.call(actionUrl + MethodName, envelope);
			Log.d("getHospitalInfo require", ht.requestDump);
			Log.d("getHospitalInfo Response", ht.responseDump);
			// Here the response itself is the hospital record, read by property name rather than
			// iterated as a list.
			if (envelope.getResponse() != null) {
				SoapObject retSoapObj = (SoapObject) envelope.getResponse();
				aHospitalBriefInfo.m_hospitalcode = getSoapString(retSoapObj.getProperty(
						"hospitalCode").toString());
				aHospitalBriefInfo.m_hospitalname = getSoapString(retSoapObj.getProperty(
						"hospitalName").toString());
				aHospitalBriefInfo.m_hospitalintro = getSoapString(retSoapObj.getProperty(
						"hospitalIntro").toString());
				aHospitalBriefInfo.m_address = getSoapString(retSoapObj.getProperty("address")
						.toString());
				aHospitalBriefInfo.m_telephone = getSoapString(retSoapObj.getProperty("telephone")
						.toString());

				result = RESULT_CODE.RESULT_CODE_OK;
			} else {
				// A null response leaves aHospitalBriefInfo untouched.
				result = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return result;
	}

	/**
	 * Searches sections by name. Each reply element holds its own section code and name plus a
	 * nested object with the owning hospital's code and name. The append-without-clearing and
	 * size-based result rules match getHospitalListByName.
	 */
	public static RESULT_CODE getSectionListByName(String sectorname,
			List<SectorBriefInfo> aList) {

		RESULT_CODE result = RESULT_CODE.RESULT_CODE_OK;

		String serviceURL = "http://api.medsearch.example/InvoiceService.asmx";
		String serviceNameSpace = "http://api.medsearch.example";
		String actionUrl = "http://api.medsearch.example/";
		String MethodName = "getSectionListByName";
		SoapObject request = new SoapObject(serviceNameSpace, MethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		request.addProperty("sectionName", sectorname);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		ht.debug = true;
		try {
			ht.call(actionUrl + MethodName, envelope);
			Log.d("getSectionListByName require", ht.requestDump);
			Log.d("getSectionListByName Response", ht.responseDump);
			if (envelope.getResponse() != null) {
				SoapObject retSoapObj = (SoapObject) envelope.getResponse();
				int count = retSoapObj.getPropertyCount();
				for (int i = 0; i < count; i++) {
					SoapObject detail = (SoapObject) retSoapObj.getProperty(i);
					// Position 0 is read as the nested hospital record, so this relies on the
					// service sending that element first; anything other than a SoapObject there
					// fails the cast.
					SoapObject subDetail = (SoapObject) detail.getProperty(0);
					String hospital_code = subDetail.getProperty(
							"hospitalCode").toString();
					String hospital_name = subDetail.getProperty(
							"hospitalName").toString();

					hospital_code = getSoapString(hospital_code);
					hospital_name = getSoapString(hospital_name);

					String sector_code = detail.getProperty("sectionCode")
							.toString();
					sector_code = getSoapString(sector_code);
					String sector_name = detail.getProperty("sectionName")
							.toString();
					sector_name = getSoapString(sector_name);
					// The SectorBriefInfo constructor sets every field to "", so the intro, which
					// this reply does not carry, stays empty.
					SectorBriefInfo aSectorBriefInfo = new SectorBriefInfo();
					aSectorBriefInfo.m_str_hospital_code = hospital_code;
					aSectorBriefInfo.m_str_hospital_name = hospital_name;
					aSectorBriefInfo.m_str_sector_code = sector_code;
					aSectorBriefInfo.m_str_sector_name = sector_name;
					aList.add(aSectorBriefInfo);
				}
			}

			if (aList.size() > 0) {
				result = RESULT_CODE.RESULT_CODE_OK;
			} else {
				result = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return result;
	}

	/**
	 * Fetches one section by code, sending it as sectionCode to the remote getSectionInfo method,
	 * and writes the code, name and intro into aSectorBriefInfo; its hospital fields are left as
	 * they were.
	 */
	public static RESULT_CODE getSectorInfo(String str_sector_code,
			SectorBriefInfo aSectorBriefInfo) {
		RESULT_CODE result = RESULT_CODE.RESULT_CODE_OK;

		String serviceURL = "http://api.medsearch.example/InvoiceService.asmx";
		String serviceNameSpace = "http://api.medsearch.example";
		String actionUrl = "http://api.medsearch.example/";
		String MethodName = "getSectionInfo";
		SoapObject request = new SoapObject(serviceNameSpace, MethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		request.addProperty("sectionCode", str_sector_code);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		ht.debug = true;
		try {
			ht.call(actionUrl + MethodName, envelope);
			Log.d("getSectorInfo require", ht.requestDump);
			Log.d("getSectorInfo Response", ht.responseDump);
			if (envelope.getResponse() != null) {
				SoapObject retSoapObj = (SoapObject) envelope.getResponse();
				aSectorBriefInfo.m_str_sector_code = getSoapString(retSoapObj.getProperty(
						"sectionCode").toString());
				aSectorBriefInfo.m_str_sector_name = getSoapString(retSoapObj.getProperty(
						"sectionName").toString());
				aSectorBriefInfo.m_str_serctor_intro = getSoapString(retSoapObj.getProperty(
						"sectionIntro").toString());

				result = RESULT_CODE.RESULT_CODE_OK;
			} else {
				result = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
		return result;
	}

	/**
	 * Searches doctors by name, building each DoctorBriefInfo from three named properties plus two
	 * nested objects found by position. The list and result rules match the other list lookups.
	 */
	public static RESULT_CODE getDoctorListByName(String doctorname,
			List<DoctorBriefInfo> aList) {
		RESULT_CODE result = RESULT_CODE.RESULT_CODE_OK;

		String serviceURL = "http://api.medsearch.example/InvoiceService.asmx";
		String serviceNameSpace = "http://api.medsearch.example";
		String actionUrl = "http://api.medsearch.example/";
		String MethodName = "getDoctorListByName";
		SoapObject request = new SoapObject(serviceNameSpace, MethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		request.addProperty("doctorName", doctorname);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		ht.debug = true;
		try {
			ht.call(actionUrl + MethodName, envelope);
			Log.d("getHealthRecord require", ht.requestDump);
			Log.d("getHealthRecord Response", ht.responseDump);
			if (envelope.getResponse() != null) {
				SoapObject retSoapObj = (SoapObject) envelope.getResponse();
				int count = retSoapObj.getPropertyCount();
				for (int i = 0; i < count; i++) {
					SoapObject detail = (SoapObject) retSoapObj.getProperty(i);
					String doctor_code = detail.getProperty("doctorCode")
							.toString();
					doctor_code = getSoapString(doctor_code);
					String doctor_name = detail.getProperty("doctorName")
							.toString();
					doctor_name = getSoapString(doctor_name);
					String doctor_title = detail.getProperty("doctorTitle")
					.toString();
					doctor_title = getSoapString(doctor_title);
					
					// Positions 4 and 5 are read as the nested hospital and section records; if
					// the element at either position is not a SoapObject, the cast throws and the
					// whole call reports NETWORK_ERROR.
					SoapObject subDetail = (SoapObject) detail.getProperty(4);
					String hospital_code = getSoapString(subDetail.getProperty("hospitalCode").toString());
					String hospital_name = getSoapString(subDetail.getProperty("hospitalName").toString());
					
					subDetail = (SoapObject) detail.getProperty(5);
					String sector_code = getSoapString(subDetail.getProperty("sectionCode").toString());
					String sector_name = getSoapString(subDetail.getProperty("sectionName").toString());
					
					// The doctor's code, name and title go through the constructor, and the
					// hospital and section fields are assigned afterwards.
					DoctorBriefInfo aDoctorBriefInfo = new DoctorBriefInfo(doctor_code, doctor_name, doctor_title);
					aDoctorBriefInfo.m_hospital_code = hospital_code;
					aDoctorBriefInfo.m_hospital_name = hospital_name;
					aDoctorBriefInfo.m_sector_code = sector_code;
					aDoctorBriefInfo.m_sector_name = sector_name;
					
					aList.add(aDoctorBriefInfo);
				}
			}

			if (aList.size() > 0) {
				result = RESULT_CODE.RESULT_CODE_OK;
			} else {
				result = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return result;
	}

	/**
	 * Fetches one doctor's detail by code into aDoctorDetailInfo, a type from the com.valbeno.yygh
	 * package; the reply's imageUrl property is stored in m_str_doctorImgUrl.
	 */
	public static RESULT_CODE getDoctorInfo(String str_doctor_code,
			DoctorDetailInfo aDoctorDetailInfo) {
		RESULT_CODE result = RESULT_CODE.RESULT_CODE_OK;

		String serviceURL = "http://api.medsearch.example/InvoiceService.asmx";
		String serviceNameSpace = "http://api.medsearch.example";
		String actionUrl = "http://api.medsearch.example/";
		String MethodName = "getDoctorInfo";
		SoapObject request = new SoapObject(serviceNameSpace, MethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		request.addProperty("doctorCode", str_doctor_code);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		ht.debug = true;
		try {
			ht.call(actionUrl + MethodName, envelope);
			Log.d("getHealthRecord require", ht.requestDump);
			Log.d("getHealthRecord Response", ht.responseDump);
			if (envelope.getResponse() != null) {
				SoapObject retSoapObj = (SoapObject) envelope.getResponse();

				aDoctorDetailInfo.m_str_doctorCode = getSoapString(retSoapObj.getProperty("doctorCode")
						.toString());
				aDoctorDetailInfo.m_str_doctorName = getSoapString(retSoapObj.getProperty("doctorName")
						.toString());
				aDoctorDetailInfo.m_str_doctorSex = getSoapString(retSoapObj.getProperty("doctorSex")
						.toString());
				aDoctorDetailInfo.m_str_doctorIntro = getSoapString(retSoapObj.getProperty("doctorIntro")
						.toString());
				aDoctorDetailInfo.m_str_doctorTitle = getSoapString(retSoapObj.getProperty("doctorTitle")
						.toString());
				aDoctorDetailInfo.m_str_doctorExcel = getSoapString(retSoapObj.getProperty("doctorExcel")
						.toString());
				aDoctorDetailInfo.m_str_doctorImgUrl = getSoapString(retSoapObj.getProperty("imageUrl")
						.toString());
				
				result = RESULT_CODE.RESULT_CODE_OK;
			} else {
				result = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
		return result;
	}
	
	/**
	 * Fetches one page of drugs matching a name by calling the remote getDrugList method. pagesize
	 * and pageindex are sent as strings, so the caller formats the numbers, e.g. "20" and "1".
	 */
	public static RESULT_CODE getDrugListByName(String drugname,
			String pagesize, String pageindex, List<DrugBriefInfo> aList) {

		RESULT_CODE result = RESULT_CODE.RESULT_CODE_OK;

		String serviceURL = "http://api.medsearch.example/InvoiceService.asmx";
		String serviceNameSpace = "http://api.medsearch.example";
		String actionUrl = "http://api.medsearch.example/";
		String MethodName = "getDrugList";
		SoapObject request = new SoapObject(serviceNameSpace, MethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		// Parameters are serialized in the order they are added here: pageSize, pageIndex, then
		// drugName.
		request.addProperty("pageSize", pagesize);
		request.addProperty("pageIndex", pageindex);
		request.addProperty("drugName", drugname);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		ht.debug = true;
		try {
			ht.call(actionUrl + MethodName, envelope);
			Log.d("getHealthRecord require", ht.requestDump);
			Log.d("getHealthRecord Response", ht.responseDump);
			if (envelope.getResponse() != null) {
				SoapObject retSoapObj = (SoapObject) envelope.getResponse();
				int count = retSoapObj.getPropertyCount();
				for (int i = 0; i < count; i++) {
					SoapObject detail = (SoapObject) retSoapObj.getProperty(i);
					DrugBriefInfo aDrugBriefInfo = new DrugBriefInfo();
					// Apart from drugCode, each key is a Chinese element name that must match the
					// service's reply exactly, or the lookup for that drug fails and the call
					// reports NETWORK_ERROR.
					aDrugBriefInfo.m_str_drugCode = getSoapString(detail.getProperty("drugCode").toString());
					aDrugBriefInfo.m_str_drugName = getSoapString(detail.getProperty("产品名称").toString());
					aDrugBriefInfo.m_str_mainCategory = getSoapString(detail.getProperty("类别").toString());
					aDrugBriefInfo.m_str_subCategory = getSoapString(detail.getProperty("分类").toString());
					aDrugBriefInfo.m_str_norms = getSoapString(detail.getProperty("规格").toString());
					aDrugBriefInfo.m_str_factory = getSoapString(detail.getProperty("生产企业").toString());
					aList.add(aDrugBriefInfo);
				}
			}

			// Drugs from earlier pages already in aList also count toward this size check, because
			// the list is never cleared.
			if (aList.size() > 0) {
				result = RESULT_CODE.RESULT_CODE_OK;
			} else {
				result = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return result;
	}
	
	/**
	 * Fetches one drug's full record, sending the code under the parameter name drugId, and copies
	 * thirty named properties into aDrugDetailInfo.
	 */
	public static RESULT_CODE getDrugDetail(String str_drug_code,
			DrugDetailInfo aDrugDetailInfo) {
		RESULT_CODE result = RESULT_CODE.RESULT_CODE_OK;

		String serviceURL = "http://api.medsearch.example/InvoiceService.asmx";
		String serviceNameSpace = "http://api.medsearch.example";
		String actionUrl = "http://api.medsearch.example/";
		String MethodName = "getDrugDetail";
		SoapObject request = new SoapObject(serviceNameSpace, MethodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		request.addProperty("drugId", str_drug_code);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		envelope.setAddAdornments(false);
		envelope.implicitTypes = true;

		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		ht.debug = true;
		try {
			ht.call(actionUrl + MethodName, envelope);
			Log.d("getDrugDetail require", ht.requestDump);
			Log.d("getDrugDetail Response", ht.responseDump);
			if (envelope.getResponse() != null) {
				SoapObject retSoapObj = (SoapObject) envelope.getResponse();

				// Each property is looked up by name, so these assignments need not follow the
				// reply's element order. If one lookup throws, the copy stops there with the
				// earlier fields already overwritten, and the call returns NETWORK_ERROR.
				aDrugDetailInfo.m_str_drugcode = getSoapString(retSoapObj.getProperty("drugCode")
						.toString());
				aDrugDetailInfo.m_str_drugname = getSoapString(retSoapObj.getProperty("产品名称")
						.toString());
				aDrugDetailInfo.m_str_generalname = getSoapString(retSoapObj.getProperty("通用名")
						.toString());
				aDrugDetailInfo.m_str_salename = getSoapString(retSoapObj.getProperty("商品名")
						.toString());
				aDrugDetailInfo.m_str_englishname = getSoapString(retSoapObj.getProperty("英文名")
						.toString());
				aDrugDetailInfo.m_str_pinyinname = getSoapString(retSoapObj.getProperty("拼音简码")
						.toString());
				aDrugDetailInfo.m_str_subcategory = getSoapString(retSoapObj.getProperty("分类")
						.toString());
				aDrugDetailInfo.m_str_approvenumber = getSoapString(retSoapObj.getProperty("批准文号")
						.toString());
				aDrugDetailInfo.m_str_dosetype = getSoapString(retSoapObj.getProperty("剂型")
						.toString());
				aDrugDetailInfo.m_str_norms = getSoapString(retSoapObj.getProperty("规格")
						.toString());
				aDrugDetailInfo.m_str_otc = getSoapString(retSoapObj.getProperty("OTC")
						.toString());
				aDrugDetailInfo.m_str_assurance = getSoapString(retSoapObj.getProperty("医保")
						.toString());
				aDrugDetailInfo.m_str_suitfor = getSoapString(retSoapObj.getProperty("适用症")
						.toString());
				aDrugDetailInfo.m_str_usemethod = getSoapString(retSoapObj.getProperty("用法用量")
						.toString());
				aDrugDetailInfo.m_str_untowardeffect = getSoapString(retSoapObj.getProperty("不良反应")
						.toString());
				aDrugDetailInfo.m_str_taboo = getSoapString(retSoapObj.getProperty("禁忌")
						.toString());
				aDrugDetailInfo.m_str_attention = getSoapString(retSoapObj.getProperty("注意事项")
						.toString());
				aDrugDetailInfo.m_str_forpregnant = getSoapString(retSoapObj.getProperty("孕妇哺乳用药")
						.toString());
				aDrugDetailInfo.m_str_forold = getSoapString(retSoapObj.getProperty("老年用药")
						.toString());
				aDrugDetailInfo.m_str_forchild = getSoapString(retSoapObj.getProperty("儿童用药")
						.toString());
				aDrugDetailInfo.m_str_basis = getSoapString(retSoapObj.getProperty("主要成份")
						.toString());
				aDrugDetailInfo.m_str_character = getSoapString(retSoapObj.getProperty("性状")
						.toString());
				aDrugDetailInfo.m_str_theory = getSoapString(retSoapObj.getProperty("药理毒理")
						.toString());
				aDrugDetailInfo.m_str_keep = getSoapString(retSoapObj.getProperty("贮藏")
						.toString());
				aDrugDetailInfo.m_str_factory = getSoapString(retSoapObj.getProperty("生产企业")
						.toString());
				aDrugDetailInfo.m_str_function = getSoapString(retSoapObj.getProperty("性能及特点")
						.toString());
				aDrugDetailInfo.m_str_majorfunction = getSoapString(retSoapObj.getProperty("主治与功能")
						.toString());
				aDrugDetailInfo.m_str_maincategory = getSoapString(retSoapObj.getProperty("类别")
						.toString());
				aDrugDetailInfo.m_str_user = getSoapString(retSoapObj.getProperty("适用对象")
						.toString());
				aDrugDetailInfo.m_str_prescriptiondrug = getSoapString(retSoapObj.getProperty("处方药")
						.toString());
				
				result = RESULT_CODE.RESULT_CODE_OK;
			} else {
				// A null response leaves all thirty fields of aDrugDetailInfo unchanged.
				result = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
		return result;
	}
}
