/*
 * Immutable summary of one consultation as listed by the service: its id, question title, date and
 * status strings, filled by RemoteEngine.getUserConsultingList from the autoId, Title, QueryDate
 * and status properties.
 */
package com.valbeno.consultation;

public class HealthConsultBriefInfo {
    private String m_id = "";
    private String m_question = "";
    private String m_date = "";
    private String m_status = "";

    public HealthConsultBriefInfo(String id, String question, String date, String status) {
        m_id = id;
        m_question = question;
        m_date = date;
        m_status = status;
    }

    public String getHealthConsultID() {
        return m_id;
    }

    public String getQuestion() {
        return m_question;
    }

    public String getDate() {
        return m_date;
    }

    public String getStatus() {
        return m_status;
    }
}
