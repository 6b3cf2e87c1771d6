package com.jx.android.city;

/**
 * Resource IDs for every drawable in this package. Each value packs three fields as 0xPPTTEEEE:
 * package byte 0x7f, type byte 0x02, and a 16-bit entry index. For example, 0x7f020010 is package
 * 0x7f, type 0x02, entry 16. The resource tool generates these numbers, so edits made here by hand
 * are lost or fall out of step with the packaged resources. Every field is a static final int
 * initialized with a constant, so Java copies its value into each class that reads it at compile
 * time. A class compiled against one build keeps that build's numbers until it is recompiled.
 */
public final class R$drawable {
    /**
     * Entry indices start at 0 and rise by exactly one per name, with no gaps. Names are in ASCII
     * order of their characters. Adding or removing a drawable whose name sorts before an existing
     * one changes every later ID. These ints must not be stored across builds, for example in
     * saved instance state, preferences or a database. Store the name instead and look the ID up
     * at run time.
     */
    public static final int back_recommend_content=0x7f020000;
    public static final int back_view_rounded_middle=0x7f020001;
    public static final int bg_edit_modifypwd=0x7f020002;
    public static final int bg_edit_pop=0x7f020003;
    public static final int bg_edittext_phone_normal=0x7f020004;
    public static final int bg_mail_progress=0x7f020005;
    public static final int bg_mail_status_shibai=0x7f020006;
    public static final int bg_mail_status_weidu=0x7f020007;
    public static final int bg_mail_status_yidu=0x7f020008;
    public static final int bg_round_red=0x7f020009;
    public static final int bg_sys_msg=0x7f02000a;
    public static final int bg_user_btn_chongzhi=0x7f02000b;
    public static final int bg_user_detail_guide_info=0x7f02000c;
    public static final int bg_user_nav_login=0x7f02000d;
    public static final int bg_user_nav_reg=0x7f02000e;
    public static final int bg_user_reg=0x7f02000f;
    public static final int bottom_left_corn_selector=0x7f020010;
    public static final int bottom_right_corn_selector=0x7f020011;
    public static final int btn_cowry_phone_selector=0x7f020012;
    public static final int btn_datareload_nor=0x7f020013;
    public static final int btn_datareload_sel=0x7f020014;
    public static final int btn_datareload_selector=0x7f020015;
    public static final int btn_home_nor=0x7f020016;
    public static final int btn_home_sel=0x7f020017;
    public static final int btn_info_nor=0x7f020018;
    public static final int btn_info_sel=0x7f020019;
    public static final int btn_mail_bottom_nor=0x7f02001a;
    public static final int btn_mail_bottom_sel=0x7f02001b;
    public static final int btn_mail_bottom_selector=0x7f02001c;
    public static final int btn_mail_nor=0x7f02001d;
    public static final int btn_mail_sel=0x7f02001e;
    public static final int btn_nearby_nor=0x7f02001f;
    public static final int btn_nearby_sel=0x7f020020;
    public static final int btn_phone_edit_selector=0x7f020021;
    public static final int btn_phoneverify_selector=0x7f020022;
    public static final int btn_radio_mail_choose_seletor=0x7f020023;
    public static final int btn_recommend_back_nor=0x7f020024;
    public static final int btn_recommend_back_sel=0x7f020025;
    public static final int btn_recommend_ingore_selector=0x7f020026;
    public static final int btn_reg_upload_photo_selector=0x7f020027;
    public static final int btn_sign_del_selector=0x7f020028;
    public static final int btn_upload_head_blueback_nor=0x7f020029;
    public static final int btn_upload_head_blueback_sel=0x7f02002a;
    public static final int btn_upload_head_blueback_selector=0x7f02002b;
    public static final int btn_upload_head_grayback=0x7f02002c;
    public static final int btn_upload_head_nor=0x7f02002d;
    public static final int btn_upload_head_redback_nor=0x7f02002e;
    public static final int btn_upload_head_redback_sel=0x7f02002f;
    public static final int btn_upload_head_redback_selector=0x7f020030;
    public static final int btn_upload_head_sel=0x7f020031;
    public static final int btn_upload_head_selector=0x7f020032;
    public static final int btn_upload_photo_nor=0x7f020033;
    public static final int chat_item_left_dialog=0x7f020034;
    public static final int chat_item_right_dialog=0x7f020035;
    public static final int choose_directory_bg=0x7f020036;
    public static final int clo_btn=0x7f020037;
    public static final int default_pic=0x7f020038;
    public static final int dialog_say_bg=0x7f020039;
    /**
     * The type byte 0x02 is shared by every entry in this class, whatever the name suggests. This
     * ID is looked up as a drawable even though the name ends in _color. Passing it to a color
     * lookup is a type mismatch for the resource system.
     */
    public static final int dialog_style_xml_color=0x7f02003a;
    public static final int dialog_tips_selector=0x7f02003b;
    public static final int directory_bg=0x7f02003c;
    public static final int downad_bg=0x7f02003d;
    public static final int edt_phone_selector=0x7f02003e;
    public static final int female_five=0x7f02003f;
    public static final int female_four=0x7f020040;
    public static final int female_one=0x7f020041;
    public static final int female_six=0x7f020042;
    public static final int female_three=0x7f020043;
    public static final int female_two=0x7f020044;
    public static final int filter_down_arrow=0x7f020045;
    public static final int filter_tab_selector=0x7f020046;
    public static final int float_window_chat_off=0x7f020047;
    public static final int help_avatar=0x7f020048;
    public static final int help_chat_icon=0x7f020049;
    public static final int help_explain=0x7f02004a;
    public static final int help_icon_right=0x7f02004b;
    public static final int help_name_icon=0x7f02004c;
    /**
     * This entry sorts ahead of home_38_hot even though it looks later. Digit '3' (0x33) is below
     * '_' (0x5f) in ASCII, so all the home38_ names take lower indices than the home_38_ names.
     */
    public static final int home38_all_dis=0x7f02004d;
    public static final int home38_all_en=0x7f02004e;
    public static final int home38_bg=0x7f02004f;
    public static final int home38_boy=0x7f020050;
    public static final int home38_city_dis=0x7f020051;
    public static final int home38_city_en=0x7f020052;
    public static final int home38_girl=0x7f020053;
    public static final int home38_hot=0x7f020054;
    public static final int home38_online=0x7f020055;
    public static final int home38_vip=0x7f020056;
    public static final int home_38_hot=0x7f020057;
    public static final int home_38_vip=0x7f020058;
    public static final int home_db_bg=0x7f020059;
    public static final int home_follow1=0x7f02005a;
    public static final int home_follow2=0x7f02005b;
    public static final int home_hi1=0x7f02005c;
    public static final int home_hi2=0x7f02005d;
    public static final int home_huo=0x7f02005e;
    public static final int home_indicator=0x7f02005f;
    public static final int home_location=0x7f020060;
    public static final int home_search=0x7f020061;
    public static final int home_search_bg=0x7f020062;
    public static final int home_search_ico=0x7f020063;
    public static final int home_search_left=0x7f020064;
    public static final int home_topvip1=0x7f020065;
    public static final int home_usernohead=0x7f020066;
    public static final int ic_album_default_small=0x7f020067;
    public static final int ic_arrow_check=0x7f020068;
    public static final int ic_crop_cancel_arrow=0x7f020069;
    public static final int ic_edit_del=0x7f02006a;
    public static final int ic_edit_phone_nor=0x7f02006b;
    public static final int ic_edit_phone_sel=0x7f02006c;
    public static final int ic_launcher=0x7f02006d;
    public static final int ic_mail_chat_hot=0x7f02006e;
    public static final int ic_mail_chat_luck=0x7f02006f;
    public static final int ic_mail_chat_zhuli=0x7f020070;
    public static final int ic_mail_header_fangke=0x7f020071;
    public static final int ic_mail_header_guanzhu=0x7f020072;
    public static final int ic_mail_header_hongniang=0x7f020073;
    public static final int ic_mail_item_choose_nor=0x7f020074;
    public static final int ic_mail_item_choose_sel=0x7f020075;
    public static final int ic_mail_status_loading=0x7f020076;
    public static final int ic_privilege_back=0x7f020077;
    public static final int ic_privilege_logo=0x7f020078;
    public static final int ic_privilege_tehui=0x7f020079;
    public static final int ic_radio_male_sel=0x7f02007a;
    public static final int ic_radio_nor=0x7f02007b;
    public static final int ic_radio_sel=0x7f02007c;
    public static final int ic_recommend_btn_igonre=0x7f02007d;
    public static final int ic_recommend_btn_sayhi=0x7f02007e;
    public static final int ic_recommend_default=0x7f02007f;
    public static final int ic_recommend_dot_nor=0x7f020080;
    public static final int ic_recommend_dot_sel=0x7f020081;
    public static final int ic_recommend_heart=0x7f020082;
    public static final int ic_recommend_ignore=0x7f020083;
    public static final int ic_recommend_pro=0x7f020084;
    public static final int ic_recommend_sayhi=0x7f020085;
    public static final int ic_reg_upload_photo_nor=0x7f020086;
    public static final int ic_reg_upload_photo_sel=0x7f020087;
    public static final int ic_upload_head_album=0x7f020088;
    public static final int ic_upload_head_carema=0x7f020089;
    public static final int ic_upload_head_logo_female=0x7f02008a;
    public static final int ic_upload_head_logo_male=0x7f02008b;
    public static final int ic_user_avatar_checking=0x7f02008c;
    public static final int ic_user_avatar_default=0x7f02008d;
    public static final int ic_user_avatar_notpass=0x7f02008e;
    public static final int ic_user_detail_guide_arrow=0x7f02008f;
    public static final int ic_user_go=0x7f020090;
    public static final int ic_user_guanzhu=0x7f020091;
    public static final int ic_user_laifang=0x7f020092;
    public static final int ic_user_mail_nor=0x7f020093;
    public static final int ic_user_mail_sel=0x7f020094;
    public static final int ic_user_mail_selector=0x7f020095;
    public static final int ic_user_msg_del=0x7f020096;
    public static final int ic_user_msg_logo=0x7f020097;
    public static final int ic_user_phone_nor=0x7f020098;
    public static final int ic_user_phone_sel=0x7f020099;
    public static final int ic_user_phone_selector=0x7f02009a;
    public static final int ic_user_shezhi=0x7f02009b;
    public static final int ic_user_tiaojian=0x7f02009c;
    public static final int ic_user_vip_logo=0x7f02009d;
    public static final int ic_user_vip_nor=0x7f02009e;
    public static final int ic_user_vip_sel=0x7f02009f;
    public static final int ic_user_vip_selector=0x7f0200a0;
    public static final int ic_user_xiangce=0x7f0200a1;
    public static final int ic_user_ziliao=0x7f0200a2;
    public static final int ic_vip_attention=0x7f0200a3;
    public static final int ic_vip_contact=0x7f0200a4;
    public static final int ic_vip_display=0x7f0200a5;
    public static final int ic_vip_groups=0x7f0200a6;
    public static final int ic_vip_malitop=0x7f0200a7;
    public static final int ic_vip_marking=0x7f0200a8;
    public static final int ic_vip_notify=0x7f0200a9;
    public static final int ic_vip_recommend=0x7f0200aa;
    public static final int ic_vip_search=0x7f0200ab;
    public static final int ic_vip_visitors=0x7f0200ac;
    /**
     * The icon_ names come after every ic_ name because '_' (0x5f) sorts below 'o' (0x6f). That is
     * why ic_vip_visitors, entry 0xac, is directly followed by icon_picker_arrow_down at 0xad.
     */
    public static final int icon_picker_arrow_down=0x7f0200ad;
    public static final int icon_picker_arrow_up=0x7f0200ae;
    public static final int icon_sign_del_nor=0x7f0200af;
    public static final int icon_sign_del_sel=0x7f0200b0;
    public static final int icon_user_location=0x7f0200b1;
    public static final int image_choose=0x7f0200b2;
    public static final int image_not_chose=0x7f0200b3;
    public static final int init_recomend_headpic=0x7f0200b4;
    public static final int init_user_head_pic=0x7f0200b5;
    public static final int letter_item_host=0x7f0200b6;
    public static final int line=0x7f0200b7;
    public static final int lingqu2=0x7f0200b8;
    public static final int loaderror_img=0x7f0200b9;
    public static final int location2=0x7f0200ba;
    public static final int lottery_qq=0x7f0200bb;
    public static final int lottery_qqkg=0x7f0200bc;
    public static final int lottery_weib=0x7f0200bd;
    public static final int mail_chat_act_btnsend_nor=0x7f0200be;
    public static final int mail_chat_act_btnsend_sel=0x7f0200bf;
    public static final int mail_chat_act_btnsend_selector=0x7f0200c0;
    public static final int mail_chat_act_editmsg_nor=0x7f0200c1;
    public static final int mail_chat_act_editmsg_sel=0x7f0200c2;
    public static final int mail_chat_act_editmsg_selector=0x7f0200c3;
    public static final int mail_chat_act_hint_img=0x7f0200c4;
    public static final int mail_chat_footer_bg=0x7f0200c5;
    public static final int mail_chat_suo_bg=0x7f0200c6;
    public static final int main_bottom_bg=0x7f0200c7;
    public static final int main_message_buttom=0x7f0200c8;
    public static final int main_top_female_bg=0x7f0200c9;
    public static final int main_top_left=0x7f0200ca;
    public static final int main_top_logo=0x7f0200cb;
    public static final int main_top_male_bg=0x7f0200cc;
    public static final int male_five=0x7f0200cd;
    public static final int male_four=0x7f0200ce;
    public static final int male_one=0x7f0200cf;
    public static final int male_six=0x7f0200d0;
    public static final int male_three=0x7f0200d1;
    public static final int male_two=0x7f0200d2;
    public static final int monthly_letter_item_pay_nor=0x7f0200d3;
    public static final int monthly_letter_item_pay_sel=0x7f0200d4;
    public static final int monthly_letter_item_pay_selector=0x7f0200d5;
    public static final int monthlyletter_title=0x7f0200d6;
    public static final int monthlylettter_item_left_bg=0x7f0200d7;
    public static final int myconcern_indicator=0x7f0200d8;
    public static final int near_iv_new=0x7f0200d9;
    public static final int near_location=0x7f0200da;
    public static final int near_tu=0x7f0200db;
    public static final int near_visitor_laifang_big=0x7f0200dc;
    public static final int near_visitor_suo=0x7f0200dd;
    public static final int near_visitor_vip_3=0x7f0200de;
    /**
     * The spelling nearyby_ is part of the resource name and must match the drawable's file name
     * exactly. Because 'y' sorts after '_', these two entries land after all near_ names.
     */
    public static final int nearyby_sayhi=0x7f0200df;
    public static final int nearyby_sayhi_des=0x7f0200e0;
    public static final int networkset_bg=0x7f0200e1;
    public static final int networkset_go=0x7f0200e2;
    public static final int networkset_img=0x7f0200e3;
    public static final int nohead_bg=0x7f0200e4;
    public static final int nohead_tan=0x7f0200e5;
    public static final int nohead_yuan=0x7f0200e6;
    public static final int onekey_top=0x7f0200e7;
    public static final int onkey_close=0x7f0200e8;
    public static final int online_status=0x7f0200e9;
    public static final int open_member_btn=0x7f0200ea;
    public static final int open_member_nor=0x7f0200eb;
    public static final int open_member_sel=0x7f0200ec;
    public static final int otheruserheadpic_shenhezhong=0x7f0200ed;
    public static final int otheruserheadpic_weitongguo=0x7f0200ee;
    public static final int pay_alipay_bg=0x7f0200ef;
    public static final int pay_honecard_title_bg=0x7f0200f0;
    public static final int pay_phonecard_btn_select=0x7f0200f1;
    public static final int pay_phonecard_edit_bg=0x7f0200f2;
    public static final int pay_voice_detail_text_color=0x7f0200f3;
    public static final int pay_voice_ok_help_call=0x7f0200f4;
    public static final int pay_voice_ok_top_call=0x7f0200f5;
    public static final int pay_voice_text_color=0x7f0200f6;
    public static final int payment_item_right=0x7f0200f7;
    public static final int paytype_alipay=0x7f0200f8;
    public static final int paytype_credit_card=0x7f0200f9;
    public static final int paytype_phonecard=0x7f0200fa;
    public static final int paytype_unionpay=0x7f0200fb;
    public static final int paytype_voice=0x7f0200fc;
    public static final int paytype_weixin=0x7f0200fd;
    public static final int photo_ok2=0x7f0200fe;
    public static final int plaza_user_head=0x7f0200ff;
    /**
     * Entry 0x0100 is 256. The index simply carries past one byte here; the entry field is 16 bits
     * wide, so nothing in the packing changes.
     */
    public static final int privilege_listview_item_selector=0x7f020100;
    public static final int progressbar_mini=0x7f020101;
    public static final int pull_heart_big=0x7f020102;
    public static final int pull_heart_small=0x7f020103;
    public static final int pull_up_arrow=0x7f020104;
    public static final int radio_male_selector=0x7f020105;
    public static final int radio_selector=0x7f020106;
    public static final int recommend_dot_selector=0x7f020107;
    public static final int setting_line=0x7f020108;
    public static final int setting_ok=0x7f020109;
    public static final int shape_bottom_back=0x7f02010a;
    public static final int share_female_four=0x7f02010b;
    public static final int share_female_one=0x7f02010c;
    public static final int share_female_three=0x7f02010d;
    public static final int share_female_two=0x7f02010e;
    public static final int share_male_four=0x7f02010f;
    public static final int share_male_one=0x7f020110;
    public static final int share_male_three=0x7f020111;
    public static final int share_male_two=0x7f020112;
    public static final int splash=0x7f020113;
    public static final int tab_bottom_ts=0x7f020114;
    public static final int tab_home_btn=0x7f020115;
    public static final int tab_info_btn=0x7f020116;
    public static final int tab_mail_btn=0x7f020117;
    public static final int tab_nearby_btn=0x7f020118;
    public static final int take_pic=0x7f020119;
    public static final int telfare_banner=0x7f02011a;
    public static final int title_left_back=0x7f02011b;
    public static final int tm_bg=0x7f02011c;
    public static final int treasure_one=0x7f02011d;
    public static final int treasure_three=0x7f02011e;
    public static final int treasure_two=0x7f02011f;
    public static final int unlock_act_close=0x7f020120;
    public static final int unlock_act_close_hover=0x7f020121;
    public static final int unlock_act_close_normal=0x7f020122;
    public static final int update_dialog_back=0x7f020123;
    public static final int userheadpic_init=0x7f020124;
    public static final int userheadpic_shenhezhong=0x7f020125;
    public static final int userheadpic_weishangchuan=0x7f020126;
    public static final int userheadpic_weitongguo=0x7f020127;
    public static final int userinfo_followed=0x7f020128;
    public static final int userinfo_foto=0x7f020129;
    public static final int userinfo_guanzhu=0x7f02012a;
    public static final int userinfo_message_nor=0x7f02012b;
    public static final int userinfo_message_sel=0x7f02012c;
    public static final int userinfo_message_selector=0x7f02012d;
    public static final int userinfo_no_followed=0x7f02012e;
    public static final int userinfo_no_sayhello=0x7f02012f;
    public static final int userinfo_phone_offline=0x7f020130;
    public static final int userinfo_phone_online=0x7f020131;
    public static final int userinfo_qqweixin=0x7f020132;
    public static final int userinfo_sayhello=0x7f020133;
    public static final int v2_share_five=0x7f020134;
    public static final int v2_share_four=0x7f020135;
    public static final int v2_share_one=0x7f020136;
    public static final int v2_share_three=0x7f020137;
    public static final int v2_share_two=0x7f020138;
    public static final int v3_talk_sound_l=0x7f020139;
    public static final int v3_talk_sound_l1=0x7f02013a;
    public static final int v3_talk_sound_l2=0x7f02013b;
    public static final int v3_talk_sound_l3=0x7f02013c;
    public static final int v3_talk_sound_r=0x7f02013d;
    public static final int v3_talk_sound_r1=0x7f02013e;
    public static final int v3_talk_sound_r2=0x7f02013f;
    public static final int v3_talk_sound_r3=0x7f020140;
    public static final int vip_permissions_lookmessage=0x7f020141;
    public static final int vip_permissions_recommend=0x7f020142;
    public static final int vipset_qunfa_bg=0x7f020143;
    public static final int vipset_zhaohu_ico=0x7f020144;
    public static final int voice_from_icon=0x7f020145;
    public static final int voice_to_icon=0x7f020146;
    public static final int vs1=0x7f020147;
    public static final int vs2=0x7f020148;
    public static final int vs3=0x7f020149;
    public static final int vs4=0x7f02014a;
    public static final int vs5=0x7f02014b;
    public static final int vskf=0x7f02014c;
    public static final int wake_lock_bg=0x7f02014d;
    public static final int xd_mail=0x7f02014e;
    /**
     * This is the highest entry, 0x014f = 335, so the class holds 336 drawables with indices 0
     * through 335. The next drawable appended at the end of the sort order would take 0x7f020150.
     * The entry field allows up to 65,536 IDs of this type in the package.
     */
    public static final int xlistview_arrow=0x7f02014f;
}
