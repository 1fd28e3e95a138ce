package com.renvara;

public final class R {

    public static final class layout {
        public static final int spdefine_spaccount_item = 0x7f03019c;

        public static final int spinner_item_byname = 0x7f03019d;
        public static final int stock_frame_list = 0x7f03019e;
        public static final int stock_frame_main = 0x7f03019f;
        public static final int stock_frame_main_sousuo = 0x7f0301a0;
        public static final int stock_info_main = 0x7f0301a1;
        public static final int tab_guide = 0x7f0301a2;
        public static final int tabmain_db_list_item = 0x7f0301a3;
        public static final int tabmian_main_item = 0x7f0301a4;
        public static final int temp = 0x7f0301a5;
        public static final int text = 0x7f0301a6;
        public static final int timeline_item = 0x7f0301a7;
        public static final int tip = 0x7f0301a8;
        public static final int txl_listview_item = 0x7f0301a9;
        public static final int welcome = 0x7f0301aa;
        public static final int welcome_guide = 0x7f0301ab;
        public static final int welcome_one = 0x7f0301ac;
        public static final int welcome_three = 0x7f0301ad;
        public static final int welcome_two = 0x7f0301ae;
        public static final int xsy_dialog_aty = 0x7f0301af;
        public static final int zrclistview_common = 0x7f0301b0;
        public static final int zrclistview_common_add = 0x7f0301b1;
        public static final int zrclistview_common_bx_one = 0x7f0301b2;
    }

    public static final class menu {
        public static final int menu_cust_list_more = 0x7f0e0000;
        public static final int menu_cust_list_more2 = 0x7f0e0001;
        public static final int menu_order_info_more = 0x7f0e0002;
    }

    public static final class string {
        public static final int action_settings = 0x7f08006f;
        public static final int add_order = 0x7f08009c;
        public static final int alter_dialog_cancel = 0x7f080060;
        public static final int alter_dialog_confirm = 0x7f08005f;
        public static final int app_name = 0x7f080000;
        public static final int companyname = 0x7f080098;
        public static final int competing = 0x7f080090;
        public static final int connect_auto_fail = 0x7f080056;
        public static final int connect_auto_reconnect = 0x7f080054;
        public static final int connect_auto_success = 0x7f080055;
        public static final int conntect_state_prompt_auth_unavailable = 0x7f080053;
        public static final int conntect_state_prompt_disconnect = 0x7f08004e;
        public static final int conntect_state_prompt_network_unavailable = 0x7f080051;
        public static final int conntect_state_prompt_other_device_login = 0x7f08004f;
        public static final int conntect_state_prompt_service_unavailable = 0x7f080052;
        public static final int conntect_state_prompt_unknow_error = 0x7f080050;
        public static final int content_description = 0x7f080006;
        public static final int converastion_list_notify_load_data = 0x7f080041;
        public static final int conversation_list_action_bar_title = 0x7f08000b;
        public static final int conversation_list_set_top = 0x7f080043;
        public static final int conversation_list_set_top_cancel = 0x7f080042;
        public static final int conversation_setting_clear_messages = 0x7f080025;
        public static final int conversation_setting_discussion_exit = 0x7f080026;
        public static final int conversation_setting_discussion_exit_failure = 0x7f080027;
        public static final int conversation_setting_exit_prompt = 0x7f080029;
        public static final int conversation_setting_get_info_failure = 0x7f080028;
        public static final int conversation_setting_history_message = 0x7f080024;
        public static final int conversation_setting_istop = 0x7f080021;
        public static final int conversation_setting_notify = 0x7f080022;
        public static final int conversation_setting_set_bg = 0x7f080023;
        public static final int conversation_setting_title = 0x7f080020;
        public static final int crm_title = 0x7f08009a;
        public static final int cust_follow = 0x7f080087;
        public static final int custfollow_add = 0x7f080088;
        public static final int custfollow_info = 0x7f080089;
        public static final int customer = 0x7f080080;
        public static final int customer_add = 0x7f080081;
        public static final int customer_info = 0x7f080082;
        public static final int customer_novisite = 0x7f080084;
        public static final int customer_total = 0x7f080083;
        public static final int customer_visited = 0x7f080085;
        public static final int customer_waitvisite = 0x7f080086;
        public static final int default_discussion_name = 0x7f080036;
        public static final int default_name = 0x7f08005e;
        public static final int dialog_converastion_cope_message = 0x7f08003e;
        public static final int dialog_converastion_delete_message = 0x7f08003f;
        public static final int dialog_converastion_istop = 0x7f08003c;
        public static final int dialog_converastion_istop_cancel = 0x7f08003d;
        public static final int dialog_converastion_remove = 0x7f080040;
        public static final int dialog_converastion_title = 0x7f08003b;
        public static final int discussion_create_failure = 0x7f080033;
        public static final int discussion_create_loading_title = 0x7f080034;
        public static final int discussion_remove_member_failure = 0x7f080035;
        public static final int epidemic = 0x7f080091;
        public static final int fanhui = 0x7f080097;
        public static final int fiancing = 0x7f08008a;
        public static final int friend_list_multi_choice_comfirt_btn = 0x7f080045;
        public static final int friend_list_multi_choice_title = 0x7f080046;
        public static final int friend_multi_choice_people_max_prompt = 0x7f080049;
        public static final int goodsreturn_info = 0x7f08008c;
        public static final int hello_world = 0x7f08006e;
        public static final int image_out_of_memeroy = 0x7f080013;
        public static final int list_converastion_emtpy_prompt = 0x7f08003a;
        public static final int loading = 0x7f08000a;
        public static final int login = 0x7f080073;
        public static final int logistics_manager = 0x7f08009b;
        public static final int message_image_send_fail = 0x7f08001f;
        public static final int message_type_draft_content = 0x7f08001d;
        public static final int message_type_image_content = 0x7f080018;
        public static final int message_type_image_text_content = 0x7f08001b;
        public static final int message_type_location_content = 0x7f08001c;
        public static final int message_type_video_content = 0x7f08001a;
        public static final int message_type_voice_content = 0x7f080019;
        public static final int new_message_more = 0x7f08005c;
        public static final int news = 0x7f08008f;
        public static final int nodata = 0x7f080095;
        public static final int notification_custom_service = 0x7f08005b;
        public static final int notification_message_discussion_add = 0x7f080063;
        public static final int notification_message_discussion_added = 0x7f080062;
        public static final int notification_message_discussion_exit = 0x7f080064;
        public static final int notification_message_discussion_is_open_invite = 0x7f080067;
        public static final int notification_message_discussion_removed = 0x7f080065;
        public static final int notification_message_discussion_rename = 0x7f080061;
        public static final int notification_message_discussion_who_removed = 0x7f080066;
        public static final int notification_new_message = 0x7f080057;
        public static final int notification_new_message_mang_p = 0x7f080059;
        public static final int notification_new_message_one_p = 0x7f080058;
        public static final int notification_new_message_one_p_one = 0x7f08005a;
        public static final int order_info = 0x7f08008b;
        public static final int packageName = 0x7f08009d;
        public static final int password = 0x7f080071;
        public static final int placard = 0x7f08008e;
        public static final int rc_conversation_setting_add_discussion_member_failure = 0x7f080031;
        public static final int rc_conversation_setting_clear_messages_prompt = 0x7f08002a;
        public static final int rc_conversation_setting_discussion_name = 0x7f08002b;
        public static final int rc_conversation_setting_discussion_open_invite = 0x7f08002c;
        public static final int rc_conversation_setting_exit_discussion_failure = 0x7f08002f;
        public static final int rc_conversation_setting_new_message_receive = 0x7f08002d;
        public static final int rc_conversation_setting_remove_discussion_member_failure = 0x7f080030;
        public static final int rc_conversation_setting_update_discussion_name = 0x7f08002e;
        public static final int rc_conversation_setting_update_discussion_name_failure = 0x7f080032;
        public static final int rc_create_chatroom_fail = 0x7f080038;
        public static final int rc_create_chatroom_notice = 0x7f080037;
        public static final int rc_default_discussion_name = 0x7f08006b;
        public static final int rc_default_group_name = 0x7f08006a;
        public static final int rc_group_conversation_list_name = 0x7f080044;
        public static final int rc_image_load_fail = 0x7f08004a;
        public static final int rc_location_fail = 0x7f080069;
        public static final int rc_location_handler = 0x7f080068;
        public static final int rc_notification_contact = 0x7f080003;
        public static final int rc_notification_msg = 0x7f080002;
        public static final int rc_notification_send = 0x7f080001;
        public static final int rc_notification_ticker_text = 0x7f080004;
        public static final int rc_public_data_process = 0x7f08005d;
        public static final int rc_rejected_by_blacklist_prompt = 0x7f08006c;
        public static final int rc_rejected_by_blacklist_voice_prompt = 0x7f08006d;
        public static final int re_start_app = 0x7f08000c;
        public static final int remember_password = 0x7f080072;
        public static final int report_add = 0x7f08007d;
        public static final int report_info = 0x7f08007b;
        public static final int reportforms = 0x7f080099;
        public static final int rich_icon_image_txt = 0x7f08000d;
        public static final int rich_icon_location_txt = 0x7f08000f;
        public static final int rich_icon_phone_txt = 0x7f080010;
        public static final int rich_icon_take_photo_txt = 0x7f08000e;
        public static final int saler = 0x7f080096;
        public static final int show_download_image_loading = 0x7f080048;
        public static final int show_download_image_title = 0x7f080047;
        public static final int show_image_comfirm = 0x7f080012;
        public static final int show_image_download_failure = 0x7f080017;
        public static final int show_image_reselect = 0x7f080011;
        public static final int show_image_save = 0x7f080014;
        public static final int show_image_save_failure = 0x7f080016;
        public static final int show_image_save_success = 0x7f080015;
        public static final int sign = 0x7f08007e;
        public static final int signlocation = 0x7f08007f;
        public static final int spdefine_info = 0x7f08007c;
        public static final int stock = 0x7f08008d;
        public static final int sys_resource_dir = 0x7f080005;
        public static final int tabmain_bb = 0x7f080076;
        public static final int tabmain_crm = 0x7f080079;
        public static final int tabmain_db = 0x7f080075;
        public static final int tabmain_main = 0x7f080074;
        public static final int tabmain_mine = 0x7f08007a;
        public static final int tabmain_qx = 0x7f080077;
        public static final int tabmain_txl = 0x7f080078;
        public static final int tag_id = 0x7f08001e;
        public static final int title_activity_maaaain = 0x7f080092;
        public static final int title_activity_main = 0x7f080093;
        public static final int typename = 0x7f080094;
        public static final int username = 0x7f080070;
        public static final int view_message_bar_send = 0x7f080007;
        public static final int view_message_bar_voice_speak = 0x7f080008;
        public static final int view_message_bar_voice_speak_end = 0x7f080009;
        public static final int voice_dialog_cancel_send = 0x7f08004c;
        public static final int voice_dialog_collect = 0x7f08004b;
        public static final int voice_dialog_time_short = 0x7f08004d;
        public static final int voice_length = 0x7f080039;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f09001a;

        public static final int AppTheme = 0x7f09000c;
        public static final int BottomDialog = 0x7f090018;
        public static final int DialogAnimation = 0x7f090019;
        public static final int MyDialogStyle = 0x7f090000;
        public static final int RcDialog = 0x7f090002;
        public static final int RcTheme = 0x7f090001;
        public static final int RcTheme_ActionBar = 0x7f090003;
        public static final int RcTheme_ActionBar_Back = 0x7f090007;
        public static final int RcTheme_ActionBar_Button = 0x7f090004;
        public static final int RcTheme_ActionBar_Title = 0x7f090005;
        public static final int RcTheme_ActionBar_Logo = 0x7f090006;
        public static final int RcTheme_Setting = 0x7f090008;
        public static final int RcTheme_Setting_Submit = 0x7f090009;
        public static final int RcTheme_Setting_HighLight = 0x7f09000a;
        public static final int RcTheme_Toolbar = 0x7f09000b;
        public static final int anim_popup_dir = 0x7f09000d;
        public static final int layout_left = 0x7f090012;
        public static final int layout_right = 0x7f090011;
        public static final int layout_Material_right = 0x7f090010;
        public static final int search_layout_Material_right = 0x7f090013;
        public static final int search_text_info_left = 0x7f090014;
        public static final int search_text_info_right = 0x7f090015;
        public static final int spinner_info_right = 0x7f090016;
        public static final int tab_line_style = 0x7f090017;
        public static final int text_info_left = 0x7f09000e;
        public static final int text_info_right = 0x7f09000f;
    }

    public static final class styleable {

        public static final int[] AsyncImageView = { 0x7f01003b, 0x7f01003c };

        public static final int[] BGABadgeView = { 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c };

        public static final int[] CircleImageView = { 0x7f01001d, 0x7f01001e };

        public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f010049, 0x7f01004b, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051 };

        public static final int[] CoverFrameLayout = { 0x7f010040, 0x7f010041, 0x7f010042 };

        public static final int[] CustomAttributes = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };

        public static final int[] LinePageIndicator = { 0x010100d4, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f010052, 0x7f010053 };

        public static final int[] ListView = { 0x010100b2, 0x01010129, 0x0101012a, 0x0101022e, 0x0101022f, 0x010102c2, 0x010102c3 };

        public static final int[] MaterialEditText = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
                0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };

        public static final int[] PaperButton = { 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
                0x7f01001a, 0x7f01001b, 0x7f01001c };

        public static final int[] PullLayout = { 0x7f010038, 0x7f010039, 0x7f01003a };

        public static final int[] RoundedImageView = { 0x0101011d, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025 };

        public static final int[] SlipButton = { 0x7f01003d, 0x7f01003e, 0x7f01003f };

        public static final int[] SwitchGroup = { 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037 };

        public static final int[] TextView_Of_Form = { 0x01010220, 0x7f01002d, 0x7f01002e, 0x7f01002f };

        public static final int[] TitlePageIndicator = { 0x01010095, 0x01010098, 0x010100d4, 0x7f01004a, 0x7f010054, 0x7f010055,
                0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e };

        public static final int[] UnderlinePageIndicator = { 0x010100d4, 0x7f01004a, 0x7f01005f, 0x7f010060, 0x7f010061 };

        public static final int[] ViewPagerIndicator = { 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048 };

        public static final int[] Yh_ActionBar = { 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033 };

        public static final int[] ZrcAbsListView = { 0x010100fb, 0x010100fc, 0x010100fd, 0x010100fe, 0x01010100, 0x01010101,
                0x0101012b, 0x01010231 };

        public static final int AsyncImageView_defDrawable = 1;
        public static final int AsyncImageView_shape = 0;
        public static final int BGABadgeView_badge_bgColor = 0;
        public static final int BGABadgeView_badge_gravity = 6;
        public static final int BGABadgeView_badge_horizontalMargin = 4;
        public static final int BGABadgeView_badge_padding = 5;
        public static final int BGABadgeView_badge_textColor = 1;
        public static final int BGABadgeView_badge_textSize = 2;
        public static final int BGABadgeView_badge_verticalMargin = 3;
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered_ = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius_ = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth_ = 3;
        public static final int CoverFrameLayout_coverView = 0;
        public static final int CoverFrameLayout_triggerLimit = 2;
        public static final int CoverFrameLayout_triggerView = 1;
        public static final int CustomAttributes_animate = 7;
        public static final int CustomAttributes_check = 5;
        public static final int CustomAttributes_iconFloat = 6;
        public static final int CustomAttributes_max = 1;
        public static final int CustomAttributes_min = 2;
        public static final int CustomAttributes_progress = 4;
        public static final int CustomAttributes_showNumberIndicator = 0;
        public static final int CustomAttributes_value = 3;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered_ = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor_ = 2;
        public static final int LinePageIndicator_strokeWidth_ = 3;
        public static final int LinePageIndicator_unselectedColor_ = 4;
        public static final int ListView_android_divider = 1;
        public static final int ListView_android_dividerHeight = 2;
        public static final int ListView_android_entries = 0;
        public static final int ListView_android_footerDividersEnabled = 4;
        public static final int ListView_android_headerDividersEnabled = 3;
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
        public static final int PullLayout_hold_adjust_type = 2;
        public static final int PullLayout_pull_limit = 0;
        public static final int PullLayout_support_over = 1;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_sriv_border_color = 6;
        public static final int RoundedImageView_sriv_border_width = 5;
        public static final int RoundedImageView_sriv_left_bottom_corner_radius = 3;
        public static final int RoundedImageView_sriv_left_top_corner_radius = 1;
        public static final int RoundedImageView_sriv_oval = 7;
        public static final int RoundedImageView_sriv_right_bottom_corner_radius = 4;
        public static final int RoundedImageView_sriv_right_top_corner_radius = 2;
        public static final int SlipButton_slipButtonBG = 0;
        public static final int SlipButton_slipButtonOff = 1;
        public static final int SlipButton_slipButtonOn = 2;
        public static final int SwitchGroup_orientation = 0;
        public static final int SwitchGroup_pinned_item = 2;
        public static final int SwitchGroup_pinned_item_array = 3;
        public static final int SwitchGroup_pinned_view = 1;
        public static final int TextView_Of_Form_android_inputType = 0;
        public static final int TextView_Of_Form_yh_info = 2;
        public static final int TextView_Of_Form_yh_key = 3;
        public static final int TextView_Of_Form_yh_title = 1;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor_ = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor_ = 1;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int Yh_ActionBar_yh_menu_action_1 = 2;
        public static final int Yh_ActionBar_yh_menu_action_2 = 3;
        public static final int Yh_ActionBar_yh_menu_home = 0;
        public static final int Yh_ActionBar_yh_menu_title = 1;
        public static final int ZrcAbsListView_android_cacheColorHint = 5;
        public static final int ZrcAbsListView_android_choiceMode = 6;
        public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
        public static final int ZrcAbsListView_android_listSelector = 0;
        public static final int ZrcAbsListView_android_scrollingCache = 3;
        public static final int ZrcAbsListView_android_smoothScrollbar = 7;
        public static final int ZrcAbsListView_android_stackFromBottom = 2;
        public static final int ZrcAbsListView_android_transcriptMode = 4;
    }

    public static final class xml {
        public static final int file_paths = 0x7f050000;
        public static final int filepath = 0x7f050001;
        public static final int provider_paths = 0x7f050002;
    }
}
