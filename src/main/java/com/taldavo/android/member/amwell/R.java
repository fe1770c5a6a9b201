package com.taldavo.android.member.amwell;

/**
 * Wrapper class for referencing resources from this module's layouts.
 */
public final class R {

    /*
     * suppress constructor
     */
    private R() {
    }

    /**
     * wrapper for bool resources.
     */
    public static final class bool {
        public static int appboy_enabled = 2131034115;
        public static int braze_enabled = 2131034130;
        public static int com_appboy_handle_push_deep_links_automatically = 2131034131;
        public static int com_appboy_push_gcm_messaging_registration_enabled = 2131034132;
        public static int crashlytics_enabled = 2131034133;
        public static int faq_javascript_enabled = 2131034139;
        public static int fiksu_tracking_enabled = 2131034140;
        public static int rate_app = 2131034147;
        public static int show_provider_language_spoken_in_settings = 2131034149;
        public static int fill_callback_number = 2131034141;
        public static int show_phone_prompt_long_wait = 2131034148;
        public static int tutorial_force_swipe_enabled = 2131034151;
        public static int tech_check_in_intake_enabled = 2131034150;
        public static int internal_build = 2131034143;

        private bool() {
        }
    }

    /**
     * wrapper for drawable resources;
     */
    public static final class drawable {
        public static int ic_logo_login = 2131231288;
        public static int ic_logo = 2131231287;
        public static int img_splash_background = 2131231394;
        public static int bg_gradient_splash = 2131231026;
        public static int com_appboy_push_small_notification_icon = 2131231122;

        private drawable() {
        }
    }

    /**
     * wrapper for mipmap resources;
     */
    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_background = 2131689473;
        public static int ic_launcher_foreground = 2131689474;
        public static int ic_launcher_round = 2131689475;

        private mipmap() {
        }
    }

    /**
     * wrapper for string resources
     */
    public static final class string {
        public static int about_eula_link_text = 2131886112;
        public static int adwords_conversion_key = 2131886156;
        public static int app_name = 2131886162;
        public static int build_revision = 2131886499;
        public static int com_appboy_api_key = 2131886582;
        public static int com_appboy_push_gcm_sender_id = 2131886583;
        public static int config_onlineCareWeb = 2131886638;
        public static int default_web_client_id = 2131886719;
        public static int display_name = 2131886734;
        public static int facebook_app_id = 2131886837;
        public static int firebase_database_url = 2131886855;
        public static int fragment_share_dialog_love_app = 2131886892;
        public static int fragment_social_dialog_tell_friends = 2131886896;
        public static int ga_tracking_id = 2131886951;
        public static int gcm_defaultSenderId = 2131886955;
        public static int gcm_project_number = 2131886956;
        public static int google_api_key = 2131886984;
        public static int google_app_id = 2131886985;
        public static int google_crash_reporting_api_key = 2131886986;
        public static int google_storage_bucket = 2131886989;
        public static int hasoffers_advertiser_id = 2131887010;
        public static int hasoffers_conversion_key = 2131887011;
        public static int maps_api_key = 2131887224;
        public static int matomo_site_id = 2131887269;
        public static int matomo_site_url = 2131887270;
        public static int online_care_base_url = 2131887430;
        public static int project_id = 2131887514;
        public static int unix_build_time = 2131887866;

        private string() {
        }
    }
}
