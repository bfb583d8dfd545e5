/*
 * Re-exports the string entries of com.tencent.cloud.huiyansdkface.facelivesdk.R$string as static
 * ints of the same names. The fields hold only the numbers, copied at class initialization, and
 * not any text.
 */
package com.tencent.cloud.huiyansdkface;

public final class R$string  {


	public static int complete_desc_btn_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.complete_desc_btn_text;

	
	public static int complete_desc_default = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.complete_desc_default;

	
	public static int complete_desc_success = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.complete_desc_success;

	
	/**
	 * complete_desc_success, complete_desc_success2 and complete_desc_success_15 are separate
	 * fields, each read from its own source field, so their values are independent of one another.
	 */
	public static int complete_desc_success2 = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.complete_desc_success2;

	
	public static int complete_desc_success_15 = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.complete_desc_success_15;

	
	public static int complete_desc_supply_desc = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.complete_desc_supply_desc;

	
	public static int complete_desc_title = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.complete_desc_title;

	
	public static int megvii_se_parameters_error = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.megvii_se_parameters_error;

	
	public static int submit_after_check = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.submit_after_check;

	
	public static int toast_check_fail = com.tencent.cloud.huiyansdkface.facelivesdk.R$string.toast_check_fail;
}
