/*
 * Mirrors the style entries of com.tencent.cloud.huiyansdkface.facelivesdk.R$style as static ints
 * of the same names, set from the source fields in declaration order when this class is first
 * initialized.
 */
package com.tencent.cloud.huiyansdkface;

public final class R$style  {


	public static int btn_white_corners = com.tencent.cloud.huiyansdkface.facelivesdk.R$style.btn_white_corners;

	
	/**
	 * custom_progress_dialog and custom_progress_dialog_style are distinct names with distinct
	 * sources, and neither value is derived from the other.
	 */
	public static int custom_progress_dialog = com.tencent.cloud.huiyansdkface.facelivesdk.R$style.custom_progress_dialog;

	
	public static int custom_progress_dialog_style = com.tencent.cloud.huiyansdkface.facelivesdk.R$style.custom_progress_dialog_style;

	
	public static int progress_bar_horizontal = com.tencent.cloud.huiyansdkface.facelivesdk.R$style.progress_bar_horizontal;

	
	public static int progress_bar_round = com.tencent.cloud.huiyansdkface.facelivesdk.R$style.progress_bar_round;

	
	public static int progress_bar_small = com.tencent.cloud.huiyansdkface.facelivesdk.R$style.progress_bar_small;

	
	public static int switch_switch_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$style.switch_switch_text;

	
	public static int upgrade_progress_dialog = com.tencent.cloud.huiyansdkface.facelivesdk.R$style.upgrade_progress_dialog;
}
