package androidx.core;

public final class R {
	
	public static final class attr {
		
		public static final int alpha = 2130903082;
		
		public static final int font = 2130903232;
		public static final int fontProviderAuthority = 2130903234;
		public static final int fontProviderCerts = 2130903235;
		public static final int fontProviderFetchStrategy = 2130903236;
		public static final int fontProviderFetchTimeout = 2130903237;
		public static final int fontProviderPackage = 2130903238;
		public static final int fontProviderQuery = 2130903239;
		public static final int fontStyle = 2130903240;
		public static final int fontVariationSettings = 2130903241;
		public static final int fontWeight = 2130903242;
		public static final int ttcIndex = 2130903505;
	}

	
	public static final class color {
		
		public static final int androidx_core_ripple_material_light = 2131034139;
		public static final int androidx_core_secondary_text_default_material_light = 2131034140;
		public static final int notification_action_color_filter = 2131034270;
		public static final int notification_icon_bg_color = 2131034271;
	}

	
	public static final class dimen {
		
		public static final int compat_button_inset_horizontal_material = 2131099729;
		public static final int compat_button_inset_vertical_material = 2131099730;
		public static final int compat_button_padding_horizontal_material = 2131099731;
		public static final int compat_button_padding_vertical_material = 2131099732;
		public static final int compat_control_corner_material = 2131099733;
		public static final int compat_notification_large_icon_max_height = 2131099734;
		public static final int compat_notification_large_icon_max_width = 2131099735;
		public static final int notification_action_icon_size = 2131099762;
		public static final int notification_action_text_size = 2131099763;
		public static final int notification_big_circle_margin = 2131099764;
		public static final int notification_content_margin_start = 2131099765;
		public static final int notification_large_icon_height = 2131099766;
		public static final int notification_large_icon_width = 2131099767;
		public static final int notification_main_column_padding_top = 2131099768;
		public static final int notification_media_narrow_margin = 2131099769;
		public static final int notification_right_icon_size = 2131099770;
		public static final int notification_right_side_padding_top = 2131099771;
		public static final int notification_small_icon_background_padding = 2131099772;
		public static final int notification_small_icon_size_as_large = 2131099773;
		public static final int notification_subtext_size = 2131099774;
		public static final int notification_top_pad = 2131099775;
		public static final int notification_top_pad_large_text = 2131099776;
	}

	
	public static final class drawable {
		
		public static final int notification_action_background = 2131165547;
		public static final int notification_bg = 2131165548;
		public static final int notification_bg_low = 2131165549;
		public static final int notification_bg_low_normal = 2131165550;
		public static final int notification_bg_low_pressed = 2131165551;
		public static final int notification_bg_normal = 2131165552;
		public static final int notification_bg_normal_pressed = 2131165553;
		public static final int notification_icon_background = 2131165554;
		public static final int notification_template_icon_bg = 2131165555;
		public static final int notification_template_icon_low_bg = 2131165556;
		public static final int notification_tile_bg = 2131165557;
		public static final int notify_panel_notification_icon_bg = 2131165558;
	}

	
	public static final class id {
		
		public static final int accessibility_action_clickable_span = 2131230732;
		public static final int accessibility_custom_action_0 = 2131230733;
		public static final int accessibility_custom_action_1 = 2131230734;
		public static final int accessibility_custom_action_10 = 2131230735;
		public static final int accessibility_custom_action_11 = 2131230736;
		public static final int accessibility_custom_action_12 = 2131230737;
		public static final int accessibility_custom_action_13 = 2131230738;
		public static final int accessibility_custom_action_14 = 2131230739;
		public static final int accessibility_custom_action_15 = 2131230740;
		public static final int accessibility_custom_action_16 = 2131230741;
		public static final int accessibility_custom_action_17 = 2131230742;
		public static final int accessibility_custom_action_18 = 2131230743;
		public static final int accessibility_custom_action_19 = 2131230744;
		public static final int accessibility_custom_action_2 = 2131230745;
		public static final int accessibility_custom_action_20 = 2131230746;
		public static final int accessibility_custom_action_21 = 2131230747;
		public static final int accessibility_custom_action_22 = 2131230748;
		public static final int accessibility_custom_action_23 = 2131230749;
		public static final int accessibility_custom_action_24 = 2131230750;
		public static final int accessibility_custom_action_25 = 2131230751;
		public static final int accessibility_custom_action_26 = 2131230752;
		public static final int accessibility_custom_action_27 = 2131230753;
		public static final int accessibility_custom_action_28 = 2131230754;
		public static final int accessibility_custom_action_29 = 2131230755;
		public static final int accessibility_custom_action_3 = 2131230756;
		public static final int accessibility_custom_action_30 = 2131230757;
		public static final int accessibility_custom_action_31 = 2131230758;
		public static final int accessibility_custom_action_4 = 2131230759;
		public static final int accessibility_custom_action_5 = 2131230760;
		public static final int accessibility_custom_action_6 = 2131230761;
		public static final int accessibility_custom_action_7 = 2131230762;
		public static final int accessibility_custom_action_8 = 2131230763;
		public static final int accessibility_custom_action_9 = 2131230764;
		public static final int action_container = 2131230772;
		public static final int action_divider = 2131230774;
		public static final int action_image = 2131230775;
		public static final int action_text = 2131230781;
		public static final int actions = 2131230782;
		public static final int async = 2131230798;
		public static final int blocking = 2131230807;
		public static final int chronometer = 2131230825;
		public static final int dialog_button = 2131230851;
		public static final int forever = 2131230877;
		public static final int icon = 2131230891;
		public static final int icon_group = 2131230892;
		public static final int info = 2131230907;
		public static final int italic = 2131230909;
		public static final int line1 = 2131230925;
		public static final int line3 = 2131230926;
		public static final int normal = 2131231186;
		public static final int notification_background = 2131231187;
		public static final int notification_main_column = 2131231188;
		public static final int notification_main_column_container = 2131231189;
		public static final int right_icon = 2131231214;
		public static final int right_side = 2131231215;
		public static final int tag_accessibility_actions = 2131231262;
		public static final int tag_accessibility_clickable_spans = 2131231263;
		public static final int tag_accessibility_heading = 2131231264;
		public static final int tag_accessibility_pane_title = 2131231265;
		public static final int tag_screen_reader_focusable = 2131231266;
		public static final int tag_transition_group = 2131231267;
		public static final int tag_unhandled_key_event_manager = 2131231268;
		public static final int tag_unhandled_key_listeners = 2131231269;
		public static final int text = 2131231270;
		public static final int text2 = 2131231271;
		public static final int time = 2131231299;
		public static final int title = 2131231300;
	}

	
	public static final class integer {
		
		public static final int status_bar_notification_info_maxnum = 2131296261;
	}

	
	public static final class layout {
		
		public static final int custom_dialog = 2131427360;
		public static final int notification_action = 2131427365;
		public static final int notification_action_tombstone = 2131427366;
		public static final int notification_template_custom_big = 2131427367;
		public static final int notification_template_icon_group = 2131427368;
		public static final int notification_template_part_chronometer = 2131427369;
		public static final int notification_template_part_time = 2131427370;
	}

	
	public static final class string {
		
		public static final int status_bar_notification_info_overflow = 2131558795;
	}

	
	public static final class style {
		
		public static final int TextAppearance_Compat_Notification = 2131624177;
		public static final int TextAppearance_Compat_Notification_Info = 2131624178;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131624179;
		public static final int TextAppearance_Compat_Notification_Time = 2131624180;
		public static final int TextAppearance_Compat_Notification_Title = 2131624181;
		public static final int Widget_Compat_NotificationActionContainer = 2131624290;
		public static final int Widget_Compat_NotificationActionText = 2131624291;
	}

	
	public static final class styleable {
		
		public static final int[] ColorStateListItem = { 16843173, 16843551, 2130903082 };
		public static final int ColorStateListItem_alpha = 2;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_android_color = 0;
		
		public static final int[] FontFamily = { 2130903234, 2130903235, 2130903236, 2130903237, 2130903238, 2130903239 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		
		public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903232, 2130903240, 2130903241, 2130903242, 2130903505 };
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
		
		public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
		public static final int GradientColor_android_centerColor = 7;
		public static final int GradientColor_android_centerX = 3;
		public static final int GradientColor_android_centerY = 4;
		public static final int GradientColor_android_endColor = 1;
		public static final int GradientColor_android_endX = 10;
		public static final int GradientColor_android_endY = 11;
		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_startColor = 0;
		public static final int GradientColor_android_startX = 8;
		public static final int GradientColor_android_startY = 9;
		public static final int GradientColor_android_tileMode = 6;
		public static final int GradientColor_android_type = 2;
		
		public static final int[] GradientColorItem = { 16843173, 16844052 };
		public static final int GradientColorItem_android_color = 0;
		public static final int GradientColorItem_android_offset = 1;
	}

}
