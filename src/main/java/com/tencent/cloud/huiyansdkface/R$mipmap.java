/*
 * Republishes the twelve mipmap entries of com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap as
 * static ints of the same names. Each takes its source field's value once, during this class's
 * initialization, and does not follow later changes to that field.
 */
package com.tencent.cloud.huiyansdkface;

public final class R$mipmap  {


	public static int ic_account_def = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_account_def;

	
	/**
	 * ic_complete_success, ic_complete_timeout and ic_complete_wait are three independent values;
	 * callers choose which one fits a given outcome.
	 */
	public static int ic_complete_success = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_complete_success;

	
	public static int ic_complete_timeout = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_complete_timeout;

	
	public static int ic_complete_wait = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_complete_wait;

	
	public static int ic_guide_car_address = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_guide_car_address;

	
	public static int ic_guide_current_cars = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_guide_current_cars;

	
	public static int ic_guide_ic_drive_license = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_guide_ic_drive_license;

	
	public static int ic_guide_logo = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_guide_logo;

	
	public static int ic_icon_no = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_icon_no;

	
	public static int ic_icon_ok = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_icon_ok;

	
	public static int ic_nouseful_def = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_nouseful_def;

	
	public static int ic_rang_chengxin = com.tencent.cloud.huiyansdkface.facelivesdk.R$mipmap.ic_rang_chengxin;
}
