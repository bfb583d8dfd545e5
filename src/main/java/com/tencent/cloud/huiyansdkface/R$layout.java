/*
 * Maps each layout entry of com.tencent.cloud.huiyansdkface.facelivesdk.R$layout to a static int
 * of the same name, copied when this class is first initialized. The eight fields are plain
 * mutable ints, so they cannot be used where a constant expression is required.
 */
package com.tencent.cloud.huiyansdkface;

public final class R$layout  {


	public static int item_choice_grid = com.tencent.cloud.huiyansdkface.facelivesdk.R$layout.item_choice_grid;

	
	public static int item_guide_grid = com.tencent.cloud.huiyansdkface.facelivesdk.R$layout.item_guide_grid;

	
	public static int layout_choice = com.tencent.cloud.huiyansdkface.facelivesdk.R$layout.layout_choice;

	
	public static int layout_complete_desc_widget = com.tencent.cloud.huiyansdkface.facelivesdk.R$layout.layout_complete_desc_widget;

	
	public static int layout_guide = com.tencent.cloud.huiyansdkface.facelivesdk.R$layout.layout_guide;

	
	public static int layout_over_layer_widget = com.tencent.cloud.huiyansdkface.facelivesdk.R$layout.layout_over_layer_widget;

	
	public static int layout_view_cam_back = com.tencent.cloud.huiyansdkface.facelivesdk.R$layout.layout_view_cam_back;

	
	public static int surface_timer_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R$layout.surface_timer_layout;
}
