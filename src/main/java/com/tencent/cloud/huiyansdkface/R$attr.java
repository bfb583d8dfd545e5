/*
 * Re-exports, under unchanged names, the int values held by the fields of
 * com.tencent.cloud.huiyansdkface.facelivesdk.R$attr, so code in this package can reach them
 * through this class. Each field is a public static non-final int, and its initializer reads the
 * field of the same name in that class. The JVM runs these initializers top to bottom the first
 * time any field here is read, and that first read also initializes the source class. Because the
 * fields are not final they are not constant expressions: they cannot appear as switch case labels
 * or annotation values, and each use reads the field at run time.
 */
package com.tencent.cloud.huiyansdkface;

/**
 * The class is final and declares no constructor, so it cannot be subclassed but still gets the
 * default public constructor; all its members are static.
 */
public final class R$attr  {


	public static int layer_bottom_padding = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.layer_bottom_padding;

	
	public static int layer_left_margin = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.layer_left_margin;

	
	public static int layer_right_margin = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.layer_right_margin;

	
	public static int layer_top_margin = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.layer_top_margin;

	
	/**
	 * This is a single int, unlike the int array of the same name in R$styleable; the two are
	 * separate fields with separate sources.
	 */
	public static int multiViewType = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.multiViewType;

	
	public static int offsetChildren = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.offsetChildren;

	
	public static int radialBgColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.radialBgColor;

	
	public static int radialFillColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.radialFillColor;

	
	public static int radialInnerColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.radialInnerColor;

	
	public static int radialMaskColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.radialMaskColor;

	
	public static int radialOuterColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.radialOuterColor;

	
	public static int ringGapAngle = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.ringGapAngle;

	
	public static int ringGapWidth = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.ringGapWidth;

	
	public static int ringHighlightColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.ringHighlightColor;

	
	public static int ringProgressColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.ringProgressColor;

	
	public static int ringRadius = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.ringRadius;

	
	public static int ringTotalSweepAngle = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.ringTotalSweepAngle;

	
	public static int ringWidth = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.ringWidth;

	
	public static int setting = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.setting;

	
	public static int sweepAngle = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.sweepAngle;

	
	public static int txtAlignParentTop = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.txtAlignParentTop;

	
	public static int txtBorderColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.txtBorderColor;

	
	public static int txtBorderWidth = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.txtBorderWidth;

	
	public static int txtFillColor = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.txtFillColor;

	
	public static int txtMarginAroundTop = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.txtMarginAroundTop;

	
	public static int txtPadding = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.txtPadding;

	
	/**
	 * It is read from its own source field, so its value is independent of txtPadding even though
	 * the two names differ only by the suffix.
	 */
	public static int txtPadding2 = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.txtPadding2;

	
	public static int txtTopGap = com.tencent.cloud.huiyansdkface.facelivesdk.R$attr.txtTopGap;
}
