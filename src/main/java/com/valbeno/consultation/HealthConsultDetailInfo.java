/*
 * Holds one consultation's detail in two groups. RemoteEngine.getUserConsulting overwrites the
 * public fields from the service reply. The date, question and answer are fixed by the constructor
 * and only read back through getters. Every field starts as an empty string, so a field the reply
 * never sets reads as "".
 */
package com.valbeno.consultation;

public class HealthConsultDetailInfo {
    //服务器返回的信息
    public String m_str_UserId = "";
    public String m_str_Content = "";
    public String m_str_replay = "";
    public String m_str_pid = "";
    public String m_str_replayId = "";
    public String m_str_source = "";
    public String m_str_UserIp = "";
    public String m_str_Email = "";
    public String m_str_UserGuid = "";

    //客户端自己生成的
    private String m_datetime = "";
    private String m_question = "";
    private String m_answer = "";

    public HealthConsultDetailInfo(String date, String question, String answer) {
        m_datetime = date;
        m_question = question;
        m_answer = answer;
    }

    public String getDateTime() {
        return m_datetime;
    }

    public String getQuestion() {
        return m_question;
    }

    public String getAnswer() {
        return m_answer;
    }
}
