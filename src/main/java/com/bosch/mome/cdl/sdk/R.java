package com.bosch.mome.cdl.sdk;

public final class R {
    public static final class drawable {
        public static final int connected32x32 = 2130837676;
        public static final int disconnected32x32 = 2130837688;
        public static final int ic_launcher = 2130837725;
    }

    public static final class string {
        public static final int library_dtc_missing_description = 2131166061;
        public static final int library_text_service_ready = 2131166085;
        public static final int library_text_service_searching = 2131166086;
    }

    public static final class color {
        public static final int dtc_error_high = 2131558469;
        public static final int dtc_error_low = 2131558470;
        public static final int dtc_error_medium = 2131558471;
    }
}
