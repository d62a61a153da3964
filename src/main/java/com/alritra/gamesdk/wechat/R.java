package com.alritra.gamesdk.wechat;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 2130837619;
        public static final int fontProviderAuthority = 2130837621;
        public static final int fontProviderCerts = 2130837622;
        public static final int fontProviderFetchStrategy = 2130837623;
        public static final int fontProviderFetchTimeout = 2130837624;
        public static final int fontProviderPackage = 2130837625;
        public static final int fontProviderQuery = 2130837626;
        public static final int fontStyle = 2130837627;
        public static final int fontWeight = 2130837629;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968657;
        public static final int notification_icon_bg_color = 2130968658;
        public static final int notification_material_background_media_default_color = 2130968659;
        public static final int primary_text_default_material_dark = 2130968664;
        public static final int ripple_material_light = 2130968669;
        public static final int secondary_text_default_material_dark = 2130968670;
        public static final int secondary_text_default_material_light = 2130968671;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034196;
        public static final int compat_button_inset_vertical_material = 2131034197;
        public static final int compat_button_padding_horizontal_material = 2131034198;
        public static final int compat_button_padding_vertical_material = 2131034199;
        public static final int compat_control_corner_material = 2131034200;
        public static final int notification_action_icon_size = 2131034212;
        public static final int notification_action_text_size = 2131034213;
        public static final int notification_big_circle_margin = 2131034214;
        public static final int notification_content_margin_start = 2131034215;
        public static final int notification_large_icon_height = 2131034216;
        public static final int notification_large_icon_width = 2131034217;
        public static final int notification_main_column_padding_top = 2131034218;
        public static final int notification_media_narrow_margin = 2131034219;
        public static final int notification_right_icon_size = 2131034220;
        public static final int notification_right_side_padding_top = 2131034221;
        public static final int notification_small_icon_background_padding = 2131034222;
        public static final int notification_small_icon_size_as_large = 2131034223;
        public static final int notification_subtext_size = 2131034224;
        public static final int notification_top_pad = 2131034225;
        public static final int notification_top_pad_large_text = 2131034226;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131099742;
        public static final int notification_bg = 2131099743;
        public static final int notification_bg_low = 2131099744;
        public static final int notification_bg_low_normal = 2131099745;
        public static final int notification_bg_low_pressed = 2131099746;
        public static final int notification_bg_normal = 2131099747;
        public static final int notification_bg_normal_pressed = 2131099748;
        public static final int notification_icon_background = 2131099749;
        public static final int notification_template_icon_bg = 2131099750;
        public static final int notification_template_icon_low_bg = 2131099751;
        public static final int notification_tile_bg = 2131099752;
        public static final int notify_panel_notification_icon_bg = 2131099753;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131165190;
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165231;
        public static final int blocking = 2131165233;
        public static final int cancel_action = 2131165236;
        public static final int chronometer = 2131165241;
        public static final int end_padder = 2131165255;
        public static final int forever = 2131165261;
        public static final int icon = 2131165265;
        public static final int icon_group = 2131165266;
        public static final int info = 2131165269;
        public static final int italic = 2131165270;
        public static final int line1 = 2131165272;
        public static final int line3 = 2131165273;
        public static final int media_actions = 2131165276;
        public static final int normal = 2131165282;
        public static final int notification_background = 2131165283;
        public static final int notification_main_column = 2131165284;
        public static final int notification_main_column_container = 2131165285;
        public static final int right_icon = 2131165291;
        public static final int right_side = 2131165292;
        public static final int rl_container = 2131165293;
        public static final int status_bar_latest_event_content = 2131165320;
        public static final int tag_transition_group = 2131165324;
        public static final int text = 2131165327;
        public static final int text2 = 2131165328;
        public static final int time = 2131165331;
        public static final int title = 2131165332;
        public static final int webview;

        // Assigned here so the value is not inlined as a compile-time constant
        static {
            webview = 2131165419;
        }

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230724;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_alritra_h5;
        public static final int notification_action = 2131296287;
        public static final int notification_action_tombstone = 2131296288;
        public static final int notification_media_action = 2131296289;
        public static final int notification_media_cancel_action = 2131296290;
        public static final int notification_template_big_media = 2131296291;
        public static final int notification_template_big_media_custom = 2131296292;
        public static final int notification_template_big_media_narrow = 2131296293;
        public static final int notification_template_big_media_narrow_custom = 2131296294;
        public static final int notification_template_custom_big = 2131296295;
        public static final int notification_template_icon_group = 2131296296;
        public static final int notification_template_lines_media = 2131296297;
        public static final int notification_template_media = 2131296298;
        public static final int notification_template_media_custom = 2131296299;
        public static final int notification_template_part_chronometer = 2131296300;
        public static final int notification_template_part_time = 2131296301;

        // Assigned here so the value is not inlined as a compile-time constant
        static {
            activity_alritra_h5 = 2131296284;
        }

        private layout() {}
    }

    public static final class string {
        public static final int JRTT_clientId = 2131427330;
        public static final int JRTT_clientSecret = 2131427331;
        public static final int JRTT_payKey = 2131427332;
        public static final int LoginSDK = 2131427333;
        public static final int MI_PUSH_APP_ID = 2131427334;
        public static final int MI_PUSH_APP_KEY = 2131427335;
        public static final int PaySDKs = 2131427336;
        public static final int QHOPENSDK_APPID = 2131427337;
        public static final int QHOPENSDK_APPKEY = 2131427338;
        public static final int QHOPENSDK_PRIVATEKEY = 2131427339;
        public static final int QHOPENSDK_WXAPPID = 2131427340;
        public static final int Qihoo_isLandScape = 2131427341;
        public static final int WXAPPID;
        public static final int WXAPPKEY;
        public static final int YKGAME_APPID = 2131427344;
        public static final int YKGAME_APPKEY = 2131427345;
        public static final int YKGAME_APPNAME = 2131427346;
        public static final int YKGAME_PRIVATEKEY = 2131427347;
        public static final int allSdks = 2131427387;
        public static final int appKey = 2131427389;
        public static final int appSecret = 2131427390;
        public static final int app_name = 2131427391;
        public static final int baidu_push_api_key = 2131427422;
        public static final int banner_posId = 2131427423;
        public static final int buildNumber = 2131427426;
        public static final int buildType = 2131427427;
        public static final int client_default = 2131427429;
        public static final int coolpad_appId = 2131427472;
        public static final int coolpad_appKey = 2131427473;
        public static final int coolpad_appPrivateKey = 2131427474;
        public static final int defaultSDKs = 2131427475;
        public static final int dksdk_appid = 2131427476;
        public static final int dksdk_appkey = 2131427477;
        public static final int dksdk_appsecret = 2131427478;
        public static final int dksdk_channel = 2131427479;
        public static final int facebook_app_id = 2131427483;
        public static final int fb_login_protocol_scheme = 2131427484;
        public static final int gameID = 2131427485;
        public static final int game_icon = 2131427486;
        public static final int hall_version = 2131427489;
        public static final int huiyou_appId = 2131427490;
        public static final int huiyou_appKey = 2131427491;
        public static final int iappay_appKey = 2131427492;
        public static final int iappay_appid = 2131427493;
        public static final int iappay_pubKey = 2131427494;
        public static final int interstitial_posId = 2131427498;
        public static final int jinli_apiKey = 2131427499;
        public static final int jinli_privateKey = 2131427500;
        public static final int jinli_publicKey = 2131427501;
        public static final int jpush_appkey = 2131427502;
        public static final int lenovo_appID = 2131427503;
        public static final int lenovo_appKey = 2131427504;
        public static final int lenovodj_openId = 2131427505;
        public static final int lianzhong_appChannel = 2131427506;
        public static final int lianzhong_appid = 2131427507;
        public static final int lianzhong_appkey = 2131427508;
        public static final int lianzhong_oppo_appId = 2131427509;
        public static final int lianzhong_oppo_appKey = 2131427510;
        public static final int lianzhong_oppo_appSecret = 2131427511;
        public static final int lianzhong_vivo_appId = 2131427512;
        public static final int liebao_appKey = 2131427513;
        public static final int liebao_callback = 2131427514;
        public static final int liebao_id = 2131427515;
        public static final int main_channel_default = 2131427520;
        public static final int nearme_appId = 2131427522;
        public static final int nearme_appKey = 2131427523;
        public static final int nearme_appSecret = 2131427524;
        public static final int nearme_isSingle = 2131427525;
        public static final int nubia_appId = 2131427536;
        public static final int nubia_appKey = 2131427537;
        public static final int paychannel_default = 2131427544;
        public static final int pkgName = 2131427545;
        public static final int platform = 2131427546;
        public static final int samsung_clientId = 2131427547;
        public static final int samsung_clientSecret = 2131427548;
        public static final int screen_orientation = 2131427549;
        public static final int shareId = 2131427556;
        public static final int sogou_appKey = 2131427559;
        public static final int sogou_gid = 2131427560;
        public static final int special_default = 2131427561;
        public static final int status_bar_notification_info_overflow = 2131427562;
        public static final int subGameName = 2131427563;
        public static final int sub_channel_default = 2131427564;
        public static final int alritra_pay_properties = 2131427621;
        public static final int alritra_third_properties = 2131427622;
        public static final int ty_appId = 2131427623;
        public static final int ty_appKey = 2131427624;
        public static final int ty_clientId = 2131427625;
        public static final int ty_cloudId = 2131427626;
        public static final int ty_gameId = 2131427627;
        public static final int ty_sdk_version = 2131427628;
        public static final int ty_server_url = 2131427629;
        public static final int uc_appId = 2131427630;
        public static final int uc_cpId = 2131427631;
        public static final int ucof_appId = 2131427632;
        public static final int versionCode = 2131427633;
        public static final int versionName = 2131427634;
        public static final int vivo_appId = 2131427635;
        public static final int vivoad_appId = 2131427636;
        public static final int wifikey_aesIv = 2131427637;
        public static final int wifikey_aesKey = 2131427638;
        public static final int wifikey_appId = 2131427639;
        public static final int wifikey_channelId = 2131427640;
        public static final int wifikey_md5Key = 2131427641;
        public static final int xiaomi_appID = 2131427642;
        public static final int xiaomi_appKey = 2131427643;
        public static final int yiwan_appId = 2131427644;
        public static final int yiwan_packetId = 2131427645;
        public static final int yiwan_signKey = 2131427646;
        public static final int youku_appId = 2131427647;
        public static final int youku_appKey = 2131427648;
        public static final int youku_payKey = 2131427649;
        public static final int youyi_app_id = 2131427650;
        public static final int youyi_source_id = 2131427651;
        public static final int ysdk_appId = 2131427652;
        public static final int ysdk_model = 2131427653;
        public static final int ysdk_qq_appId = 2131427654;
        public static final int ysdk_wx_appId = 2131427655;
        public static final int yyh_appId = 2131427656;
        public static final int yyh_loginId = 2131427657;
        public static final int yyh_loginKey = 2131427658;
        public static final int yyh_priKey = 2131427659;
        public static final int yyh_pubKey = 2131427660;
        public static final int zhuoyi_appId = 2131427661;
        public static final int zhuoyi_appKey = 2131427662;
        public static final int zhuoyi_channelId = 2131427663;

        // Assigned here so the values are not inlined as compile-time constants
        static {
            WXAPPID = 2131427342;
            WXAPPKEY = 2131427343;
        }

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131493104;
        public static final int TextAppearance_Compat_Notification_Info = 2131493105;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131493106;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493107;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493108;
        public static final int TextAppearance_Compat_Notification_Media = 2131493109;
        public static final int TextAppearance_Compat_Notification_Time = 2131493110;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131493111;
        public static final int TextAppearance_Compat_Notification_Title = 2131493112;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131493113;
        public static final int Widget_Compat_NotificationActionContainer = 2131493219;
        public static final int Widget_Compat_NotificationActionText = 2131493220;

        private style() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130837621, 2130837622, 2130837623, 2130837624, 2130837625, 2130837626};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837619, 2130837627, 2130837628, 2130837629, 2130837766};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {}
    }
}
