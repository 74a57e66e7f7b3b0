package com.facebook.ads;

public final class R {

    public static final class attr {
        public static final int adSize = 2130968610;
        public static final int adSizes = 2130968611;
        public static final int adUnitId = 2130968612;
        public static final int fastScrollEnabled = 2130968778;
        public static final int fastScrollHorizontalThumbDrawable = 2130968779;
        public static final int fastScrollHorizontalTrackDrawable = 2130968780;
        public static final int fastScrollVerticalThumbDrawable = 2130968781;
        public static final int fastScrollVerticalTrackDrawable = 2130968782;
        public static final int font = 2130968783;
        public static final int fontProviderAuthority = 2130968785;
        public static final int fontProviderCerts = 2130968786;
        public static final int fontProviderFetchStrategy = 2130968787;
        public static final int fontProviderFetchTimeout = 2130968788;
        public static final int fontProviderPackage = 2130968789;
        public static final int fontProviderQuery = 2130968790;
        public static final int fontStyle = 2130968791;
        public static final int fontWeight = 2130968792;
        public static final int layoutManager = 2130968832;
        public static final int reverseLayout = 2130968961;
        public static final int spanCount = 2130968991;
        public static final int stackFromEnd = 2130968997;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark_default = 2131099714;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099715;
        public static final int common_google_signin_btn_text_dark_focused = 2131099716;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099717;
        public static final int common_google_signin_btn_text_light_default = 2131099718;
        public static final int common_google_signin_btn_text_light_disabled = 2131099719;
        public static final int common_google_signin_btn_text_light_focused = 2131099720;
        public static final int common_google_signin_btn_text_light_pressed = 2131099721;
        public static final int notification_action_color_filter = 2131099761;
        public static final int notification_icon_bg_color = 2131099762;
        public static final int notification_material_background_media_default_color = 2131099763;
        public static final int primary_text_default_material_dark = 2131099768;
        public static final int ripple_material_light = 2131099773;
        public static final int secondary_text_default_material_dark = 2131099774;
        public static final int secondary_text_default_material_light = 2131099775;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165287;
        public static final int compat_button_inset_vertical_material = 2131165288;
        public static final int compat_button_padding_horizontal_material = 2131165289;
        public static final int compat_button_padding_vertical_material = 2131165290;
        public static final int compat_control_corner_material = 2131165291;
        public static final int fastscroll_default_thickness = 2131165334;
        public static final int fastscroll_margin = 2131165335;
        public static final int fastscroll_minimum_range = 2131165336;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165347;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165348;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165349;
        public static final int notification_action_icon_size = 2131165350;
        public static final int notification_action_text_size = 2131165351;
        public static final int notification_big_circle_margin = 2131165352;
        public static final int notification_content_margin_start = 2131165353;
        public static final int notification_large_icon_height = 2131165354;
        public static final int notification_large_icon_width = 2131165355;
        public static final int notification_main_column_padding_top = 2131165356;
        public static final int notification_media_narrow_margin = 2131165357;
        public static final int notification_right_icon_size = 2131165358;
        public static final int notification_right_side_padding_top = 2131165359;
        public static final int notification_small_icon_background_padding = 2131165360;
        public static final int notification_small_icon_size_as_large = 2131165361;
        public static final int notification_subtext_size = 2131165362;
        public static final int notification_top_pad = 2131165363;
        public static final int notification_top_pad_large_text = 2131165364;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230921;
        public static final int notification_bg = 2131230922;
        public static final int notification_bg_low = 2131230923;
        public static final int notification_bg_low_normal = 2131230924;
        public static final int notification_bg_low_pressed = 2131230925;
        public static final int notification_bg_normal = 2131230926;
        public static final int notification_bg_normal_pressed = 2131230927;
        public static final int notification_icon_background = 2131230928;
        public static final int notification_template_icon_bg = 2131230929;
        public static final int notification_template_icon_low_bg = 2131230930;
        public static final int notification_tile_bg = 2131230931;
        public static final int notify_panel_notification_icon_bg = 2131230932;
    }

    public static final class id {
        public static final int action0 = 2131296262;
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296302;
        public static final int auto = 2131296303;
        public static final int blocking = 2131296308;
        public static final int button = 2131296313;
        public static final int cancel_action = 2131296315;
        public static final int center = 2131296318;
        public static final int chronometer = 2131296323;
        public static final int end_padder = 2131296359;
        public static final int forever = 2131296374;
        public static final int icon = 2131296380;
        public static final int icon_group = 2131296381;
        public static final int info = 2131296386;
        public static final int italic = 2131296389;
        public static final int item_touch_helper_previous_elevation = 2131296390;
        public static final int line1 = 2131296401;
        public static final int line3 = 2131296402;
        public static final int media_actions = 2131296423;
        public static final int none = 2131296443;
        public static final int normal = 2131296444;
        public static final int notification_background = 2131296445;
        public static final int notification_main_column = 2131296446;
        public static final int notification_main_column_container = 2131296447;
        public static final int radio = 2131296462;
        public static final int right_icon = 2131296465;
        public static final int right_side = 2131296466;
        public static final int standard = 2131296514;
        public static final int status_bar_latest_event_content = 2131296516;
        public static final int text = 2131296526;
        public static final int text2 = 2131296527;
        public static final int time = 2131296535;
        public static final int title = 2131296536;
        public static final int toolbar = 2131296539;
        public static final int wrap_content = 2131296570;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361799;
        public static final int status_bar_notification_info_maxnum = 2131361804;
    }

    public static final class layout {
        public static final int notification_action = 2131427400;
        public static final int notification_action_tombstone = 2131427401;
        public static final int notification_media_action = 2131427402;
        public static final int notification_media_cancel_action = 2131427403;
        public static final int notification_template_big_media = 2131427404;
        public static final int notification_template_big_media_custom = 2131427405;
        public static final int notification_template_big_media_narrow = 2131427406;
        public static final int notification_template_big_media_narrow_custom = 2131427407;
        public static final int notification_template_custom_big = 2131427408;
        public static final int notification_template_icon_group = 2131427409;
        public static final int notification_template_lines_media = 2131427410;
        public static final int notification_template_media = 2131427411;
        public static final int notification_template_media_custom = 2131427412;
        public static final int notification_template_part_chronometer = 2131427413;
        public static final int notification_template_part_time = 2131427414;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131624003;
        public static final int common_google_play_services_enable_text = 2131624004;
        public static final int common_google_play_services_enable_title = 2131624005;
        public static final int common_google_play_services_install_button = 2131624006;
        public static final int common_google_play_services_install_text = 2131624007;
        public static final int common_google_play_services_install_title = 2131624008;
        public static final int common_google_play_services_notification_ticker = 2131624009;
        public static final int common_google_play_services_unknown_issue = 2131624010;
        public static final int common_google_play_services_unsupported_text = 2131624011;
        public static final int common_google_play_services_update_button = 2131624012;
        public static final int common_google_play_services_update_text = 2131624013;
        public static final int common_google_play_services_update_title = 2131624014;
        public static final int common_google_play_services_updating_text = 2131624015;
        public static final int common_google_play_services_wear_update_text = 2131624016;
        public static final int common_open_on_phone = 2131624017;
        public static final int common_signin_button_text = 2131624018;
        public static final int common_signin_button_text_long = 2131624019;
        public static final int status_bar_notification_info_overflow = 2131624079;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689730;
        public static final int TextAppearance_Compat_Notification_Info = 2131689731;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689732;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689733;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689734;
        public static final int TextAppearance_Compat_Notification_Media = 2131689735;
        public static final int TextAppearance_Compat_Notification_Time = 2131689736;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689737;
        public static final int TextAppearance_Compat_Notification_Title = 2131689738;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689739;
        public static final int Theme_IAPTheme = 2131689777;
        public static final int Widget_Compat_NotificationActionContainer = 2131689858;
        public static final int Widget_Compat_NotificationActionText = 2131689859;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130968610, 2130968611, 2130968612};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = {2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968783, 2130968791, 2130968792};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] RecyclerView = {16842948, 16842993, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968832, 2130968961, 2130968991, 2130968997};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
