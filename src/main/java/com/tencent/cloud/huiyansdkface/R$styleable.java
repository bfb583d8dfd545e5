package com.tencent.cloud.huiyansdkface;

/**
 * This class mixes field types. multiViewType and singleViewType are int arrays that hold sets of
 * attribute ids, and the other fields are single int values.
 */
public final class R$styleable  {


	/**
	 * This array is a reference to the one held by facelivesdk R$styleable. Changing one of its
	 * elements here therefore changes what that class sees as well.
	 */
	public static int multiViewType[] = com.tencent.cloud.huiyansdkface.facelivesdk.R$styleable.multiViewType;

	
	public static int multiViewType_offsetChildren = com.tencent.cloud.huiyansdkface.facelivesdk.R$styleable.multiViewType_offsetChildren;

	
	public static int multiViewType_sweepAngle = com.tencent.cloud.huiyansdkface.facelivesdk.R$styleable.multiViewType_sweepAngle;

	
	/**
	 * Like multiViewType, singleViewType is declared as an int array. The
	 * type must match the source field, or this line will not compile.
	 */
	public static int singleViewType[] = com.tencent.cloud.huiyansdkface.facelivesdk.R$styleable.singleViewType;

	
	public static int singleViewType_txtAlignParentTop = com.tencent.cloud.huiyansdkface.facelivesdk.R$styleable.singleViewType_txtAlignParentTop;

	
	public static int multiViewType_threeCircleView = com.tencent.cloud.huiyansdkface.facelivesdk.R$styleable.multiViewType_threeCircleView;

	
	public static int multiViewType_threeCircleView_layer_bottom_padding = com.tencent.cloud.huiyansdkface.facelivesdk.R$styleable.multiViewType_threeCircleView_layer_bottom_padding;
}
