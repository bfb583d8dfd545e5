/*
 * Lists the bundle key for the container params and the names of the container's settings, such as
 * size, mask, corners, drag, dismiss, keyboard and status bar, plus the query key for the launch
 * token.
 */
package com.kwai.theater.api.component.web.page.half;

public interface HalfContainerConstants {

    String KEY_CONTAINER_PARAMS = "containerParams";
    String HEIGHT_RATIO = "heightRatio";
    String MASK_ALPHA = "maskAlpha";
    String TOP_RADIUS = "topRadius";
    String ABSOLUTE_HEIGHT = "absoluteHeight";
    String ENABLE_PULL_TO_FULL = "enableDragHalfToFull";
    String DISABLE_CLICK_OUTSIDE_CLOSE = "disableClickOutsideDismiss";

    String IS_ADJUST_KEYBOARD = "isAdjustKeyBoard";


    String SHOW_STATUS_BAR = "showStatusBar";

    //商户调用时候参数获取finishToken key
    String MERCHANT_LAUNCH_TOKEN = "merchantLaunchToken";

}
