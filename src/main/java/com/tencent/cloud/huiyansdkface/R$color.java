/*
 * Mirrors each color entry of com.tencent.cloud.huiyansdkface.facelivesdk.R$color as a public
 * static int of the same name in this package. Each value is copied from the source field once,
 * when this class is initialized on its first use, and a later assignment to either field is not
 * seen by the other. The fields are not final, so the compiler never inlines them into callers: a
 * caller compiled against this class reads whatever the field holds at run time. Adding an entry
 * needs both a new field here and a field of the same name in the source class, or the initializer
 * fails to compile.
 */
package com.tencent.cloud.huiyansdkface;

/**
 * The class is final and holds only static fields, so it works purely as a namespace; nothing in
 * it depends on an instance.
 */
public final class R$color  {


	public static int black70 = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.black70;

	
	public static int black70_translucence = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.black70_translucence;

	
	/**
	 * It holds a plain int even though the name ends in selector; this class stores only the
	 * number and knows nothing of what that number refers to.
	 */
	public static int book_agree_color_selector = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_agree_color_selector;

	
	public static int book_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_bg;

	
	public static int book_bottom_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_bottom_text;

	
	public static int book_btn_color_selector = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_btn_color_selector;

	
	public static int book_btn_enabled_false = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_btn_enabled_false;

	
	public static int book_content_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_content_bg;

	
	public static int book_content_title = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_content_title;

	
	public static int book_item_bg_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_item_bg_color;

	
	public static int book_item_txt_black = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_item_txt_black;

	
	public static int book_item_txt_gray = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_item_txt_gray;

	
	public static int book_item_warning = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_item_warning;

	
	public static int book_txt_disabled_gray = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_txt_disabled_gray;

	
	public static int book_v_line = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.book_v_line;

	
	public static int choice_bg_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.choice_bg_color;

	
	public static int choice_bg_primary_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.choice_bg_primary_color;

	
	public static int choice_bg_selected_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.choice_bg_selected_color;

	
	/**
	 * It is its own copy from the source, with no arithmetic linking it to
	 * choice_bg_selected_color; nothing in this class derives one value from another.
	 */
	public static int choice_bg_selected_color_background_alpha = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.choice_bg_selected_color_background_alpha;

	
	public static int choice_release_permission_bg_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.choice_release_permission_bg_color;

	
	/**
	 * colorAccent, colorPrimary and colorPrimaryDark keep their mixed-case names exactly, because
	 * each initializer refers to the source field by that very spelling.
	 */
	public static int colorAccent = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.colorAccent;

	
	public static int colorPrimary = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.colorPrimary;

	
	public static int colorPrimaryDark = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.colorPrimaryDark;

	
	public static int common_button_left_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.common_button_left_bg;

	
	public static int common_button_left_text_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.common_button_left_text_color;

	
	public static int common_button_right_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.common_button_right_bg;

	
	public static int common_button_right_text_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.common_button_right_text_color;

	
	public static int common_text_color_name = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.common_text_color_name;

	
	public static int default_background = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.default_background;

	
	public static int default_black_background = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.default_black_background;

	
	/**
	 * deny_text_gray and item_deny_textcolor are read from two different source fields, so they
	 * can hold different values.
	 */
	public static int deny_text_gray = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.deny_text_gray;

	
	public static int expired_text_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.expired_text_color;

	
	public static int face_app_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_app_bg;

	
	public static int face_app_bg_selected = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_app_bg_selected;

	
	public static int face_app_bottom_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_app_bottom_bg;

	
	public static int face_app_bottom_text_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_app_bottom_text_color;

	
	public static int face_app_line_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_app_line_color;

	
	public static int face_base_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_base_color;

	
	public static int face_black = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_black;

	
	public static int face_blue = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_blue;

	
	public static int face_gray = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_gray;

	
	public static int face_message_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_message_color;

	
	public static int face_red = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.face_red;

	
	public static int faceliveness_blue = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.faceliveness_blue;

	
	public static int faceliveness_green = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.faceliveness_green;

	
	public static int faceliveness_green_begin = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.faceliveness_green_begin;

	
	public static int faceliveness_red = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.faceliveness_red;

	
	public static int faceliveness_yellow = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.faceliveness_yellow;

	
	public static int item_bg_selected_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.item_bg_selected_color;

	
	/**
	 * It is kept beside item_bg_selected_color as a distinct field; callers choose between the two
	 * by name, and both are copied during the same initialization.
	 */
	public static int item_bg_selected_color_old = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.item_bg_selected_color_old;

	
	public static int item_bgcolor = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.item_bgcolor;

	
	public static int item_deny_textcolor = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.item_deny_textcolor;

	
	public static int item_ingredient_textcolor = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.item_ingredient_textcolor;

	
	public static int item_selected_textcolor = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.item_selected_textcolor;

	
	public static int item_textcolor_name = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.item_textcolor_name;

	
	/**
	 * The spelling must stay as written because it matches the source field name; renaming either
	 * side alone stops this initializer from compiling.
	 */
	public static int line_cotour_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.line_cotour_color;

	
	public static int long_num_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.long_num_bg;

	
	public static int selected_bg_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.selected_bg_color;

	
	/**
	 * It is last in textual order, so it is assigned after every other field; a read of it by code
	 * run during this class's own initialization would still see 0.
	 */
	public static int v15_background_selected_color = com.tencent.cloud.huiyansdkface.facelivesdk.R$color.v15_background_selected_color;
}
