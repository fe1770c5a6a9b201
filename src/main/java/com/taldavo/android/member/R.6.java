package com.taldavo.android.member;

public final class R {

  public static final class id {

    public static int your_visit_pharmacy_name = 2131363835;
    public static int your_visit_pharmacy_phone = 2131363836;
    public static int your_visit_pharmacy_pillpack_description = 2131363837;
    public static int your_visit_pharmacy_section = 2131363838;
    public static int your_visit_pharmacy_type = 2131363839;
    public static int your_visit_photo_attachment_section = 2131363840;
    public static int your_visit_topics_label = 2131363841;
    public static int your_visit_topics_layout = 2131363842;
    public static int your_visit_topics_list = 2131363843;
    public static int your_visit_triage_question_list = 2131363844;
    private id() {
    }
  }

  public static final class integer {

    public static int address_validation_max_length = 2131427330;
    public static int cc_name_validation_max_length = 2131427356;
    public static int cc_name_validation_min_length = 2131427357;
    public static int city_validation_max_length = 2131427358;
    public static int city_validation_min_length = 2131427359;
    public static int default_circle_indicator_orientation = 2131427361;
    public static int default_title_indicator_footer_indicator_style = 2131427362;
    public static int default_title_indicator_line_position = 2131427363;
    public static int default_underline_indicator_fade_delay = 2131427364;
    public static int default_underline_indicator_fade_length = 2131427365;
    public static int email_validation_max_length = 2131427368;
    public static int email_validation_min_length = 2131427369;
    public static int expandable_text_view_lines_to_show = 2131427370;
    public static int failed_login_attempts_prompt_reset = 2131427371;
    public static int failed_login_attempts_prompt_support = 2131427372;
    public static int failed_login_attempts_prompt_support_interval = 2131427373;
    public static int first_name_validation_max_length = 2131427374;
    public static int first_name_validation_min_length = 2131427375;
    public static int last_name_validation_max_length = 2131427378;
    public static int last_name_validation_min_length = 2131427379;
    public static int match_parent = 2131427382;
    public static int matchmakerPollingInterval = 2131427383;
    public static int max_online_providers_shown = 2131427384;
    public static int middle_initial_validation_length = 2131427385;
    public static int middle_name_validation_max_length = 2131427386;
    public static int other_topics_max_length = 2131427391;
    public static int pollingInterval = 2131427392;
    public static int practice_card_specialty_opacity = 2131427393;
    public static int practice_list_grid_layout_span = 2131427394;
    public static int provider_declined_comment_maxLines = 2131427395;
    public static int wrap_content = 2131427398;
    private integer() {
    }
  }

  public static final class layout {

    public static int about = 2131558428;
    public static int access_not_enabled = 2131558429;
    public static int accessibility_mode = 2131558430;
    public static int account_not_found_no_dtc = 2131558431;
    public static int activity_insurance_description = 2131558432;
    public static int activity_provider_filter = 2131558433;
    public static int add_creditcard_fragment = 2131558434;
    public static int add_dependent = 2131558435;
    public static int after_login = 2131558436;
    public static int appointment_confirmed = 2131558437;
    public static int appointment_details = 2131558438;
    public static int appointment_details_fragment = 2131558439;
    public static int appointments = 2131558440;
    public static int appointments_menu_item = 2131558441;
    public static int appt_ready_check_device_for_visit = 2131558442;
    public static int appt_ready_check_for_appointment_readiness = 2131558443;
    public static int appt_ready_technical_checks = 2131558444;
    public static int appt_ready_technical_checks_result = 2131558445;
    public static int appt_ready_text_reminders = 2131558446;
    public static int appt_ready_visit_not_on_this_device = 2131558447;
    public static int attachment_row = 2131558448;
    public static int category_item_view = 2131558476;
    public static int change_time_zone = 2131558477;
    public static int chat_ai_fragment = 2131558478;
    public static int chat_fragment = 2131558479;
    public static int chat_item = 2131558480;
    public static int chat_visit_waiting_room_layout = 2131558481;
    public static int choose_language = 2131558482;
    public static int choose_location = 2131558483;
    public static int choose_location_dropdown = 2131558484;
    public static int choose_location_spinner = 2131558485;
    public static int choose_pharmacy = 2131558486;
    public static int choose_pharmacy_list = 2131558487;
    public static int choose_pharmacy_list_item = 2131558488;
    public static int choose_who_menu_item = 2131558489;
    public static int complete_enrollment = 2131558520;
    public static int confirmation_snackbar_layout = 2131558521;
    public static int consumer_feedback = 2131558522;
    public static int consumer_home = 2131558523;
    public static int consumer_home_webview = 2131558524;
    public static int consumer_ratings_dialog_fragment = 2131558525;
    public static int contact_us = 2131558526;
    public static int content_disclaimer = 2131558527;
    public static int content_two_factor_auth_setup = 2131558528;
    public static int content_two_factor_auth_verification_code = 2131558529;
    public static int content_two_factor_partial_auth_setup = 2131558530;
    public static int custom_dialog = 2131558531;
    public static int date_picker = 2131558532;
    public static int dependent_match_found_fragment = 2131558533;
    public static int dependents_menu_item = 2131558534;
    public static int disclaimer = 2131558550;
    public static int dropdown_text_item = 2131558551;
    public static int edi_check_fragment = 2131558552;
    public static int edi_feed_controlled_error = 2131558553;
    public static int edi_health_plan_error_best_effort = 2131558554;
    public static int edit_phone_number = 2131558555;
    public static int edit_photo = 2131558556;
    public static int edit_video = 2131558557;
    public static int empty_spinner_dropdown_row = 2131558558;
    public static int end_conversation = 2131558559;
    public static int enter_passcode = 2131558560;
    public static int existing_account_mobile_enrolled = 2131558561;
    public static int existing_account_web_enrolled = 2131558562;
    public static int experience_improved_mobile_enrolled = 2131558563;
    public static int experience_improved_web_enrolled = 2131558564;
    public static int explain_alarms_dialog_fragment = 2131558565;

    public static int external_practice_view = 2131558566;
    public static int faq_fragment = 2131558567;
    public static int filter_layout = 2131558568;
    public static int first_available_fragment = 2131558570;
    public static int floating_label_dropdown = 2131558571;
    public static int floating_label_text_input = 2131558572;
    public static int forgot_email = 2131558573;
    public static int forgot_email_member_found = 2131558574;
    public static int forgot_password = 2131558575;
    public static int forgot_password_improved = 2131558576;
    public static int forgot_password_reset_success = 2131558577;
    public static int form_filter_dropdown = 2131558578;
    public static int form_filter_spinner = 2131558579;
    public static int form_filter_spinner_padleft = 2131558580;
    public static int fragment_add_dependent = 2131558581;
    public static int fragment_choose_pharmacy_type = 2131558582;
    public static int fragment_insurance_description = 2131558583;
    public static int fragment_practice_provider_filter = 2131558584;
    public static int fragment_social_dialog = 2131558585;
    public static int fragment_two_factor_authentication = 2131558586;
    public static int fragment_two_factor_authentication_validation = 2131558587;
    public static int gender_support_edit_layout = 2131558588;
    public static int gender_support_view_layout = 2131558589;
    public static int get_started_fragment = 2131558590;
    public static int get_started_list_header = 2131558591;
    public static int get_started_rx_banner = 2131558592;
    public static int get_started_visit_modality_header = 2131558593;
    public static int group_key = 2131558594;
    public static int guest_waiting_room = 2131558595;
    public static int health_plan_card_image = 2131558596;
    public static int health_plan_fragment = 2131558597;
    public static int health_plan_suppress_charge_fragment = 2131558598;
    public static int health_summary = 2131558599;
    public static int health_summary_divider = 2131558600;
    public static int health_summary_record_detail = 2131558601;
    public static int health_summary_record_name = 2131558602;
    public static int indeterminate_progress_layout = 2131558605;
    public static int intake_tech_check_camera_layout = 2131558606;
    public static int intake_tech_check_mic_layout = 2131558607;
    public static int intake_tech_check_speaker_layout = 2131558608;
    public static int intake_tech_check_view = 2131558609;
    public static int intake_tech_check_web_view = 2131558610;
    public static int invite_guest_dialog_fragment = 2131558611;
    public static int join_video_conference = 2131558612;
    public static int layout_vitals = 2131558613;
    public static int link_dependent_fragment = 2131558614;
    public static int list_item_appointment_time = 2131558615;
    public static int location_picker_dialog = 2131558616;
    public static int login = 2131558617;
    public static int login_assistance = 2131558618;
    public static int mailbox = 2131558619;
    public static int mailbox_footer = 2131558620;
    public static int matchmaker_chevrons = 2131558621;
    public static int matchmaker_fragment = 2131558622;
    public static int matchmaker_intro_fragment = 2131558623;
    public static int medical_history_content = 2131558624;
    public static int medical_history_fragment = 2131558625;
    public static int medical_history_header = 2131558626;
    public static int medical_history_nkda = 2131558627;
    public static int medications_fragment = 2131558628;
    public static int medications_list = 2131558629;
    public static int medications_list_item = 2131558630;
    public static int member_disclaimer = 2131558631;
    public static int menu_drawer_item = 2131558632;
    public static int menu_drawer_listview_include = 2131558633;
    public static int menu_drawer_sub_item = 2131558634;
    public static int message_account = 2131558635;
    public static int message_detail = 2131558636;
    public static int message_detail_fragment = 2131558637;
    public static int message_in_list = 2131558638;
    public static int migration_popup_layout = 2131558639;
    public static int msg_attachment_in_list = 2131558640;
    public static int multiline_consumer_feedback_dropdown_item = 2131558643;
    public static int multiline_consumer_feedback_spinner = 2131558644;
    public static int multiple_match = 2131558645;
    public static int my_account = 2131558646;
    public static int my_account_edit = 2131558647;
    public static int my_dependent = 2131558648;
    public static int my_dependents = 2131558649;
    public static int my_dependents_fragment = 2131558650;
    public static int my_health_plan = 2131558651;
    public static int my_health_plan_fragment = 2131558652;
    public static int my_preferences_layout = 2131558653;
    public static int name_search_header = 2131558654;
    public static int name_search_practice_list_item = 2131558655;
    public static int name_search_results = 2131558656;
    public static int new_message = 2131558657;
    public static int new_message_fragment = 2131558658;
    public static int no_practice_in_category = 2131558659;
    public static int partial_match = 2131558675;
    public static int passcode_boxes = 2131558676;
    public static int password_hint = 2131558677;
    public static int password_hints = 2131558678;
    public static int payment_info_fragment = 2131558679;
    public static int payment_information_fragment = 2131558680;
    public static int phone_visit_waiting_room_layout = 2131558681;
    public static int practice_card = 2131558682;
    public static int practice_card_wcag = 2131558683;
    public static int practice_default_details = 2131558684;
    public static int practice_filter_fragment = 2131558685;
    public static int practice_filter_layout = 2131558686;
    public static int practice_list_footer_view = 2131558687;
    public static int practice_list_item = 2131558688;
    public static int practices = 2131558689;
    public static int practices_tab = 2131558690;
    public static int provider_ask_me_auto_transfer = 2131558691;
    public static int provider_auto_transfer = 2131558692;
    public static int provider_available_list_empty = 2131558693;
    public static int provider_default_details = 2131558694;
    public static int provider_details = 2131558695;
    public static int provider_details_fragment = 2131558696;
    public static int provider_details_waiting_room = 2131558697;
    public static int provider_filter_item = 2131558698;
    public static int provider_list_empty_template = 2131558699;
    public static int provider_loading_animation = 2131558700;
    public static int provider_on_call_list_empty = 2131558701;
    public static int provider_schedule_list_empty = 2131558702;
    public static int provider_transferred = 2131558703;
    public static int providers = 2131558704;
    public static int providers_available_list_item = 2131558705;
    public static int providers_available_tab = 2131558706;
    public static int providers_on_call_tab = 2131558707;
    public static int providers_ondemand_list_item = 2131558708;
    public static int providers_schedule_list_item = 2131558709;
    public static int providers_schedule_tab = 2131558710;
    public static int providers_searched = 2131558711;
    public static int request_appointment = 2131558712;
    public static int request_appointment_payment = 2131558713;
    public static int request_appointment_reminder = 2131558714;
    public static int review_insurance = 2131558715;
    public static int scheduled_maintenance = 2131558716;
    public static int security_codes = 2131558717;
    public static int select_pharmacy = 2131558721;
    public static int select_pharmacy_map = 2131558722;

    public static int settings = 2131558723;
    public static int settings_content = 2131558724;
    public static int settings_menu_item = 2131558725;
    public static int share_dependent_profile_fragment = 2131558726;
    public static int share_health_summary_section = 2131558727;

    public static int shipping_address_fragment = 2131558728;

    public static int show_appointments = 2131558729;
    public static int show_providers = 2131558730;

    public static int speed_pass_fragment = 2131558731;

    public static int splash = 2131558732;

    public static int start_appointment = 2131558733;
    public static int start_video_participant = 2131558734;
    public static int state_formularies = 2131558735;
    public static int subcategory_availability_card = 2131558736;
    public static int subcategory_availability_list_item = 2131558737;
    public static int subcategory_item_view = 2131558738;
    public static int take_photo = 2131558740;
    public static int tech_check_item = 2131558741;
    public static int tell_us_about_yourself = 2131558742;
    public static int terms_of_use = 2131558743;

    public static int text_bubble = 2131558744;

    public static int topics_list_item = 2131558745;
    public static int triage_question_list_item = 2131558746;

    public static int tutorial = 2131558747;

    public static int tutorial_page_1 = 2131558748;
    public static int tutorial_page_2 = 2131558749;

    public static int tyto_completion_fragment = 2131558750;

    public static int tyto_integration_exam_data_content = 2131558751;
    public static int tyto_integration_exam_data_fragment = 2131558752;
    public static int tyto_integration_exam_data_header = 2131558753;
    public static int tyto_integration_fragment = 2131558754;
    public static int tyto_integration_pairing_fragment = 2131558755;
    public static int tyto_live_stream_visit_section = 2131558756;
    public static int tyto_network_info = 2131558757;
    public static int tyto_qr_status_fragment = 2131558758;
    public static int tyto_qrcode_fragment = 2131558759;
    public static int tyto_ssid_layout = 2131558760;
    public static int unshared_dependent_item = 2131558761;
    public static int update_health_plan = 2131558762;
    public static int updated_terms_of_use = 2131558763;
    public static int uploading_progress_bar = 2131558764;
    public static int url_overrides = 2131558765;
    public static int video_callback = 2131558766;
    public static int video_conference_console = 2131558767;
    public static int video_conference_ended = 2131558768;
    public static int video_console = 2131558769;
    public static int video_control_bar = 2131558770;
    public static int visit_ended = 2131558771;
    public static int visit_modality_item = 2131558772;

    public static int visit_waiting_room = 2131558773;

    public static int vitals_fragment = 2131558774;

    public static int webview = 2131558775;

    public static int wrapup = 2131558776;

    public static int wrapup_email_textline = 2131558777;

    public static int wrapup_fragment = 2131558778;

    public static int wrapup_share_report_listitem = 2131558779;

    public static int your_visit_fragment = 2131558780;
    private layout() {
    }
  }

  public static final class menu {

    public static int filters_menu = 2131623937;
    public static int menu_two_factor_auth = 2131623938;
    public static int msg_detail_menu = 2131623939;
    public static int msg_menu = 2131623940;
    public static int options_menu = 2131623941;

    public static int reply_fwd_menu = 2131623947;
    public static int pharmacy_list_toggle = 2131623942;
    public static int pharmacy_map_toggle = 2131623943;
    public static int practices_menu = 2131623944;
    public static int providers_menu = 2131623945;
    public static int providers_search_menu = 2131623946;
    private menu() {
    }
  }

  public static final class mipmap {

    public static int ic_launcher = 2131689472;
    public static int ic_launcher_background = 2131689473;
    public static int ic_launcher_round = 2131689475;
    private mipmap() {
    }
  }

  public static final class raw {

    public static int ca_certificates = 2131820544;
    public static int intake_speaker_check_sound = 2131820546;

    public static int mobile_waiting_room = 2131820548;
    public static int prov_enter_eng_alert = 2131820549;

    private raw() {
    }
  }

  public static final class string {

    public static int about_taldavo_copyright = 2131886107;
    public static int about_csr_number_underlined = 2131886108;
    public static int about_csr_text = 2131886109;
    public static int about_csr_text_wcag = 2131886110;
    public static int about_eula_link_html = 2131886111;
    public static int about_eula_link_text = 2131886112;
    public static int about_eula_text = 2131886113;
    public static int about_version_text = 2131886114;
    public static int access_not_enabled_heading = 2131886115;
    public static int access_not_enabled_subheading_nonunderlined = 2131886116;
    public static int access_not_enabled_subheading_underlined = 2131886117;
    public static int accessibility_mode_heading = 2131886119;
    public static int accessibility_mode_link_text = 2131886120;
    public static int accessibility_mode_subtext = 2131886121;
    public static int accessibility_mode_switch = 2131886122;
    public static int accessibility_mode_text = 2131886123;
    public static int accessibility_mode_title = 2131886124;
    public static int account_not_found_no_dtc_csr = 2131886125;
    public static int account_not_found_no_dtc_message = 2131886126;
    public static int account_not_found_no_dtc_title = 2131886127;
    public static int account_paired_text = 2131886128;
    public static int account_timeZone_text = 2131886129;
    public static int addPhoto_chooseExisting = 2131886130;
    public static int add_credit_card = 2131886131;
    public static int add_credit_card_btn_text = 2131886132;
    public static int add_credit_card_label = 2131886133;
    public static int add_dependent_added = 2131886134;
    public static int add_dependent_enrollment_error = 2131886135;
    public static int add_dependent_gender_error_text = 2131886136;
    public static int add_dependent_multi_parent_legal_text = 2131886137;
    public static int add_dependent_primary_subscriberText = 2131886138;
    public static int add_dependent_question = 2131886139;
    public static int add_dependent_relationship_infoText = 2131886140;
    public static int add_dependent_validation_dob = 2131886141;
    public static int add_dependent_validation_dob_invalid = 2131886142;
    public static int add_dependent_validation_dob_overage = 2131886143;
    public static int add_dependent_validation_firstName = 2131886144;
    public static int add_dependent_validation_lastName = 2131886145;
    public static int add_dependent_validation_middleInitial = 2131886146;
    public static int add_dependent_validation_middleName = 2131886147;
    public static int add_dependent_welcome = 2131886148;
    public static int add_image_or_video = 2131886149;
    public static int add_new_dependent = 2131886150;
    public static int add_photo_disclaimer = 2131886151;
    public static int address1_validation_pattern = 2131886152;
    public static int address2_validation_pattern = 2131886153;
    public static int address_country_alertdialog = 2131886154;
    public static int address_state_alertdialog = 2131886155;
    public static int adwords_conversion_key = 2131886156;
    public static int adwords_test_conversion_key = 2131886157;
    public static int ai_chat_title = 2131886158;
    public static int all_available_appointment_times = 2131886159;
    public static int all_services = 2131886160;
    public static int app_name = 2131886162;
    public static int app_skip = 2131886163;
    public static int apply_coupon_hint = 2131886166;
    public static int appointmentDetails_title = 2131886167;
    public static int appointment_at = 2131886168;
    public static int appointment_detail_cancel_appointment = 2131886169;
    public static int appointment_detail_do_not_cancel_appointment = 2131886170;
    public static int appointment_details_button_cancelAppointment = 2131886171;
    public static int appointment_details_button_startVisit = 2131886172;
    public static int appointment_details_call = 2131886173;
    public static int appointment_details_cancelAppointment_error_text = 2131886174;
    public static int appointment_details_cancelAppointment_text = 2131886175;
    public static int appointment_details_csr = 2131886176;
    public static int appointment_details_device_not_supported = 2131886177;
    public static int appointment_details_early_text = 2131886178;
    public static int appointment_details_for = 2131886179;
    public static int appointment_details_header_begin_text = 2131886180;
    public static int appointment_details_header_cancelled = 2131886181;
    public static int appointment_details_header_complete_text = 2131886182;
    public static int appointment_details_header_device_not_supported = 2131886183;
    public static int appointment_details_header_early_text = 2131886184;
    public static int appointment_details_header_greeting = 2131886185;
    public static int appointment_details_header_in_progress_text = 2131886186;
    public static int appointment_details_header_late_text = 2131886187;
    public static int appointment_details_header_mobile_not_supported = 2131886188;
    public static int appointment_details_header_no_providers = 2131886189;
    public static int appointment_details_mobile_not_supported = 2131886190;
    public static int appointment_details_phone_visit_header_early_text = 2131886191;
    public static int appointment_details_questions = 2131886192;
    public static int appointment_details_reschedule = 2131886193;
    public static int appointment_details_startDate = 2131886194;
    public static int appointment_details_startDate_banner = 2131886195;
    public static int appointment_details_startDate_tablet = 2131886196;
    public static int appointment_details_startTime = 2131886197;
    public static int appointment_details_with_first_available = 2131886198;
    public static int appointment_details_with_provider = 2131886199;
    public static int appointment_error_expired = 2131886200;
    public static int appointment_error_expired_call = 2131886201;
    public static int appointment_error_invalid = 2131886202;
    public static int appointment_error_phone_text = 2131886203;
    public static int appointment_error_unknown_text = 2131886204;
    public static int appointment_reminder = 2131886205;
    public static int appointment_reminder_add_phone_platform_url = 2131886206;
    public static int appointment_reminder_button_startAppointment = 2131886207;
  }

}
