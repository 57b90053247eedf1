package com.welrivel.h5client;

public final class R {

    public static final class color {
        public static final int color_base_line = 2130837521;
        public static final int color_black = 2130837522;
        public static final int color_blue = 2130837523;
        public static final int color_gary = 2130837524;
        public static final int color_gift_dialog = 2130837525;
        public static final int color_high_light_orange = 2130837526;
        public static final int color_light_orange = 2130837527;
        public static final int color_line = 2130837528;
        public static final int color_orange = 2130837529;
        public static final int color_progress = 2130837530;
        public static final int color_red = 2130837531;
        public static final int color_sign_background_canchoose = 2130837532;
        public static final int color_sign_background_dischoose = 2130837533;
        public static final int color_sign_background_ischoose = 2130837534;
        public static final int color_sign_clander = 2130837535;
        public static final int color_sign_text = 2130837536;
        public static final int color_status_bar = 2130837537;
        public static final int color_text_dischoose = 2130837538;
        public static final int color_transparent = 2130837539;
        public static final int color_white = 2130837540;
        public static final int dis_choose = 2130837541;

        private color() {
        }
    }

    private R() {
    }

    public static final class drawable {
        public static final int dalvotor_alipay = 2130968576;
        public static final int dalvotor_back_black = 2130968577;
        public static final int dalvotor_commonsdk_dialog_close = 2130968578;
        public static final int dalvotor_commonsdk_dialog_tip = 2130968579;
        public static final int dalvotor_pay_stroke = 2130968590;
        public static final int dalvotor_splash = 2130968591;
        public static final int dalvotor_wxpay = 2130968592;
        public static final int progressbar_shape = 2130968594;
        public static final int welrivel = 2130968699;
        public static final int qxyx_base_btn_selector = 2130968700;
        public static final int qxyx_dialog_white_bg = 2130968701;
        public static final int qxyx_gift_game_detail_button = 2130968702;
        public static final int qxyx_gift_game_detail_button_pressed = 2130968703;
        public static final int qxyx_goodcomment_close = 2130968704;
        public static final int qxyx_gray_btn_selector = 2130968705;
        public static final int qxyx_h5_loadding_anima = 2130968706;
        public static final int qxyx_h5_loading0 = 2130968707;
        public static final int qxyx_h5_loading1 = 2130968708;
        public static final int qxyx_h5_loading2 = 2130968709;
        public static final int qxyx_h5_loading3 = 2130968710;
        public static final int qxyx_h5_loading4 = 2130968711;
        public static final int qxyx_h5_loading5 = 2130968712;
        public static final int qxyx_h5_loading6 = 2130968713;
        public static final int qxyx_h5_loading7 = 2130968714;
        public static final int qxyx_header_close = 2130968715;
        public static final int qxyx_login_register_gray_btn = 2130968716;
        public static final int qxyx_login_register_gray_btn_click = 2130968717;
        public static final int qxyx_text_color_3_selector = 2130968718;
        public static final int qxyx_text_color_4_selector = 2130968719;
        public static final int qxyx_web_back = 2130968720;
        public static final int white_oval = 2130968721;

        private drawable() {
        }
    }

    public static final class id {
        public static final int amount = 2131034112;
        public static final int back = 2131034113;
        public static final int btnUpdateLater = 2131034132;
        public static final int btnUpdateNow = 2131034133;
        public static final int click_common = 2131034151;
        public static final int close_ignore_gift_tip = 2131034152;
        public static final int confi = 2131034153;
        public static final int good_common_img = 2131034174;
        public static final int dalvotor_commonsdk_notice_ad_close = 2131034175;
        public static final int dalvotor_commonsdk_notice_ad_img = 2131034176;
        public static final int dalvotor_loading_img = 2131034177;
        public static final int dalvotor_loading_message = 2131034178;
        public static final int ignore_gift_tip_toast = 2131034179;
        public static final int img = 2131034181;
        public static final int ll = 2131034186;
        public static final int loading_message = 2131034215;
        public static final int lodding = 2131034216;
        public static final int lodiing_text = 2131034217;
        public static final int p1 = 2131034221;
        public static final int progress_bar = 2131034222;
        public static final int qxyx_close = 2131034225;
        public static final int qxyx_dialog_action = 2131034226;
        public static final int qxyx_dialog_cancel = 2131034227;
        public static final int qxyx_dialog_content = 2131034228;
        public static final int qxyx_dialog_content1 = 2131034229;
        public static final int qxyx_dialog_content2 = 2131034230;
        public static final int qxyx_dialog_read = 2131034231;
        public static final int qxyx_dialog_title = 2131034232;
        public static final int qxyx_login_bg_iv = 2131034233;
        public static final int qxyx_webview_back = 2131034234;
        public static final int qxyx_webview_container = 2131034235;
        public static final int qxyx_webview_title = 2131034236;
        public static final int rl_confrim = 2131034237;
        public static final int root = 2131034239;
        public static final int tv_msg = 2131034255;
        public static final int tv_title = 2131034264;
        public static final int update_content_lb = 2131034269;
        public static final int update_title = 2131034270;
        public static final int upload_image = 2131034271;
        public static final int wx = 2131034275;
        public static final int zfb = 2131034277;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131099648;
        public static final int dalvotor_commonsdk_ban_dialog = 2131099649;
        public static final int dalvotor_commonsdk_notice_ad = 2131099650;
        public static final int dalvotor_commonsdk_notice_ad_land = 2131099651;
        public static final int dalvotor_pay_native = 2131099652;
        public static final int qxyx_dialog_secret = 2131099690;
        public static final int qxyx_good_comment = 2131099691;
        public static final int qxyx_h5_loading_layout = 2131099692;
        public static final int qxyx_loading = 2131099693;
        public static final int qxyx_login_bg = 2131099694;
        public static final int qxyx_webview_page = 2131099695;
        public static final int update_dialog = 2131099697;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131165184;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230721;
        public static final int AppTheme = 2131230722;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2131296256;
        public static final int network_security_config = 2131296257;

        private xml() {
        }
    }
}
