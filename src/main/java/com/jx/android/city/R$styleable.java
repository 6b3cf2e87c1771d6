package com.jx.android.city;

/**
 * Each int[] lists attribute IDs of type 0x01 for one custom view. The matching _name constants
 * are indexes into the TypedArray that obtainStyledAttributes returns for that array.
 */
public final class R$styleable {
	public static final int[] CircleImageView = { 0x7f010000, 0x7f010001 };
	/**
	 * Index 1 selects 0x7f010001 in CircleImageView.
	 */
	public static final int CircleImageView_border_color = 1;
	public static final int CircleImageView_border_width = 0;
	public static final int[] CustomTheme = { 0x7f010002 };
	public static final int CustomTheme_gifViewStyle = 0;
	public static final int[] GifView = { 0x7f010003, 0x7f010004 };
	public static final int GifView_gif = 0;
	public static final int GifView_paused = 1;
	public static final int[] ImgBlurImageView = { 0x7f010005 };
	public static final int ImgBlurImageView_blur = 0;
	/**
	 * NumberPicker_isEnable = 9 points to the tenth element, 0x7f01000f. Index constants are not
	 * declared in array order.
	 */
	public static final int[] NumberPicker = { 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f };
	public static final int NumberPicker_isEnable = 9;
	public static final int NumberPicker_itemNumber = 5;
	public static final int NumberPicker_lineColor = 6;
	public static final int NumberPicker_maskHight = 7;
	public static final int NumberPicker_noEmpty = 8;
	public static final int NumberPicker_normalTextColor = 0;
	public static final int NumberPicker_normalTextSize = 1;
	public static final int NumberPicker_selecredTextColor = 2;
	public static final int NumberPicker_selecredTextSize = 3;
	public static final int NumberPicker_unitHight = 4;
	public static final int[] PrivilegeLinearLayout = { 0x7f010010,
			0x7f010011, 0x7f010012, 0x7f010013 };
	public static final int PrivilegeLinearLayout_disable_info = 3;
	public static final int PrivilegeLinearLayout_info = 2;
	public static final int PrivilegeLinearLayout_pic = 1;
	public static final int PrivilegeLinearLayout_title = 0;
	public static final int[] SwipeFlingAdapterView = { 0x7f010014,
			0x7f010015, 0x7f010016, 0x7f010017 };
	public static final int SwipeFlingAdapterView_SwipeFlingStyle = 0;
	public static final int SwipeFlingAdapterView_max_visible = 3;
	public static final int SwipeFlingAdapterView_min_adapter_stack = 2;
	public static final int SwipeFlingAdapterView_rotation_degrees = 1;
	/**
	 * Attribute IDs run contiguously from 0x7f010000 to 0x7f010019 across all arrays, and each ID
	 * appears in only one array.
	 */
	public static final int[] auto3d = { 0x7f010018 };
	public static final int auto3d_textSize = 0;
	public static final int[] card = { 0x7f010019, 0x7f01001a };
	public static final int card_bottomMarginTop = 0;
	public static final int card_yOffsetStep = 1;
}
