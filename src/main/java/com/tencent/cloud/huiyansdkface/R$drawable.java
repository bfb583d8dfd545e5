/*
 * Gives this package a static int field of the same name for each drawable entry of
 * com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable. Each field is set once, from its source
 * field, when this class is first initialized, and the first such read also initializes the source
 * class. The values are not compile-time constants, so they cannot serve as case labels in a
 * switch.
 */
package com.tencent.cloud.huiyansdkface;

public final class R$drawable  {


	public static int ai_scan_area = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.ai_scan_area;

	
	public static int ai_scan_area_mask = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.ai_scan_area_mask;

	
	public static int ai_tracking_correct = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.ai_tracking_correct;

	
	public static int ai_tracking_error = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.ai_tracking_error;

	
	/**
	 * btn_orange and btn_orange_disable are separate entries; choosing between them by state is
	 * left to callers.
	 */
	public static int btn_orange = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.btn_orange;

	
	public static int btn_orange_disable = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.btn_orange_disable;

	
	/**
	 * A field in R$style shares this name, but that one reads the style class of the source
	 * package; the two values are independent and must not be swapped.
	 */
	public static int btn_white_corners = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.btn_white_corners;

	
	public static int custom_progress_bar_background = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.custom_progress_bar_background;

	
	public static int default_timer_title_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.default_timer_title_bg;

	
	public static int ic_launcher = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.ic_launcher;

	
	public static int ic_token_icon = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.ic_token_icon;

	
	public static int ic_tripartite_icon = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.ic_tripartite_icon;

	
	public static int layer_list_progress = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.layer_list_progress;

	
	public static int load = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.load;

	
	public static int login_btn = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.login_btn;

	
	public static int login_btn_pressed = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.login_btn_pressed;

	
	public static int logo_white_oval = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.logo_white_oval;

	
	public static int sample_face_check = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.sample_face_check;

	
	public static int sample_face_check2 = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.sample_face_check2;

	
	public static int upgrade_layer_list_progress = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.upgrade_layer_list_progress;

	
	public static int video_recoder_parent_background = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.video_recoder_parent_background;

	
	public static int wbfaceliveness_begin = com.tencent.cloud.huiyansdkface.facelivesdk.R$drawable.wbfaceliveness_begin;
}
