package com.yh.materialdesign;

public final class R {
	public static final class anim {
		public static final int bottomitem_in = 0x7f040000;
		public static final int progress_indeterminate_animation = 0x7f040005;
		public static final int snackbar_hide_animation = 0x7f04000b;
		public static final int snackbar_show_animation = 0x7f04000c;
		public static final int topitem_in = 0x7f04000d;
	}
	public static final class attr {
		public static final int accentTypeface = 0x7f010010;
		public static final int animate = 0x7f010007;
		public static final int baseColor = 0x7f010008;
		public static final int check = 0x7f010005;
		public static final int errorColor = 0x7f01000b;
		public static final int floatingLabel = 0x7f01000a;
		public static final int floatingLabelText = 0x7f010011;
		public static final int helperText = 0x7f01000f;
		public static final int hideUnderline = 0x7f010012;
		public static final int iconFloat = 0x7f010006;
		public static final int max = 0x7f010001;
		public static final int maxCharacters = 0x7f01000c;
		public static final int min = 0x7f010002;
		public static final int minBottomTextLines = 0x7f01000e;
		public static final int paper_color = 0x7f010017;
		public static final int paper_corner_radius = 0x7f010018;
		public static final int paper_font = 0x7f010016;
		public static final int paper_shadow_color = 0x7f01001c;
		public static final int paper_shadow_offset_x = 0x7f01001a;
		public static final int paper_shadow_offset_y = 0x7f01001b;
		public static final int paper_shadow_radius = 0x7f010019;
		public static final int paper_text = 0x7f010013;
		public static final int paper_text_color = 0x7f010015;
		public static final int paper_text_size = 0x7f010014;
		public static final int primaryColor = 0x7f010009;
		public static final int progress = 0x7f010004;
		public static final int showNumberIndicator = 0x7f010000;
		public static final int singleLineEllipsis = 0x7f01000d;
		public static final int value = 0x7f010003;
	}
	public static final class color {
		public static final int card_background = 0x7f060001;
		public static final int card_shadow = 0x7f060002;
		public static final int green = 0x7f060000;
		public static final int lite_blue = 0x7f060003;
		public static final int paper_button_color = 0x7f060005;
		public static final int paper_button_shadow_color = 0x7f060006;
		public static final int paper_text_color = 0x7f060004;
	}
	public static final class dimen {
		public static final int bottom_ellipsis_height = 0x7f070009;
		public static final int default_padding_bottom = 0x7f070004;
		public static final int default_padding_top = 0x7f070003;
		public static final int floating_label_text_size = 0x7f070007;
		public static final int inner_components_spacing = 0x7f070008;
		public static final int inner_padding_left = 0x7f070005;
		public static final int inner_padding_right = 0x7f070006;
		public static final int paper_button_corner_radius = 0x7f070001;
		public static final int paper_padding = 0x7f070002;
		public static final int paper_text_size = 0x7f070000;
	}
	public static final class drawable {
		public static final int background_button = 0x7f020001;
		public static final int background_button_float = 0x7f020002;
		public static final int background_button_rectangle = 0x7f020003;
		public static final int background_checkbox = 0x7f020004;
		public static final int background_checkbox_check = 0x7f020005;
		public static final int background_checkbox_uncheck = 0x7f020006;
		public static final int background_progress = 0x7f020007;
		public static final int background_switch_ball_uncheck = 0x7f020008;
		public static final int background_transparent = 0x7f020009;
		public static final int button = 0x7f020016;
		public static final int dialog_background = 0x7f020044;
		public static final int float_button1_shadowp = 0x7f020049;
		public static final int float_button_shadow1 = 0x7f02004a;
		public static final int ic_launcher = 0x7f02005d;
		public static final int ic_reloj_max = 0x7f020062;
		public static final int material_card = 0x7f020103;
		public static final int material_card_nos = 0x7f020104;
		public static final int material_card_nos_pressed = 0x7f020105;
		public static final int shadow_down = 0x7f02019b;
		public static final int shadow_right = 0x7f02019c;
		public static final int sprite_check = 0x7f0201ad;
	}
	public static final class id {
		public static final int blue = 0x7f0d00b9;
		public static final int button = 0x7f0d0045;
		public static final int buttonFloat = 0x7f0d0047;
		public static final int buttonFloatSmall = 0x7f0d0048;
		public static final int buttonLayout = 0x7f0d0256;
		public static final int buttonflat = 0x7f0d0044;
		public static final int button_accept = 0x7f0d0166;
		public static final int button_cancel = 0x7f0d0165;
		public static final int checkBox = 0x7f0d0049;
		public static final int contentDialog = 0x7f0d0163;
		public static final int contentView = 0x7f0d0254;
		public static final int empty_view = 0x7f0d0257;
		public static final int green = 0x7f0d00b8;
		public static final int highlight = 0x7f0d0011;
		public static final int layout = 0x7f0d0043;
		public static final int material_background = 0x7f0d0253;
		public static final int message = 0x7f0d0164;
		public static final int message_content_view = 0x7f0d0255;
		public static final int none = 0x7f0d0012;
		public static final int normal = 0x7f0d0013;
		public static final int number_indicator_spinner_content = 0x7f0d031a;
		public static final int progressBarCircularIndetermininate = 0x7f0d004e;
		public static final int progressBarIndeterminate = 0x7f0d004c;
		public static final int progressBarIndeterminateDeterminate = 0x7f0d004d;
		public static final int progressDeterminate = 0x7f0d004b;
		public static final int red = 0x7f0d00b7;
		public static final int scroll = 0x7f0d0042;
		public static final int shape_bacground = 0x7f0d045a;
		public static final int slider = 0x7f0d0046;
		public static final int snackbar = 0x7f0d042f;
		public static final int switchView = 0x7f0d004a;
		public static final int text = 0x7f0d0120;
		public static final int title = 0x7f0d00ca;
		public static final int viewColor = 0x7f0d00b6;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030009;
		public static final int color_selector = 0x7f03003e;
		public static final int dialog = 0x7f03006e;
		public static final int layout_materialdialog = 0x7f0300bc;
		public static final int number_indicator_spinner = 0x7f0300ff;
		public static final int snackbar = 0x7f030193;
		public static final int text = 0x7f0301a6;
	}
	public static final class string {
		public static final int app_name = 0x7f080000;
	}
	public static final class styleable {
		public static final int CustomAttributes_animate = 7;
		public static final int CustomAttributes_check = 5;
		public static final int CustomAttributes_iconFloat = 6;
		public static final int CustomAttributes_max = 1;
		public static final int CustomAttributes_min = 2;
		public static final int CustomAttributes_progress = 4;
		public static final int CustomAttributes_showNumberIndicator = 0;
		public static final int CustomAttributes_value = 3;
		public static final int ListView_android_divider = 1;
		public static final int ListView_android_dividerHeight = 2;
		public static final int ListView_android_footerDividersEnabled = 4;
		public static final int ListView_android_headerDividersEnabled = 3;
		public static final int ListView_android_entries = 0;
		public static final int ListView_android_overScrollFooter = 6;
		public static final int ListView_android_overScrollHeader = 5;
		public static final int MaterialEditText_accentTypeface = 8;
		public static final int MaterialEditText_baseColor = 0;
		public static final int MaterialEditText_errorColor = 3;
		public static final int MaterialEditText_floatingLabel = 2;
		public static final int MaterialEditText_floatingLabelText = 9;
		public static final int MaterialEditText_helperText = 7;
		public static final int MaterialEditText_hideUnderline = 10;
		public static final int MaterialEditText_maxCharacters = 4;
		public static final int MaterialEditText_minBottomTextLines = 6;
		public static final int MaterialEditText_primaryColor = 1;
		public static final int MaterialEditText_singleLineEllipsis = 5;
		public static final int PaperButton_paper_color = 4;
		public static final int PaperButton_paper_corner_radius = 5;
		public static final int PaperButton_paper_font = 3;
		public static final int PaperButton_paper_shadow_color = 9;
		public static final int PaperButton_paper_shadow_offset_x = 7;
		public static final int PaperButton_paper_shadow_offset_y = 8;
		public static final int PaperButton_paper_shadow_radius = 6;
		public static final int PaperButton_paper_text = 0;
		public static final int PaperButton_paper_text_color = 2;
		public static final int PaperButton_paper_text_size = 1;
		public static final int ZrcAbsListView_android_cacheColorHint = 5;
		public static final int ZrcAbsListView_android_choiceMode = 6;
		public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
		public static final int ZrcAbsListView_android_listSelector = 0;
		public static final int ZrcAbsListView_android_scrollingCache = 3;
		public static final int ZrcAbsListView_android_smoothScrollbar = 7;
		public static final int ZrcAbsListView_android_stackFromBottom = 2;
		public static final int ZrcAbsListView_android_transcriptMode = 4;
		public static final int[] CustomAttributes = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
		public static final int[] ListView = { 0x010100b2, 0x01010129, 0x0101012a, 0x0101022e, 0x0101022f, 0x010102c2, 0x010102c3 };
		public static final int[] MaterialEditText = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
		public static final int[] PaperButton = { 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c };
		public static final int[] ZrcAbsListView = { 0x010100fb, 0x010100fc, 0x010100fd, 0x010100fe, 0x01010100, 0x01010101, 0x0101012b, 0x01010231 };
	}
}
