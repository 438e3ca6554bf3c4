package com.jalriria.myvegas;

public final class R {

    private R() {
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int app_icon = 0x7f0f0000;
        public static final int app_icon_round = 0x7f0f0001;
        public static final int ic_launcher_background = 0x7f0f0002;
        public static final int ic_launcher_foreground = 0x7f0f0003;

    }

    public static final class drawable {

        private drawable() {
        }

        public static final int unity_static_splash = 0x7f080238;
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 0x7f120069;
        public static final int default_web_client_id = 0x7f1200d6;
        public static final int firebase_database_url = 0x7f1200f1;
        public static final int game_view_content_description = 0x7f1200f2;
        public static final int gcm_defaultSenderId = 0x7f1200f3;
        public static final int google_api_key = 0x7f1200f4;
        public static final int google_app_id = 0x7f1200f5;
        public static final int google_crash_reporting_api_key = 0x7f1200f6;
        public static final int google_storage_bucket = 0x7f1200f7;
        public static final int project_id = 0x7f1201b0;
    }
}
