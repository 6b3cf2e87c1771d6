package com.jx.android.city;

/**
 * String resource IDs use type byte 0x0a under package 0x7f. Resolve them with Context.getString
 * or Resources.getString, which return text for the current locale. Never persist these integers,
 * because they can change between builds.
 */
public final class R$string {
	public static final int about_txt_email = 0x7f0a0000;
	public static final int about_txt_logname = 0x7f0a0001;
	public static final int about_txt_phone = 0x7f0a0002;
	public static final int about_txt_vers = 0x7f0a0003;
	public static final int about_txt_web = 0x7f0a0004;
	public static final int all_pic = 0x7f0a0005;
	public static final int applongname = 0x7f0a0006;
	public static final int appshortname = 0x7f0a0007;
	public static final int cache_cleared_fails = 0x7f0a0008;
	public static final int cache_cleared_success = 0x7f0a0009;
	public static final int choose_pic = 0x7f0a000a;
	public static final int choose_pic_finish = 0x7f0a000b;
	/**
	 * Strings named with_num are meant to be filled through getString(id, args) with a count,
	 * unlike the without_num variants.
	 */
	public static final int choose_pic_finish_with_num = 0x7f0a000c;
	public static final int choose_pic_num_out_of_index = 0x7f0a000d;
	public static final int data_reload = 0x7f0a000e;
	public static final int dlg_unlock_act_tips = 0x7f0a000f;
	public static final int dlg_unlock_act_title = 0x7f0a0010;
	public static final int errcode_cancel = 0x7f0a0011;
	public static final int errcode_deny = 0x7f0a0012;
	public static final int errcode_success = 0x7f0a0013;
	public static final int errcode_unknown = 0x7f0a0014;
	public static final int filter_age = 0x7f0a0015;
	public static final int filter_height = 0x7f0a0016;
	public static final int help_explain = 0x7f0a0017;
	public static final int help_footer_explain = 0x7f0a0018;
	public static final int home_btn_new = 0x7f0a0019;
	public static final int home_btn_recommend = 0x7f0a001a;
	public static final int loaderror_msg1 = 0x7f0a001b;
	public static final int loaderror_msg2 = 0x7f0a001c;
	public static final int main_btn_home = 0x7f0a001d;
	public static final int main_btn_info = 0x7f0a001e;
	public static final int main_btn_mail = 0x7f0a001f;
	public static final int network_error = 0x7f0a0020;
	public static final int network_timeout = 0x7f0a0021;
	public static final int not_choose_any_pick = 0x7f0a0022;
	public static final int pay_errcode_cancel = 0x7f0a0023;
	public static final int pay_errcode_deny = 0x7f0a0024;
	public static final int pay_errcode_success = 0x7f0a0025;
	public static final int pay_errcode_unknown = 0x7f0a0026;
	public static final int pay_phonecard_tips_txt = 0x7f0a0027;
	public static final int preview_with_num = 0x7f0a0028;
	public static final int preview_without_num = 0x7f0a0029;
	public static final int quit = 0x7f0a002a;
	public static final int suggest_txt_send = 0x7f0a002b;
	public static final int txt_dialog_tips = 0x7f0a002c;
	public static final int txt_head_ts = 0x7f0a002d;
	public static final int txt_noheard_ts = 0x7f0a002e;
	public static final int user_modify_pwd_input_digits = 0x7f0a002f;
	public static final int xlistview_footer_hint_normal = 0x7f0a0030;
	public static final int xlistview_footer_hint_ready = 0x7f0a0031;
	public static final int xlistview_header_hint_loading_a = 0x7f0a0032;
	public static final int xlistview_header_hint_loading_female = 0x7f0a0033;
	public static final int xlistview_header_hint_loading_male = 0x7f0a0034;
	public static final int xlistview_header_hint_normal = 0x7f0a0035;
	public static final int xlistview_header_hint_normal_a = 0x7f0a0036;
	public static final int xlistview_header_hint_ready = 0x7f0a0037;
	/**
	 * The last index is 0x38 = 56, so there are 57 string IDs, numbered from 0 to 56.
	 */
	public static final int xlistview_header_last_time = 0x7f0a0038;
}
