package com.jalriria.playlinksdk.values;

/**
 * Custom R class for SDK resource values copied from library resource ids.
 */
public final class R {
    private R() {}

    public static final class integer {
        public static final int com_braze_default_notification_accent_color = 2131427335;

        private integer() {}
    }

    public static final class drawable {
        public static final int com_braze_push_large_notification_icon = 2131230985;
        public static final int com_braze_push_small_notification_icon = 2131230986;
        public static final int large_notification_icon = 2131231119;
        public static final int small_notification_icon = 2131231282;

        private drawable() {}
    }
}
