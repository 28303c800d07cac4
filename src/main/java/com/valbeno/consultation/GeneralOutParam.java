package com.valbeno.consultation;

/**
 * 输出参数集
 */
public class GeneralOutParam {
    /**
     * RemoteEngine's submit and remove calls write the server's resultMsg here, on success as well
     * as failure.
     */
    public String m_param_1 = "";    //输出参数1,这个参数一般为出错信息
    public String m_param_2 = "";    //输出参数2
    public String m_param_3 = "";    //输出参数3
    public String m_param_4 = "";    //输出参数4
    public String m_param_5 = "";    //输出参数5
    public String m_param_6 = "";    //输出参数6
    public String m_param_7 = "";    //输出参数7
    public String m_param_8 = "";    //输出参数8
}
