package com.jx.android.city;

/**
 * Each constant is a layout resource ID in the 0xPPTTEEEE form. 0x7f is the app package, 0x03 is
 * the layout type and the low 16 bits are the entry index. Pass them to setContentView or
 * LayoutInflater.inflate rather than copying the numbers elsewhere. IDs can shift when layouts are
 * added or removed, so other code must never store or compare the literal values.
 */
public final class R$layout {
	/**
	 * Entry 0 is the first layout. activity_clip below is entry 1, so IDs rise by one per name in
	 * this list.
	 */
	public static final int activity_about = 0x7f030000;
	public static final int activity_clip = 0x7f030001;
	public static final int activity_dlg_hd_about = 0x7f030002;
	public static final int activity_get_recharge = 0x7f030003;
	public static final int activity_main = 0x7f030004;
	public static final int activity_phoneverify = 0x7f030005;
	public static final int activity_photo_upload = 0x7f030006;
	public static final int activity_photo_upload_item = 0x7f030007;
	public static final int activity_pick_big_images = 0x7f030008;
	public static final int activity_pick_or_take_image_activity = 0x7f030009;
	public static final int activity_suggest = 0x7f03000a;
	public static final int activity_user_mail_notify = 0x7f03000b;
	public static final int activity_webview = 0x7f03000c;
	public static final int app_loading = 0x7f03000d;
	public static final int app_tips_dialog = 0x7f03000e;
	public static final int app_tips_dialog2 = 0x7f03000f;
	public static final int app_update_dialog = 0x7f030010;
	public static final int appsplash = 0x7f030011;
	public static final int chat_item = 0x7f030012;
	public static final int chat_item_panel_voice = 0x7f030013;
	public static final int concern_list_item = 0x7f030014;
	public static final int dialog_address = 0x7f030015;
	public static final int dialog_contact = 0x7f030016;
	public static final int dialog_cowry_phone_edit = 0x7f030017;
	public static final int dialog_edit = 0x7f030018;
	public static final int dialog_onkeysayhello = 0x7f030019;
	public static final int dialog_phone_edit = 0x7f03001a;
	public static final int dialog_photo = 0x7f03001b;
	public static final int dialog_picker = 0x7f03001c;
	public static final int dialog_savepic = 0x7f03001d;
	public static final int dialog_sayhi = 0x7f03001e;
	public static final int dialog_vip_ts = 0x7f03001f;
	public static final int dlg_share_act = 0x7f030020;
	public static final int dlg_unlock_act = 0x7f030021;
	public static final int float_window_ad = 0x7f030022;
	public static final int float_window_big = 0x7f030023;
	public static final int get_tel_fare = 0x7f030024;
	public static final int get_tel_fare_items = 0x7f030025;
	public static final int helpqact = 0x7f030026;
	public static final int home_fate_user_require_list_item = 0x7f030027;
	public static final int home_fragment = 0x7f030028;
	public static final int home_fragment_items = 0x7f030029;
	/**
	 * Names ending in _ver48 are separate layouts with their own IDs, used as they stand next to
	 * home_fragment_items.
	 */
	public static final int home_fragment_items_ver48 = 0x7f03002a;
	public static final int home_fragment_line_item_ver48 = 0x7f03002b;
	public static final int home_fragmentex_items = 0x7f03002c;
	public static final int home_new = 0x7f03002d;
	public static final int home_nodata = 0x7f03002e;
	public static final int home_recommend = 0x7f03002f;
	public static final int home_search = 0x7f030030;
	public static final int info_fragment_footer = 0x7f030031;
	public static final int info_fragment_grid_item = 0x7f030032;
	public static final int info_fragment_header = 0x7f030033;
	public static final int item_list_view_album_directory = 0x7f030034;
	public static final int item_pick_up_image = 0x7f030035;
	public static final int loaderror = 0x7f030036;
	public static final int loading_self_progress = 0x7f030037;
	public static final int mail_chat_act = 0x7f030038;
	public static final int mail_fragment_ext = 0x7f030039;
	public static final int mail_fragment_ext_header_item = 0x7f03003a;
	public static final int mail_fragment_ext_item = 0x7f03003b;
	public static final int mail_fragment_list_item_usermail = 0x7f03003c;
	public static final int monthly_letter_ex = 0x7f03003d;
	public static final int monthly_letter_fare_item = 0x7f03003e;
	public static final int monthly_letter_head = 0x7f03003f;
	public static final int monthly_letter_item = 0x7f030040;
	public static final int myconcern_beact = 0x7f030041;
	public static final int myconcern_meact = 0x7f030042;
	public static final int myconcernact = 0x7f030043;
	public static final int near_visitor = 0x7f030044;
	public static final int near_visitor_items = 0x7f030045;
	public static final int nearby_fragment = 0x7f030046;
	public static final int nearby_fragment_item = 0x7f030047;
	public static final int networksetlayout = 0x7f030048;
	public static final int notification_download_layout = 0x7f030049;
	public static final int notification_layout = 0x7f03004a;
	public static final int notification_message_layout = 0x7f03004b;
	public static final int open_privilege_header = 0x7f03004c;
	public static final int open_privilege_header_item = 0x7f03004d;
	public static final int open_privilege_list_item = 0x7f03004e;
	public static final int pay_act = 0x7f03004f;
	public static final int pay_alipay_web = 0x7f030050;
	public static final int pay_phonecard = 0x7f030051;
	public static final int pay_voice_binding_act = 0x7f030052;
	public static final int pay_voice_detail_act = 0x7f030053;
	public static final int pay_voice_item = 0x7f030054;
	public static final int pay_voice_ok_act = 0x7f030055;
	public static final int pay_voiceact = 0x7f030056;
	public static final int paymentact = 0x7f030057;
	public static final int paymentact_footer = 0x7f030058;
	public static final int paymentact_head = 0x7f030059;
	public static final int paymentact_item = 0x7f03005a;
	public static final int photo_display_act = 0x7f03005b;
	public static final int photo_display_item = 0x7f03005c;
	public static final int photo_transfer_activity = 0x7f03005d;
	public static final int picker_area = 0x7f03005e;
	public static final int picker_date = 0x7f03005f;
	public static final int picker_mul_num = 0x7f030060;
	public static final int picker_single_text = 0x7f030061;
	public static final int pop_edit_nick = 0x7f030062;
	public static final int privilege = 0x7f030063;
	public static final int privilege_head = 0x7f030064;
	public static final int privilege_item = 0x7f030065;
	public static final int recommend_list_item = 0x7f030066;
	public static final int recommend_nav_act = 0x7f030067;
	public static final int settings_layout = 0x7f030068;
	public static final int sharepopup_window = 0x7f030069;
	public static final int tab_home_title = 0x7f03006a;
	public static final int title_layout = 0x7f03006b;
	public static final int user_detail_act = 0x7f03006c;
	public static final int user_detail_header = 0x7f03006d;
	public static final int user_detail_list_item = 0x7f03006e;
	public static final int user_edit_sign_act = 0x7f03006f;
	public static final int user_forget_pwd_act = 0x7f030070;
	public static final int user_fragment = 0x7f030071;
	public static final int user_fragment_footer = 0x7f030072;
	public static final int user_fragment_guide_layout = 0x7f030073;
	public static final int user_fragment_header = 0x7f030074;
	public static final int user_fragment_header_item = 0x7f030075;
	public static final int user_fragment_list_item = 0x7f030076;
	public static final int user_head_no_upload = 0x7f030077;
	public static final int user_infoact = 0x7f030078;
	public static final int user_login_act = 0x7f030079;
	public static final int user_login_usernameselect_items = 0x7f03007a;
	public static final int user_modify_nick_act = 0x7f03007b;
	public static final int user_modify_pwd_act = 0x7f03007c;
	public static final int user_nav_ext_act = 0x7f03007d;
	public static final int user_photo_act = 0x7f03007e;
	public static final int user_reg_head_upload = 0x7f03007f;
	public static final int user_reg_info_act = 0x7f030080;
	public static final int user_reg_info_complete_act = 0x7f030081;
	public static final int user_request_footer = 0x7f030082;
	public static final int user_require_act = 0x7f030083;
	public static final int user_require_list_item = 0x7f030084;
	public static final int userinfo_header = 0x7f030085;
	public static final int userinfo_list_item = 0x7f030086;
	public static final int vertical_scroll_layout = 0x7f030087;
	public static final int vipmember = 0x7f030088;
	public static final int voice_bank = 0x7f030089;
	public static final int voice_credit_card = 0x7f03008a;
	public static final int wake_lockact = 0x7f03008b;
	public static final int weiboshareact = 0x7f03008c;
	public static final int widget_zoom_iamge = 0x7f03008d;
	public static final int xlistview_footer = 0x7f03008e;
	public static final int xlistview_header = 0x7f03008f;
	/**
	 * The last entry is 0x90 = 144, so the class holds 145 layout IDs, numbered from 0 to 144 with
	 * no gaps.
	 */
	public static final int xlistview_header_ext = 0x7f030090;
}
