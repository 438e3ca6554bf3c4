package com.jalriria.rewardsstore_sdk;

/** Application-specific resources only */
public final class R {
    private R() {}

    public static final class layout {
        public static final int activity_web_view = 2131558429;

        private layout() {}
    }

    public static final class color {
        public static final int black = 2131099716;
        public static final int purple_200 = 2131100419;
        public static final int purple_500 = 2131100420;
        public static final int purple_700 = 2131100421;
        public static final int teal_200 = 2131100436;
        public static final int teal_700 = 2131100437;
        public static final int white = 2131100446;

        private color() {}
    }

    public static final class string {

        public static final int app_name = 2131886185;
        public static final int player_id_error = 2131886511;

        public static final int update_alert_title = 2131886529;
        public static final int update_alert_message = 2131886528;

        public static final int login_service_error = 2131886363;

        // Resources for permission and network alerts

        public static final int permission_title = 2131886509;
        public static final int permission_location_denied = 2131886508;
        public static final int network_alert_title = 2131886491;
        public static final int network_alert_message = 2131886489;
        public static final int network_alert_positive = 2131886490;

        public static final int alert_negative = 2131886183;

        private string() {}
    }

    public static final class style {

        public static final int Theme_RewardsStorePOC = 2131952472;

        private style() {}
    }
}
