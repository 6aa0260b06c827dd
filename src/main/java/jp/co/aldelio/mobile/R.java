package jp.co.aldelio.mobile;

public final class R {

    public static final class color {
        public static int ic_launcher_background = 2131100051;

        private color() {
        }
    }

    public static final class drawable {
        public static int android12splash = 2131230888;
        public static int background = 2131230891;
        public static int ch_push_icon = 2131231081;
        public static int house_ad_cta_chevron = 2131231153;
        public static int house_ad_aldelio_logo = 2131231154;
        public static int ic_launcher_foreground = 2131231166;
        public static int ic_notification = 2131231174;
        public static int launch_background = 2131231178;
        public static int splash = 2131231280;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;

        private mipmap() {
        }
    }

    public static final class string {
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131952060;
        public static int com_google_firebase_crashlytics_version_control_info = 2131952061;
        public static int default_web_client_id = 2131952113;
        public static int facebook_app_id = 2131952123;
        public static int facebook_client_token = 2131952124;
        public static int firebase_database_url = 2131952173;
        public static int flutter_shared_pref_name = 2131952174;
        public static int gcm_defaultSenderId = 2131952181;
        public static int google_admob_app_id = 2131952185;
        public static int google_api_key = 2131952186;
        public static int google_app_id = 2131952187;
        public static int google_crash_reporting_api_key = 2131952188;
        public static int google_maps_api_key = 2131952189;
        public static int google_storage_bucket = 2131952190;
        public static int project_id = 2131952332;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 2132017477;
        public static int NormalTheme = 2132017513;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_extraction_rules = 2132148225;
        public static int backup_rules = 2132148226;

        private xml() {
        }
    }

    private R() {
    }
}
