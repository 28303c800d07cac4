/*
 * Wraps four operations of one SOAP 1.1 web service (list, detail, submit and remove
 * consultations) as blocking static calls built with ksoap2. Each call builds a request object
 * named after the operation, adds its string parameters, and posts it to the namespace plus the
 * service suffix with the SOAP action namespace/method. Results reach the caller through an object
 * it passes in: a list, a HealthConsultDetailInfo or a GeneralOutParam. The outcome is a
 * RESULT_CODE. Any exception maps to NETWORK_ERROR, and a null response maps to GENERIC_ERROR.
 * Submit and remove also use the server's numeric resultCode to decide between OK and
 * GENERIC_ERROR.
 */
package com.valbeno.consultation;

import android.util.Log;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RemoteEngine {

    //数据处理的结果
    public enum RESULT_CODE {
        RESULT_CODE_OK,
        RESULT_CODE_NETWORK_ERROR,
        RESULT_CODE_GENERIC_ERROR
    }

    /**
     * The service returns an empty or nil element as the text "anyType{}", which is mapped to "".
     * Any other text passes through unchanged, so every parsed field is either real text or empty.
     */
    private static String getSoapString(String soap){
        if (soap.contentEquals("anyType{}")) {
            return "";
        }else
            return soap;
    }

    /**
     * 获取用户问答列表信息
     * @param UserGuid      用户标识
     * @param p_pageSize    获取条目数
     * @param p_pageIndex   提取的页号
     * @param status        获取列表的类型(资料状态)
     * @param HealthConsultBriefInfoList 存储的结果列表
     * @return              结果代码
     */
    static public RESULT_CODE getUserConsultingList(String UserGuid,String p_pageSize, String p_pageIndex, String status, List<HealthConsultBriefInfo> HealthConsultBriefInfoList)
    {
        // The list is cleared before any network work, so on every failure path the caller is left
        // with an empty list.
        RESULT_CODE result_code = RESULT_CODE.RESULT_CODE_OK;
        //清空结果列表
        HealthConsultBriefInfoList.clear();
        //调用远程接口
        String NAMESPACE = "http://android.consult-service.example";
        String SERVICE_URL_SUFFIX = "/InvoiceService.asmx";
        String METHOD = "getUserConsultingList";

        SoapObject rpc = new SoapObject(NAMESPACE,METHOD);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //设置请求参数
        rpc.addProperty("pageSize", p_pageSize);
        rpc.addProperty("pageIndex", p_pageIndex);
        rpc.addProperty("userGuid",UserGuid);
        rpc.addProperty("status",status);

        envelope.bodyOut = rpc;
        // dotNet and the two settings below make ksoap2 format the request for a .NET-style
        // service, leaving out extra type and id attributes.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;

        HttpTransportSE transport = new HttpTransportSE(NAMESPACE+SERVICE_URL_SUFFIX);
        try {
            //调用WebService服务
            transport.call(NAMESPACE+"/"+ METHOD, envelope);
            //解析请求结果
            if(envelope.getResponse()!=null)
            {
                // Each child of the response is one consultation object whose autoId, Title,
                // QueryDate and status properties become one HealthConsultBriefInfo.
                SoapObject entireResult = (SoapObject) envelope.getResponse();
                //获取列表中的每个值
                for (int i = 0,elemCount=entireResult.getPropertyCount(); i < elemCount; i++) {
                    SoapObject NameSapce = (SoapObject) entireResult.getProperty(i);
                    String id = getSoapString(NameSapce.getProperty("autoId").toString());
                    String question = getSoapString(NameSapce.getProperty("Title").toString());
                    String date = getSoapString(NameSapce.getProperty("QueryDate").toString());
                    String status_value = getSoapString(NameSapce.getProperty("status").toString());

                    HealthConsultBriefInfoList.add(new HealthConsultBriefInfo(id,question,date,status_value));
                }
                // An empty page counts as a failure. For example, a reply with 3 items gives 3
                // entries and OK, while a reply with 0 items gives an empty list and
                // GENERIC_ERROR.
                if(HealthConsultBriefInfoList.size() > 0)
                    result_code = RESULT_CODE.RESULT_CODE_OK;
                else
                    result_code = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
            } else
            {
                result_code = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result_code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
        }
        return result_code;
    }

    /**
     * 获取用户健康咨询的详细信息
     * @return  RESULT_CODE
     */
    static public RESULT_CODE getUserConsulting(String autoID,HealthConsultDetailInfo healthConsultDetailInfo){
        // Writes only the public server fields of the passed object, leaving its constructor-set
        // date, question and answer as they were.
        RESULT_CODE result_code = RESULT_CODE.RESULT_CODE_OK;
        //调用远程接口
        String NAMESPACE = "http://android.consult-service.example";
        String SERVICE_URL_SUFFIX = "/InvoiceService.asmx";
        String METHOD = "getUserConsulting";

        SoapObject rpc = new SoapObject(NAMESPACE,METHOD);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //设置请求参数
        rpc.addProperty("autoId", autoID);

        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;

        HttpTransportSE transport = new HttpTransportSE(NAMESPACE+SERVICE_URL_SUFFIX);
        try {
            //调用WebService服务
            transport.call(NAMESPACE+"/"+ METHOD, envelope);
            //解析请求结果
            if(envelope.getResponse()!=null)
            {
                // The response is a single object. If an exception occurs partway through, the
                // fields already assigned keep their new values and the rest keep their old ones.
                SoapObject NameSapce = (SoapObject) envelope.getResponse();
                //获取每个字段的值
                healthConsultDetailInfo.m_str_UserId = getSoapString(NameSapce.getProperty("autoId").toString());
                healthConsultDetailInfo.m_str_Content = getSoapString(NameSapce.getProperty("Content").toString());
                healthConsultDetailInfo.m_str_replay = getSoapString(NameSapce.getProperty("replay").toString());
                healthConsultDetailInfo.m_str_pid = getSoapString(NameSapce.getProperty("pid").toString());
                healthConsultDetailInfo.m_str_replayId = getSoapString(NameSapce.getProperty("replayId").toString());
                healthConsultDetailInfo.m_str_source = getSoapString(NameSapce.getProperty("source").toString());
                healthConsultDetailInfo.m_str_UserIp = getSoapString(NameSapce.getProperty("UserIp").toString());
                healthConsultDetailInfo.m_str_Email = getSoapString(NameSapce.getProperty("Email").toString());
                healthConsultDetailInfo.m_str_UserGuid = getSoapString(NameSapce.getProperty("UserGuid").toString());
                result_code = RESULT_CODE.RESULT_CODE_OK;
            } else
                result_code = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result_code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
        }
        return result_code;
    }

    /**
     * 实现用户提交信息的功能
     * @param  p_guid    用户标识
     * @param  p_title   咨询标题
     * @param  p_content 咨询内容
     * @param ret_val   GeneralOutParam  进行返回
     * @return 操作结果
     */
    public static RESULT_CODE submitUserConsulting(String p_guid,String p_title, String p_content, GeneralOutParam ret_val){
        // Submits a question and returns the server's verdict. The server's resultMsg is copied
        // into ret_val.m_param_1 only when the reply is parsed as far as the numeric code.
        RESULT_CODE code = RESULT_CODE.RESULT_CODE_OK;

        String NAMESPACE = "http://android.consult-service.example";
        String SERVICE_URL_SUFFIX = "/InvoiceService.asmx";
        String METHOD = "submitUserConsulting";

        SoapObject rpc = new SoapObject(NAMESPACE,METHOD);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        rpc.addProperty("Title", p_title);
        rpc.addProperty("Content", p_content);
        rpc.addProperty("UserGuid", p_guid);

        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;

        HttpTransportSE transport = new HttpTransportSE(NAMESPACE+SERVICE_URL_SUFFIX);
        try {
            transport.call(NAMESPACE+"/"+ METHOD, envelope);
            if(envelope.getResponse()!=null)
            {
                SoapObject entireResult = (SoapObject) envelope.getResponse();
                // The reply carries a resultCode and a resultMsg, and both are logged before they
                // are interpreted.
                String resultCode = getSoapString(entireResult.getProperty("resultCode").toString());
                String resultMsg = getSoapString(entireResult.getProperty("resultMsg").toString());
                Log.d("AppointRegister Code", resultCode);
                Log.d("AppointRegister Msg", resultMsg);
                // Parsed before m_param_1 is set. A code of "0" gives OK, and "3" gives
                // GENERIC_ERROR with the message stored. Non-numeric text throws, which is caught
                // below as NETWORK_ERROR and leaves m_param_1 unchanged.
                int resultcode = Integer.parseInt(resultCode);
                ret_val.m_param_1 = resultMsg;
                if(resultcode == 0)
                    code = RESULT_CODE.RESULT_CODE_OK;
                else
                    code = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
            } else
                code = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
        }catch (Exception e) {
            e.printStackTrace();
            code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
        }
        return code;
    }

    /**
     * 删除用户的健康咨询
     * @param p_autoID   咨询编号
     * @param p_guid     用户标识
     * @param ret_val   GeneralOutParam  进行返回
     * @return 操作结果
     */
    public static RESULT_CODE removeUserConsulting(String p_autoID, String p_guid,GeneralOutParam ret_val){
        // Asks the service to delete one consultation for a user. It follows the same reply rules
        // as submitUserConsulting: a code of 0 is OK, any other number is GENERIC_ERROR, and the
        // message goes to ret_val.m_param_1.
        RESULT_CODE code = RESULT_CODE.RESULT_CODE_OK;

        String NAMESPACE = "http://android.consult-service.example";
        String SERVICE_URL_SUFFIX = "/InvoiceService.asmx";
        String METHOD = "removeUserConsulting";

        SoapObject rpc = new SoapObject(NAMESPACE,METHOD);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        rpc.addProperty("autoId", p_autoID);
        rpc.addProperty("UserGuid",p_guid);

        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;

        HttpTransportSE transport = new HttpTransportSE(NAMESPACE+SERVICE_URL_SUFFIX);
        try {
            transport.call(NAMESPACE+"/"+ METHOD, envelope);
            if(envelope.getResponse()!=null)
            {
                SoapObject entireResult = (SoapObject) envelope.getResponse();
                String resultCode = getSoapString(entireResult.getProperty("resultCode").toString());
                String resultMsg = getSoapString(entireResult.getProperty("resultMsg").toString());
                Log.d("AppointRegister Code", resultCode);
                Log.d("AppointRegister Msg", resultMsg);
                // A non-numeric resultCode throws here, so the message is not stored and the call
                // reports NETWORK_ERROR.
                int resultcode = Integer.parseInt(resultCode);
                ret_val.m_param_1 = resultMsg;
                if(resultcode == 0)
                    code = RESULT_CODE.RESULT_CODE_OK;
                else
                    code = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
            } else
                code = RESULT_CODE.RESULT_CODE_GENERIC_ERROR;
        }catch (Exception e) {
            e.printStackTrace();
            code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
        }
        return code;
    }
}
