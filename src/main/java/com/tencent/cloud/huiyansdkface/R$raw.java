/*
 * Holds the four raw entries of com.tencent.cloud.huiyansdkface.facelivesdk.R$raw as static ints
 * of the same names, each copied from its source field when this class is first initialized.
 */
package com.tencent.cloud.huiyansdkface;

public final class R$raw  {


	public static int bling = com.tencent.cloud.huiyansdkface.facelivesdk.R$raw.bling;

	
	public static int pass = com.tencent.cloud.huiyansdkface.facelivesdk.R$raw.pass;

	
	public static int reflect = com.tencent.cloud.huiyansdkface.facelivesdk.R$raw.reflect;

	
	public static int tip_face_contrast_video = com.tencent.cloud.huiyansdkface.facelivesdk.R$raw.tip_face_contrast_video;
}
