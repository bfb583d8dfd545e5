/*
 * Static hook called by FixedWidthConfig.onBeforeAdapt; its body is empty.
 */
package com.kwai.theater.framework.core.density;

import android.content.Context;

public final class DensityHook {
    // 适配前回调，当前为空实现
    public static void notifyBeforeAdapt( IDensityConfig config, Context context) {

    }
}
