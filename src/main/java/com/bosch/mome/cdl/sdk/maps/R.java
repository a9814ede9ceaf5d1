package com.bosch.mome.cdl.sdk.maps;

public final class R {
    public static final class attr {
        public static final int cameraBearing = 2130772035;
        public static final int cameraTargetLat = 2130772036;
        public static final int cameraTargetLng = 2130772037;
        public static final int cameraTilt = 2130772038;
        public static final int cameraZoom = 2130772039;
        public static final int circleCrop = 2130772033;
        public static final int imageAspectRatio = 2130772032;
        public static final int imageAspectRatioAdjust = 2130772031;
        public static final int liteMode = 2130772040;
        public static final int mapType = 2130772034;
        public static final int uiCompass = 2130772041;
        public static final int uiMapToolbar = 2130772049;
        public static final int uiRotateGestures = 2130772042;
        public static final int uiScrollGestures = 2130772043;
        public static final int uiTiltGestures = 2130772044;
        public static final int uiZoomControls = 2130772045;
        public static final int uiZoomGestures = 2130772046;
        public static final int useViewLifecycle = 2130772047;
        public static final int zOrderOnTop = 2130772048;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131558445;
        public static final int common_signin_btn_dark_text_default = 2131558446;
        public static final int common_signin_btn_dark_text_disabled = 2131558447;
        public static final int common_signin_btn_dark_text_focused = 2131558448;
        public static final int common_signin_btn_dark_text_pressed = 2131558449;
        public static final int common_signin_btn_default_background = 2131558450;
        public static final int common_signin_btn_light_text_default = 2131558451;
        public static final int common_signin_btn_light_text_disabled = 2131558452;
        public static final int common_signin_btn_light_text_focused = 2131558453;
        public static final int common_signin_btn_light_text_pressed = 2131558454;
        public static final int common_signin_btn_text_dark = 2131558565;
        public static final int common_signin_btn_text_light = 2131558566;
        public static final int dtc_error_high = 2131558469;
        public static final int dtc_error_low = 2131558470;
        public static final int dtc_error_medium = 2131558471;
    }

    public static final class drawable {
        public static final int amu_bubble_mask = 2130837563;
        public static final int amu_bubble_shadow = 2130837564;
        public static final int common_full_open_on_phone = 2130837647;
        public static final int common_ic_googleplayservices = 2130837648;
        public static final int common_signin_btn_icon_dark = 2130837649;
        public static final int common_signin_btn_icon_disabled_dark = 2130837650;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837651;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837652;
        public static final int common_signin_btn_icon_disabled_light = 2130837653;
        public static final int common_signin_btn_icon_focus_dark = 2130837654;
        public static final int common_signin_btn_icon_focus_light = 2130837655;
        public static final int common_signin_btn_icon_light = 2130837656;
        public static final int common_signin_btn_icon_normal_dark = 2130837657;
        public static final int common_signin_btn_icon_normal_light = 2130837658;
        public static final int common_signin_btn_icon_pressed_dark = 2130837659;
        public static final int common_signin_btn_icon_pressed_light = 2130837660;
        public static final int common_signin_btn_text_dark = 2130837661;
        public static final int common_signin_btn_text_disabled_dark = 2130837662;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837663;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837664;
        public static final int common_signin_btn_text_disabled_light = 2130837665;
        public static final int common_signin_btn_text_focus_dark = 2130837666;
        public static final int common_signin_btn_text_focus_light = 2130837667;
        public static final int common_signin_btn_text_light = 2130837668;
        public static final int common_signin_btn_text_normal_dark = 2130837669;
        public static final int common_signin_btn_text_normal_light = 2130837670;
        public static final int common_signin_btn_text_pressed_dark = 2130837671;
        public static final int common_signin_btn_text_pressed_light = 2130837672;
        public static final int connected32x32 = 2130837676;
        public static final int disconnected32x32 = 2130837688;
        public static final int ic_launcher = 2130837725;
        public static final int ic_plusone_medium_off_client = 2130837726;
        public static final int ic_plusone_small_off_client = 2130837727;
        public static final int ic_plusone_standard_off_client = 2130837728;
        public static final int ic_plusone_tall_off_client = 2130837729;
        public static final int powered_by_google_dark = 2130837794;
        public static final int powered_by_google_light = 2130837795;
    }

    public static final class id {
        public static final int adjust_height = 2131623961;
        public static final int adjust_width = 2131623962;
        public static final int amu_text = 2131623940;
        public static final int hybrid = 2131623963;
        public static final int none = 2131623953;
        public static final int normal = 2131623949;
        public static final int satellite = 2131623964;
        public static final int terrain = 2131623965;
        public static final int webview = 2131624339;
        public static final int window = 2131624338;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427356;
    }

    public static final class layout {
        public static final int amu_info_window = 2130903141;
        public static final int amu_text_bubble = 2130903142;
        public static final int amu_webview = 2130903143;
    }

    public static final class raw {
        public static final int amu_ballon_gx_prefix = 2131099648;
        public static final int amu_basic_folder = 2131099649;
        public static final int amu_basic_placemark = 2131099650;
        public static final int amu_cdata = 2131099651;
        public static final int amu_default_balloon = 2131099652;
        public static final int amu_document_nest = 2131099653;
        public static final int amu_draw_order_ground_overlay = 2131099654;
        public static final int amu_extended_data = 2131099655;
        public static final int amu_ground_overlay = 2131099656;
        public static final int amu_ground_overlay_color = 2131099657;
        public static final int amu_inline_style = 2131099658;
        public static final int amu_multigeometry_placemarks = 2131099659;
        public static final int amu_multiple_placemarks = 2131099660;
        public static final int amu_nested_folders = 2131099661;
        public static final int amu_nested_multigeometry = 2131099662;
        public static final int amu_poly_style_boolean_alpha = 2131099663;
        public static final int amu_poly_style_boolean_numeric = 2131099664;
        public static final int amu_unknwown_folder = 2131099665;
        public static final int amu_unsupported = 2131099666;
        public static final int amu_visibility_ground_overlay = 2131099667;
        public static final int gtm_analytics = 2131099668;
    }

    public static final class string {
        public static final int common_android_wear_notification_needs_update_text = 2131165197;
        public static final int common_android_wear_update_text = 2131165198;
        public static final int common_android_wear_update_title = 2131165199;
        public static final int common_google_play_services_enable_button = 2131165200;
        public static final int common_google_play_services_enable_text = 2131165201;
        public static final int common_google_play_services_enable_title = 2131165202;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165203;
        public static final int common_google_play_services_install_button = 2131165204;
        public static final int common_google_play_services_install_text_phone = 2131165205;
        public static final int common_google_play_services_install_text_tablet = 2131165206;
        public static final int common_google_play_services_install_title = 2131165207;
        public static final int common_google_play_services_invalid_account_text = 2131165208;
        public static final int common_google_play_services_invalid_account_title = 2131165209;
        public static final int common_google_play_services_needs_enabling_title = 2131165210;
        public static final int common_google_play_services_network_error_text = 2131165211;
        public static final int common_google_play_services_network_error_title = 2131165212;
        public static final int common_google_play_services_notification_needs_installation_title = 2131165213;
        public static final int common_google_play_services_notification_needs_update_title = 2131165214;
        public static final int common_google_play_services_notification_ticker = 2131165215;
        public static final int common_google_play_services_sign_in_failed_text = 2131165216;
        public static final int common_google_play_services_sign_in_failed_title = 2131165217;
        public static final int common_google_play_services_unknown_issue = 2131165218;
        public static final int common_google_play_services_unsupported_text = 2131165219;
        public static final int common_google_play_services_unsupported_title = 2131165220;
        public static final int common_google_play_services_update_button = 2131165221;
        public static final int common_google_play_services_update_text = 2131165222;
        public static final int common_google_play_services_update_title = 2131165223;
        public static final int common_open_on_phone = 2131165224;
        public static final int common_signin_button_text = 2131165225;
        public static final int common_signin_button_text_long = 2131165226;
        public static final int commono_google_play_services_api_unavailable_text = 2131165227;
        public static final int library_dtc_missing_description = 2131166061;
        public static final int library_text_service_ready = 2131166085;
        public static final int library_text_service_searching = 2131166086;
    }

    public static final class style {
        public static final int amu_Bubble_TextAppearance_Dark = 2131296638;
        public static final int amu_Bubble_TextAppearance_Light = 2131296639;
        public static final int amu_ClusterIcon_TextAppearance = 2131296640;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130772031, 2130772032, 2130772033};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = {
                2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043,
                2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
    }
}
