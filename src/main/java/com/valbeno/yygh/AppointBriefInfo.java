/*
 * Holds one appointment's summary in ten public string fields. Each field starts as an empty
 * string, but the constructor overwrites all of them, so a null argument leaves that field null.
 * Callers read the fields directly, since there are no accessors.
 */
package com.valbeno.yygh;

public class AppointBriefInfo {
    public String m_order_id = "";
    public String m_patient_id = "";
    public String m_patient_name = "";
    public String m_patient_gender = "";
    public String m_patient_tel = "";
    public String m_hospital_name = "";
    public String m_section_name = "";
    public String m_doctor_name = "";
    public String m_doctor_title = "";
    public String m_appoint_date = "";
    
    /**
     * Arguments are stored in the order given; gender goes to m_patient_gender and tel goes to
     * m_patient_tel.
     */
    public AppointBriefInfo(String order_id, 
            String patient_id, 
            String patient_name, 
            String gender, 
            String tel, 
            String hospital_name, 
            String section_name,
            String doctor_name, 
            String doctor_title, 
            String appoint_date) 
    {
        m_order_id = order_id;
        m_patient_id = patient_id;
        m_patient_name = patient_name;
        m_patient_gender = gender;
        m_patient_tel = tel;
        m_hospital_name = hospital_name;
        m_section_name = section_name;
        m_doctor_name = doctor_name;
        m_doctor_title = doctor_title;
        m_appoint_date = appoint_date;
    }
}
