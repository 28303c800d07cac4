package com.valbeno;

public final class R {    
    public static final class layout {
        public static final int activity_about_us = 0x7f080000;
        public static final int activity_ad = 0x7f080001;
        public static final int activity_add_to_health_history = 0x7f080002;
        public static final int activity_arteriosclerosis_detail = 0x7f080003;
        public static final int activity_arteriosclerosis_edit = 0x7f080004;
        public static final int activity_arteriosclerosis_input = 0x7f080005;
        public static final int activity_body_analysis_detail = 0x7f080006;
        public static final int activity_body_analysis_edit = 0x7f080007;
        public static final int activity_body_analysis_input = 0x7f080008;
        public static final int activity_bone_density_detail = 0x7f080009;
        public static final int activity_bone_density_edit = 0x7f08000a;
        public static final int activity_bone_density_input = 0x7f08000b;
        public static final int activity_cardiovascular_add = 0x7f08000c;
        public static final int activity_cardiovascular_result = 0x7f08000d;
        public static final int activity_detail_ecg = 0x7f08000e;
        public static final int activity_doc_online_doc_detial = 0x7f08000f;
        public static final int activity_doc_online_favorite_list = 0x7f080010;
        public static final int activity_doc_online_main = 0x7f080011;
        public static final int activity_doc_online_order = 0x7f080012;
        public static final int activity_doc_online_order_detial = 0x7f080013;
        public static final int activity_doc_online_order_list = 0x7f080014;

        public static final int activity_doc_online_order_pay = 0x7f080015;
        public static final int activity_doc_online_pay = 0x7f080016;
        public static final int activity_doc_online_search = 0x7f080017;
        public static final int activity_health_record_userinfo = 0x7f080018;
        public static final int activity_image_alter = 0x7f080019;
        public static final int activity_image_select = 0x7f08001a;
        public static final int activity_info_ecg = 0x7f08001b;
        public static final int activity_jkask_qestion_detail_listview_item = 0x7f08001c;
        public static final int activity_jkzc_shoucang = 0x7f08001d;
        public static final int activity_login = 0x7f08001e;
        public static final int activity_main_dialog = 0x7f08001f;
        public static final int activity_my_health = 0x7f080020;
        public static final int activity_my_health_check_list = 0x7f080021;

        public static final int activity_myhealth_ecg = 0x7f080022;
        public static final int activity_pay_fail = 0x7f080023;
        public static final int activity_pay_success = 0x7f080024;
        public static final int activity_perfect_userinfo = 0x7f080025;
        public static final int activity_pulse_wave_detail = 0x7f080026;
        public static final int activity_pulse_wave_edit = 0x7f080027;
        public static final int activity_pulse_wave_input = 0x7f080028;
        public static final int activity_reset_password = 0x7f080029;
        public static final int activity_risk_evaluate_qa = 0x7f08002a;
        public static final int activity_risk_evaluate_start = 0x7f08002b;
        public static final int activity_select_pay = 0x7f08002c;
        public static final int activity_service_agree = 0x7f08002d;
        public static final int activity_stress_detail = 0x7f08002e;
        public static final int activity_stress_edit = 0x7f08002f;
        public static final int activity_stress_input = 0x7f080030;
        public static final int activity_verifycode_submit = 0x7f080031;
        public static final int activity_yuwell_bloodglucose_list = 0x7f080032;
        public static final int activity_yuwell_bloodpressure_list = 0x7f080033;
        public static final int activity_yuwellbloodglucosetrend = 0x7f080034;

        public static final int add_bf_info_activity = 0x7f080035;
        public static final int add_bodyanalysis_info_activity = 0x7f080036;
        public static final int add_hp_info_activity = 0x7f080037;
        public static final int add_temper_info_activity = 0x7f080038;
        public static final int add_ua_info_activity = 0x7f080039;
        public static final int add_vno_info_activity = 0x7f08003a;
        public static final int add_xuetang_info_activity = 0x7f08003b;
        public static final int add_xueya_info_activity = 0x7f08003c;
        public static final int add_xueyang_info_activity = 0x7f08003d;

        public static final int blood_glucose_footer_view = 0x7f08003e;
        public static final int blood_glucose_time_select_item = 0x7f08003f;
        public static final int bloodpressure_footer_view = 0x7f080040;
        public static final int bsmeasureselection = 0x7f080041;

        public static final int check_item_layout_arteriosclerosis = 0x7f080042;
        public static final int check_item_layout_blood_lipid_four = 0x7f080043;
        public static final int check_item_layout_bone_density = 0x7f080044;
        public static final int check_item_layout_pulse_wave = 0x7f080045;
        public static final int check_item_layout_stress = 0x7f080046;
        public static final int check_item_layout_yingyan = 0x7f080047;

        public static final int dialog_show_messages = 0x7f080048;
        public static final int doconline_button_title_bar = 0x7f080049;
        public static final int doconline_expandview_choose_item = 0x7f08004a;
        public static final int doconline_expandview_toggle_button = 0x7f08004b;
        public static final int doconline_expandview_view_distance = 0x7f08004c;
        public static final int doconline_expandview_view_main = 0x7f08004d;
        public static final int doconline_expandview_view_middle = 0x7f08004e;
        public static final int doconline_expandview_view_region = 0x7f08004f;
        public static final int doconline_search_by_hospital_child_item = 0x7f080050;
        public static final int doconline_search_by_hospital_group_item = 0x7f080051;

        public static final int doctoronline_orderlist_item = 0x7f080052;
        public static final int doctoronline_service_item = 0x7f080053;
        public static final int doctoronline_top_item = 0x7f080054;
        public static final int drawer_list_item = 0x7f080055;
        public static final int elistview_c_gridview_item = 0x7f080056;

        public static final int equipment_barchart_view = 0x7f080057;
        public static final int equipment_blood_data_detail = 0x7f080058;
        public static final int equipment_blood_list_item = 0x7f080059;
        public static final int equipment_blood_main_activity = 0x7f08005a;
        public static final int equipment_blood_tend_activity = 0x7f08005b;
        public static final int equipment_blood_tendchartview = 0x7f08005c;
        public static final int equipment_bound_activity = 0x7f08005d;
        public static final int equipment_capture_activity = 0x7f08005e;
        public static final int equipment_data_detail = 0x7f08005f;
        public static final int equipment_device_list_item = 0x7f080060;
        public static final int equipment_device_list_steps = 0x7f080061;
        public static final int equipment_device_name_popuwindow = 0x7f080062;
        public static final int equipment_getinfo_activity = 0x7f080063;
        public static final int equipment_load_data = 0x7f080064;
        public static final int equipment_main_activity = 0x7f080065;
        public static final int equipment_personalinfo_activity = 0x7f080066;
        public static final int equipment_reset_device = 0x7f080067;
        public static final int equipment_vp_detail = 0x7f080068;
        public static final int equipment_vp_linechart = 0x7f080069;
        public static final int equipment_vp_percent = 0x7f08006a;
        public static final int equipment_xuetang_data_detail = 0x7f08006b;

        public static final int feedbackactivity = 0x7f08006c;
        public static final int find_hospital_detail = 0x7f08006d;
        public static final int find_medicine = 0x7f08006e;
        public static final int find_medicine_lv_item = 0x7f08006f;
        public static final int fragment_exercise_center = 0x7f080070;
        public static final int fragment_home = 0x7f080071;
        public static final int fragment_menu = 0x7f080072;
        public static final int frame_content = 0x7f080073;
        public static final int frame_left_menu = 0x7f080074;

        public static final int gridview_channel_item = 0x7f080075;

        public static final int hc_reconfirm_dialog = 0x7f080076;

        public static final int health_consultation = 0x7f080077;
        public static final int health_consultation_ask = 0x7f080078;
        public static final int health_consultation_detail = 0x7f080079;
        public static final int health_consultation_lv_item = 0x7f08007a;

        public static final int valbeno_login = 0x7f08007b;
        public static final int valbeno_top_navigation_bar = 0x7f08007c;
        public static final int valbeno_version_check_activity = 0x7f08007d;
        public static final int valbeno_version_check_progress = 0x7f08007e;
        public static final int healthlisten_web_activity = 0x7f08007f;
        public static final int healthmms_listview_head = 0x7f080080;
        public static final int healthmms_mainlist = 0x7f080081;
        public static final int healthmms_mainlist_item = 0x7f080082;
        public static final int healthmms_web_activity = 0x7f080083;
        public static final int healthrec_elistview_c_item = 0x7f080084;
        public static final int healthrec_listview_item_text_gridview = 0x7f080085;
        public static final int healthrec_riskevaluate_elistview_c = 0x7f080086;
        public static final int healthrec_riskevaluate_elistview_listview_c = 0x7f080087;
        public static final int healthrec_riskevaluate_elistview_p = 0x7f080088;
        public static final int healthselftest_top_navigation_bar = 0x7f080089;
        public static final int hl_detail_activity = 0x7f08008a;
        public static final int hl_detail_play_activity = 0x7f08008b;
        public static final int hl_detail_recommend = 0x7f08008c;
        public static final int hl_favorite_list_activity = 0x7f08008d;
        public static final int hl_key_search_list_activity = 0x7f08008e;
        public static final int hl_lanmu_viewpager_layout1 = 0x7f08008f;
        public static final int hl_lanmu_viewpager_layout2 = 0x7f080090;
        public static final int hl_lanmu_viewpager_layout3 = 0x7f080091;
        public static final int hl_list_activity = 0x7f080092;
        public static final int hl_list_item = 0x7f080093;
        public static final int hl_main_activity = 0x7f080094;
        public static final int hl_main_lanmu_item = 0x7f080095;
        public static final int hl_main_viewflow_recommend = 0x7f080096;
        public static final int hl_player_ui = 0x7f080097;
        public static final int hl_recommend_image_item = 0x7f080098;
        public static final int hl_vp_media_info_layout = 0x7f080099;
        public static final int hl_vp_media_list_layout = 0x7f08009a;
        public static final int hms_download_progress = 0x7f08009b;

        public static final int home_webview_activity = 0x7f08009c;

        public static final int hr_image_activity = 0x7f08009d;
        public static final int hr_image_item = 0x7f08009e;
        public static final int hr_record_pic_name_revise_popup = 0x7f08009f;
        public static final int hr_record_pic_popup = 0x7f0800a0;
        public static final int hwpush_buttons_layout = 0x7f0800a1;
        public static final int hwpush_icons_layout = 0x7f0800a2;
        public static final int hwpush_layout2 = 0x7f0800a3;
        public static final int hwpush_layout4 = 0x7f0800a4;
        public static final int hwpush_layout7 = 0x7f0800a5;
        public static final int hwpush_layout8 = 0x7f0800a6;

        public static final int inc_login_message_view = 0x7f0800a7;
        public static final int inc_login_password_view = 0x7f0800a8;
        public static final int include_ecg_item = 0x7f0800a9;
        public static final int include_ecg_item_vertical = 0x7f0800aa;
        public static final int include_listview_item = 0x7f0800ab;
        public static final int include_my_health = 0x7f0800ac;
        public static final int include_myhealth_arteriosclerosis = 0x7f0800ad;
        public static final int include_myhealth_bone_mineral_density = 0x7f0800ae;
        public static final int include_myhealth_score = 0x7f0800af;
        public static final int include_myhealth_ua_blf = 0x7f0800b0;

        public static final int include_perfect_userinfo_tip_view = 0x7f0800b1;
        public static final int include_service_agreement_view = 0x7f0800b2;

        public static final int include_sex_age_reconfirm = 0x7f0800b3;

        public static final int item_cardiovascular = 0x7f0800b4;
        public static final int item_cardiovascular_analysis = 0x7f0800b5;
        public static final int item_cardiovascular_base_indicators = 0x7f0800b6;
        public static final int item_cardiovascular_base_info = 0x7f0800b7;
        public static final int item_cardiovascular_indicators = 0x7f0800b8;
        public static final int item_ecg = 0x7f0800b9;
        public static final int item_image_alter = 0x7f0800ba;
        public static final int item_image_select = 0x7f0800bb;
        public static final int item_method = 0x7f0800bc;
        public static final int item_yuwell_bg = 0x7f0800bd;
        public static final int item_yuwell_bp = 0x7f0800be;

        public static final int jkzc_answer_item = 0x7f0800bf;
        public static final int jkzc_answer_question = 0x7f0800c0;
        public static final int jkzc_begin_test = 0x7f0800c1;
        public static final int jkzc_bmi_activity = 0x7f0800c2;
        public static final int jkzc_bwh_activity = 0x7f0800c3;
        public static final int jkzc_cal_activity = 0x7f0800c4;
        public static final int jkzc_edc_activity = 0x7f0800c5;
        public static final int jkzc_main = 0x7f0800c6;
        public static final int jkzc_progress_layout = 0x7f0800c7;
        public static final int jkzc_qwzc_list_item = 0x7f0800c8;
        public static final int jkzc_qwzc_main = 0x7f0800c9;
        public static final int jkzc_result = 0x7f0800ca;
        public static final int jkzc_sp_activity = 0x7f0800cb;
        public static final int jkzc_sp_result_activity = 0x7f0800cc;
        public static final int jkzc_tcm_activity = 0x7f0800cd;
        public static final int jkzc_tcm_answer = 0x7f0800ce;
        public static final int jkzc_tcm_imageitem = 0x7f0800cf;

        public static final int jkzx_body_part_left_list_item = 0x7f0800d0;
        public static final int jkzx_body_part_list = 0x7f0800d1;
        public static final int jkzx_body_part_right_list_item = 0x7f0800d2;
        public static final int jkzx_img_dialog = 0x7f0800d3;
        public static final int jkzx_img_dialog_item = 0x7f0800d4;
        public static final int jkzx_main = 0x7f0800d5;
        public static final int jkzx_my_question_item = 0x7f0800d6;
        public static final int jkzx_my_question_list = 0x7f0800d7;
        public static final int jkzx_my_status = 0x7f0800d8;
        public static final int jkzx_my_status_list_item = 0x7f0800d9;
        public static final int jkzx_my_status_listview = 0x7f0800da;
        public static final int jkzx_mypatch_gridview_item = 0x7f0800db;
        public static final int jkzx_new_item = 0x7f0800dc;
        public static final int jkzx_patch_item = 0x7f0800dd;
        public static final int jkzx_question_detail_item = 0x7f0800de;
        public static final int jkzx_question_talk = 0x7f0800df;
        public static final int jkzx_question_talk_item = 0x7f0800e0;
        public static final int jkzx_search = 0x7f0800e1;
        public static final int jkzx_search_item = 0x7f0800e2;
        public static final int jkzx_see_question = 0x7f0800e3;
        public static final int jkzx_talk_dialog = 0x7f0800e4;
        public static final int jkzx_title = 0x7f0800e5;
        public static final int jkzx_update_question = 0x7f0800e6;

        public static final int jpush_popwin_layout = 0x7f0800e7;
        public static final int jpush_webview_layout = 0x7f0800e8;

        public static final int layout_search_around = 0x7f0800e9;
        public static final int layout_search_around_found_hosptial = 0x7f0800ea;

        public static final int loading_status_layout = 0x7f0800eb;

        public static final int main_adv_activity = 0x7f0800ec;
        public static final int main_channel_activity = 0x7f0800ed;
        public static final int main_channel_gridview_item = 0x7f0800ee;
        public static final int main_featrue_introduce_activity = 0x7f0800ef;
        public static final int main_indroduce_bottom_circle = 0x7f0800f0;
        public static final int main_new_set_activity = 0x7f0800f1;
        public static final int main_pos_citys_activity = 0x7f0800f2;
        public static final int main_pos_citys_elistview_c = 0x7f0800f3;
        public static final int main_pos_citys_elistview_p = 0x7f0800f4;
        public static final int main_set_activity = 0x7f0800f5;
        public static final int main_software_update_view = 0x7f0800f6;
        public static final int main_splash_activity = 0x7f0800f7;
        public static final int main_user_operation_hl = 0x7f0800f8;
        public static final int main_user_operation_video = 0x7f0800f9;
        public static final int main_user_operation_yygh = 0x7f0800fa;

        public static final int main_user_register_activity = 0x7f0800fb;
        public static final int main_user_reset_activity = 0x7f0800fc;

        public static final int msgcenter_mainlist = 0x7f0800fd;
        public static final int msgcenter_mainlist_item = 0x7f0800fe;

        public static final int myhealth_gridview_item = 0x7f0800ff;

        public static final int myhealth_riskevaluate_result_activity = 0x7f080100;



        public static final int ningxia_hospital_notice = 0x7f080101;

        public static final int order_member_guizhou_sms_activity = 0x7f080102;
        public static final int order_member_guizhou_success_activity = 0x7f080103;

        public static final int pay_result = 0x7f080104;
        public static final int person_center_info_edit = 0x7f080105;
        public static final int person_center_info_new = 0x7f080106;
        public static final int person_center_new = 0x7f080107;
        public static final int person_listitem = 0x7f080108;
        public static final int person_set_password = 0x7f080109;
        public static final int person_show_center = 0x7f08010a;
        public static final int personal_add_associate = 0x7f08010b;
        public static final int personal_associate_set = 0x7f08010c;
        public static final int personal_center = 0x7f08010d;
        public static final int personal_center_bang_phone = 0x7f08010e;
        public static final int personal_center_change_phone = 0x7f08010f;
        public static final int personal_center_unbind_phone = 0x7f080110;
        public static final int personal_center_web_activity = 0x7f080111;

        public static final int personal_listitem = 0x7f080112;
        public static final int personal_openmember = 0x7f080113;
        public static final int personal_quick_response = 0x7f080114;
        public static final int personal_service_agreement = 0x7f080115;
        public static final int personal_unbind_dialog = 0x7f080116;
        public static final int personalcenter_list_group = 0x7f080117;
        public static final int pop_cardiovascular_close = 0x7f080118;
        public static final int pop_cardiovascular_result = 0x7f080119;
        public static final int pop_logout = 0x7f08011a;
        public static final int push_web_activity = 0x7f08011b;

        public static final int rec_app_list_item = 0x7f08011c;
        public static final int recommand_app_list_activity = 0x7f08011d;
        public static final int refresh_footer = 0x7f08011e;
        public static final int refresh_header = 0x7f08011f;
        public static final int reserve_appoint_confirm = 0x7f080120;
        public static final int reserve_appoint_response = 0x7f080121;
        public static final int reserve_bdmapshow = 0x7f080122;
        public static final int reserve_favourite_list_item = 0x7f080123;
        public static final int reserve_hospital = 0x7f080124;
        public static final int reserve_hospital_detail = 0x7f080125;
        public static final int reserve_hospital_item = 0x7f080126;
        public static final int reserve_icon = 0x7f080127;
        public static final int reserve_icon_outcall = 0x7f080128;
        public static final int reserve_maps = 0x7f080129;

        public static final int reserve_myfavourite = 0x7f08012a;
        public static final int reserve_order_detail = 0x7f08012b;
        public static final int reserve_order_list = 0x7f08012c;
        public static final int reserve_order_list_item = 0x7f08012d;
        public static final int reserve_sector = 0x7f08012e;

        public static final int search_around_city_activity = 0x7f08012f;
        public static final int search_around_city_item = 0x7f080130;
        public static final int search_around_province_item = 0x7f080131;
        public static final int searcharound_addnewposition = 0x7f080132;
        public static final int searcharound_debug = 0x7f080133;
        public static final int searcharound_medical_info = 0x7f080134;

        public static final int searcharound_navigation_detail_item = 0x7f080135;
        public static final int searcharound_navigation_popup = 0x7f080136;

        public static final int searcharound_navigation_type = 0x7f080137;
        public static final int searcharound_navigation_type_bus_item = 0x7f080138;
        public static final int searcharound_searchresultlist_item = 0x7f080139;

        public static final int searcharound_start_location_choise = 0x7f08013a;
        public static final int select_wheel_view = 0x7f08013b;
        public static final int sendsms = 0x7f08013c;
        public static final int service_item = 0x7f08013d;
        public static final int set_listview_item = 0x7f08013e;
        public static final int slidingmenumain = 0x7f08013f;
        public static final int soucangtest_more_lv_item = 0x7f080140;
        public static final int spinner_item = 0x7f080141;
        public static final int sqa_button_title_bar = 0x7f080142;

        public static final int sqa_common_select_activity = 0x7f080143;
        public static final int sqa_loading_status_layout = 0x7f080144;
        public static final int sqa_main_activity_new_layout = 0x7f080145;
        public static final int sqa_main_list_item = 0x7f080146;
        public static final int sqa_menu_item_layut = 0x7f080147;
        public static final int sqa_navigation_collpase = 0x7f080148;
        public static final int sqa_new_symptomlist_activity = 0x7f080149;
    }

    public static final class menu {
        public static final int activity_about_us = 0x7f090000;
        public static final int activity_doc_online_favorite_list = 0x7f090001;
        public static final int activity_doc_online_main = 0x7f090002;
        public static final int activity_doc_online_order_pay = 0x7f090003;
        public static final int activity_doc_online_search = 0x7f090004;
        public static final int activity_jkzc_shoucang = 0x7f090005;
        public static final int jkzc_answer_question = 0x7f090006;
        public static final int jkzc_begin_test = 0x7f090007;
    }  
    public static final class string {
        public static final int yypc_pingjia_danbaizhi_high = 0x7f0b03cf;
        public static final int yypc_pingjia_health_person = 0x7f0b03d0;
        public static final int yypc_pingjia_reliang_high = 0x7f0b03d1;
        public static final int yypc_pingjia_suger_high = 0x7f0b03d2;
        public static final int yypc_share_text = 0x7f0b03d3;
        public static final int yypc_userinfo_tip = 0x7f0b03d4;
        public static final int zhaowo_user = 0x7f0b03d5;
        public static final int zhifang = 0x7f0b03d6;
    }

    public static final class raw {
        public static final int beep = 0x7f0a0000;
        public static final int map_female_back_arms_left = 0x7f0a0001;
        public static final int map_female_back_arms_right = 0x7f0a0002;
        public static final int map_female_back_back = 0x7f0a0003;
        public static final int map_female_back_buttocks = 0x7f0a0004;
        public static final int map_female_back_feet_left = 0x7f0a0005;
        public static final int map_female_back_feet_right = 0x7f0a0006;
        public static final int map_female_back_hands_left = 0x7f0a0007;
        public static final int map_female_back_hands_right = 0x7f0a0008;
        public static final int map_female_back_head = 0x7f0a0009;
        public static final int map_female_back_hips_left = 0x7f0a000a;
        public static final int map_female_back_hips_right = 0x7f0a000b;
        public static final int map_female_back_legs_left = 0x7f0a000c;
        public static final int map_female_back_legs_right = 0x7f0a000d;
        public static final int map_female_back_lower_back = 0x7f0a000e;
        public static final int map_female_back_neck = 0x7f0a000f;
        public static final int map_female_back_shoulders_left = 0x7f0a0010;
        public static final int map_female_back_shoulders_right = 0x7f0a0011;
        public static final int map_female_front_abdomen = 0x7f0a0012;
        public static final int map_female_front_arms_right = 0x7f0a0013;
        public static final int map_female_front_chest = 0x7f0a0014;
        public static final int map_female_front_feet_left = 0x7f0a0015;
        public static final int map_female_front_feet_right = 0x7f0a0016;
        public static final int map_female_front_hands_left = 0x7f0a0017;
        public static final int map_female_front_hands_right = 0x7f0a0018;
        public static final int map_female_front_head = 0x7f0a0019;
        public static final int map_female_front_hips_left = 0x7f0a001a;
        public static final int map_female_front_hips_right = 0x7f0a001b;
        public static final int map_female_front_legs_left = 0x7f0a001c;
        public static final int map_female_front_legs_right = 0x7f0a001d;
        public static final int map_female_front_neck = 0x7f0a001e;
        public static final int map_female_front_pelvis = 0x7f0a001f;
        public static final int map_female_front_shoulders_left = 0x7f0a0020;
        public static final int map_female_front_shoulders_right = 0x7f0a0021;
        public static final int map_male_back_arms_left = 0x7f0a0022;
        public static final int map_male_back_arms_right = 0x7f0a0023;
        public static final int map_male_back_back = 0x7f0a0024;
        public static final int map_male_back_buttocks = 0x7f0a0025;
        public static final int map_male_back_feet_left = 0x7f0a0026;
        public static final int map_male_back_feet_right = 0x7f0a0027;
        public static final int map_male_back_hands_left = 0x7f0a0028;
        public static final int map_male_back_hands_right = 0x7f0a0029;
        public static final int map_male_back_head = 0x7f0a002a;
        public static final int map_male_back_hips_left = 0x7f0a002b;
        public static final int map_male_back_hips_right = 0x7f0a002c;
        public static final int map_male_back_legs_left = 0x7f0a002d;
        public static final int map_male_back_legs_right = 0x7f0a002e;
        public static final int map_male_back_neck = 0x7f0a002f;
        public static final int map_male_back_shoulders_left = 0x7f0a0030;
        public static final int map_male_back_shoulders_right = 0x7f0a0031;
        public static final int map_male_front_abdomen = 0x7f0a0032;
        public static final int map_male_front_arms_left = 0x7f0a0033;
        public static final int map_male_front_arms_right = 0x7f0a0034;
        public static final int map_male_front_chest = 0x7f0a0035;
        public static final int map_male_front_feet_left = 0x7f0a0036;
        public static final int map_male_front_feet_right = 0x7f0a0037;
        public static final int map_male_front_hands_left = 0x7f0a0038;
        public static final int map_male_front_hands_right = 0x7f0a0039;
        public static final int map_male_front_head = 0x7f0a003a;
        public static final int map_male_front_hips_left = 0x7f0a003b;
        public static final int map_male_front_hips_right = 0x7f0a003c;
        public static final int map_male_front_legs_left = 0x7f0a003d;
        public static final int map_male_front_legs_right = 0x7f0a003e;
        public static final int map_male_front_neck = 0x7f0a003f;
        public static final int map_male_front_pelvis = 0x7f0a0040;
        public static final int map_male_front_shoulders_left = 0x7f0a0041;
        public static final int map_male_front_shoulders_right = 0x7f0a0042;
    }    
}
