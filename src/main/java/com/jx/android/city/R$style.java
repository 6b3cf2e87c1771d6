package com.jx.android.city;

/**
 * Style and theme IDs use type byte 0x05. The field order here does not match the ID order.
 */
public final class R$style {
	public static final int AnimBottom = 0x7f050001;
	public static final int AnimBottomPop = 0x7f050002;
	public static final int AnimLeft = 0x7f050003;
	public static final int AnimScaleInScaleOutOverShoot = 0x7f050004;
	/**
	 * AppBaseTheme holds entry 0 even though it is listed fifth. Look styles up by name and never
	 * by position.
	 */
	public static final int AppBaseTheme = 0x7f050000;
	public static final int AppCustomTheme = 0x7f050005;
	public static final int AppDigTheme = 0x7f050006;
	public static final int AppTheme = 0x7f050007;
	public static final int CustomWindowTitleBackground = 0x7f050008;
	public static final int Default = 0x7f050009;
	public static final int Default_NoTitleBar = 0x7f05000a;
	public static final int Default_NoTitleBar_Fullscreen = 0x7f05000b;
	public static final int Dialog = 0x7f05000c;
	public static final int NoMultipoint = 0x7f05000d;
	public static final int No_Background = 0x7f05000e;
	public static final int NotificationContext = 0x7f05000f;
	public static final int NotificationTitle = 0x7f050010;
	public static final int chat_item_status_img = 0x7f050011;
	public static final int chat_item_voice_img = 0x7f050012;
	public static final int chat_item_voice_layout = 0x7f050013;
	public static final int chat_item_voice_time = 0x7f050014;
	public static final int customListView = 0x7f050015;
	public static final int dialog = 0x7f050016;
	public static final int lot_dialog = 0x7f050017;
	/**
	 * The highest entry is 0x18 = 24, so there are 25 style IDs.
	 */
	public static final int update_progress = 0x7f050018;
}
