package com.beldavel.LLAdmobManager;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772001;
        public static final int adSizes = 2130772002;
        public static final int adUnitId = 2130772003;
        public static final int circleCrop = 2130772177;
        public static final int imageAspectRatio = 2130772176;
        public static final int imageAspectRatioAdjust = 2130772175;
        public static final int buttonSize = 2130772207;
        public static final int colorScheme = 2130772208;
        public static final int scopeUris = 2130772209;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131492979;
        public static final int common_google_signin_btn_text_dark_default = 2131492865;
        public static final int common_google_signin_btn_text_dark_disabled = 2131492866;
        public static final int common_google_signin_btn_text_dark_focused = 2131492867;
        public static final int common_google_signin_btn_text_dark_pressed = 2131492868;
        public static final int common_google_signin_btn_text_light = 2131492980;
        public static final int common_google_signin_btn_text_light_default = 2131492869;
        public static final int common_google_signin_btn_text_light_disabled = 2131492870;
        public static final int common_google_signin_btn_text_light_focused = 2131492871;
        public static final int common_google_signin_btn_text_light_pressed = 2131492872;
        public static final int common_google_signin_btn_tint = 2131492981;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837614;
        public static final int common_google_signin_btn_icon_dark = 2130837615;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837616;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837617;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837618;
        public static final int common_google_signin_btn_icon_disabled = 2130837619;
        public static final int common_google_signin_btn_icon_light = 2130837620;
        public static final int common_google_signin_btn_icon_light_focused = 2130837621;
        public static final int common_google_signin_btn_icon_light_normal = 2130837622;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837623;
        public static final int common_google_signin_btn_text_dark = 2130837624;
        public static final int common_google_signin_btn_text_dark_focused = 2130837625;
        public static final int common_google_signin_btn_text_dark_normal = 2130837626;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837627;
        public static final int common_google_signin_btn_text_disabled = 2130837628;
        public static final int common_google_signin_btn_text_light = 2130837629;
        public static final int common_google_signin_btn_text_light_focused = 2130837630;
        public static final int common_google_signin_btn_text_light_normal = 2130837631;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837632;
        public static final int googleg_disabled_color_18 = 2130837633;
        public static final int googleg_standard_color_18 = 2130837634;
        public static final int ic_plusone_medium_off_client = 2130837636;
        public static final int ic_plusone_small_off_client = 2130837637;
        public static final int ic_plusone_standard_off_client = 2130837638;
        public static final int ic_plusone_tall_off_client = 2130837639;
    }
    public static final class id {
        public static final int auto = 2131558456;
        public static final int dark = 2131558457;
        public static final int light = 2131558458;
        public static final int wide = 2131558455;
        public static final int adjust_height = 2131558440;
        public static final int adjust_width = 2131558441;
        public static final int none = 2131558420;
        public static final int button = 2131558465;
        public static final int center = 2131558467;
        public static final int icon_only = 2131558453;
        public static final int standard = 2131558454;
        public static final int wrap_content = 2131558432;
        public static final int normal = 2131558416;
        public static final int radio = 2131558502;
        public static final int text = 2131558411;
        public static final int text2 = 2131558412;
    }
    public static final class array {
    }
    public static final class string {
        public static final int s1 = 2131230778;
        public static final int common_google_play_services_update_button = 2131230770;
        public static final int common_google_play_services_install_text = 2131230764;
        public static final int common_google_play_services_notification_channel_name = 2131230766;
        public static final int s5 = 2131230782;
        public static final int common_google_play_services_enable_text = 2131230761;
        public static final int common_signin_button_text_long = 2131230777;
        public static final int common_google_play_services_update_text = 2131230771;
        public static final int common_open_on_phone = 2131230775;
        public static final int common_google_play_services_updating_text = 2131230773;
        public static final int common_google_play_services_unknown_issue = 2131230768;
        public static final int app_name = 2131230800;
        public static final int common_google_play_services_notification_ticker = 2131230767;
        public static final int common_google_play_services_install_title = 2131230765;
        public static final int s2 = 2131230779;
        public static final int common_google_play_services_enable_button = 2131230760;
        public static final int common_google_play_services_install_button = 2131230763;
        public static final int common_google_play_services_unsupported_text = 2131230769;
        public static final int s6 = 2131230783;
        public static final int s3 = 2131230780;
        public static final int common_google_play_services_wear_update_text = 2131230774;
        public static final int common_google_play_services_enable_title = 2131230762;
        public static final int s4 = 2131230781;
        public static final int common_google_play_services_update_title = 2131230772;
        public static final int s7 = 2131230784;
        public static final int common_signin_button_text = 2131230776;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131623940;
    }
    public static final class layout {
    }
    public static final class raw {
    }
    public static final class dimen {
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131362076;
    }
    public static final class styleable {
        public static final int[] SignInButton = { 2130772207, 2130772208, 2130772209 };
        public static final int SignInButton_scopeUris = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int[] LoadingImageView = { 2130772175, 2130772176, 2130772177 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] AdsAttrs = { 2130772001, 2130772002, 2130772003 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    }
}
