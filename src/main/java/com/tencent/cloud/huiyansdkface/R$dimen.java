/*
 * Exposes the six dimension entries of com.tencent.cloud.huiyansdkface.facelivesdk.R$dimen as
 * static ints of the same names, each copied from that class when this one is first initialized.
 */
package com.tencent.cloud.huiyansdkface;

public final class R$dimen  {


	public static int choice_item_layout_height = com.tencent.cloud.huiyansdkface.facelivesdk.R$dimen.choice_item_layout_height;

	
	public static int normal_height = com.tencent.cloud.huiyansdkface.facelivesdk.R$dimen.normal_height;

	
	/**
	 * offset_x and offset_y are independent values, and nothing in this class pairs them.
	 */
	public static int offset_x = com.tencent.cloud.huiyansdkface.facelivesdk.R$dimen.offset_x;

	
	public static int offset_y = com.tencent.cloud.huiyansdkface.facelivesdk.R$dimen.offset_y;

	
	public static int tar_height = com.tencent.cloud.huiyansdkface.facelivesdk.R$dimen.tar_height;

	
	public static int tar_width = com.tencent.cloud.huiyansdkface.facelivesdk.R$dimen.tar_width;
}
