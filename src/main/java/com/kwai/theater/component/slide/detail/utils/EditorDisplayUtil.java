/*
 * Provides keyboard, navigation bar and screen sizes for an editor layout, caching each measured
 * value in a static field where zero means not yet measured. The keyboard height is loaded from
 * persistent storage at class load and written back only when it changes. The default heights
 * convert fixed dp values for portrait and landscape.
 */
package com.kwai.theater.component.slide.detail.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.kwai.theater.framework.core.utils.KvUtils;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.utility.RomUtils;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.ViewUtil;

public class EditorDisplayUtil {

    private static final String RES_ID_NAVIGATION_HEIGHT = "navigation_bar_height";
    private static final String DIMEN = "dimen";
    private static final String ANDROID = "android";
    private static final CharSequence RES_ID_NAVIGATION_BAR = "navigationBarBackground";
    public static final Float DP_EMOTION_LAYOUT_HEIGHT_DEFAULT = 263.0f;
    public static final Float DP_EMOTION_LAYOUT_HEIGHT_DEFAULT_LANDSCAPE = 201.5f;

    public static final int PX_EMOTION_LAYOUT_HEIGHT_MIN = CommonUtil.dip2px(20.0f);
    /**
     * Read once at class initialization from key-value storage; saveKeyboardHeight keeps this
     * field and the storage in step.
     */
    private static int sKeyboardHeight = KvUtils.getLastEditorKeyboardHeight();
    private static int sNavigationBarHeight;
    private static int sScreenHeight;

    private static int sScreenHeightLandscape;

    public static int getDefaultKeyboardHeight(final Context context, boolean isLandscape) {
        if (isLandscape) {
            return ViewUtil.dip2px(context, DP_EMOTION_LAYOUT_HEIGHT_DEFAULT_LANDSCAPE);
        } else {
            return ViewUtil.dip2px(context, DP_EMOTION_LAYOUT_HEIGHT_DEFAULT);
        }
    }

    public static int getKeyboardHeight() {
        return sKeyboardHeight;
    }

    public static int getNavigationBarHeight(final Context context, final Window window) {
        // A system navigation_bar_height dimen, when it resolves, overrides the size from
        // ViewUtil. If both give 0, the lookup repeats on each call.
        if (sNavigationBarHeight == 0) {
            sNavigationBarHeight = ViewUtil.getNavigationBarSize(context).y;
            int resourceId = context.getResources().getIdentifier(RES_ID_NAVIGATION_HEIGHT, DIMEN, ANDROID);
            if (resourceId > 0) {
                sNavigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return sNavigationBarHeight;
    }

    public static int getScreenHeight(final Context context) {
        if (sScreenHeight == 0) {
            sScreenHeight = ViewUtil.getRealScreenSize(context).y;
        }
        return sScreenHeight;
    }

    public static boolean isNavigationBarVisible(final Context context, final Window window) {
        // On Lollipop and later, except Flyme, this looks for a visible decor child whose resource
        // entry name is navigationBarBackground. Views without an id (-1) are skipped because they
        // have no entry name. On other systems, any non-zero navigation bar height counts as
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !RomUtils.isFlyme()) {
            ViewGroup vp = ((ViewGroup) window.getDecorView());
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (vp.getChildAt(i) != null && vp.getChildAt(i).getId() != -1) {
                    String resourceName = context.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if (TextUtils.equals(RES_ID_NAVIGATION_BAR, resourceName) && vp.getChildAt(i).getVisibility() == View.VISIBLE) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return ViewUtil.getNavigationBarSize(context).y > 0;
        }
    }

    public static void saveKeyboardHeight(final int keyboardHeight) {
        // Skipping an unchanged value avoids a storage write.
        if (keyboardHeight == sKeyboardHeight) {
            return;
        }
        sKeyboardHeight = keyboardHeight;
        KvUtils.setLastEditorKeyboardHeight(keyboardHeight);
    }


    /**
     * 获取分辨率
     */
    public static int getScreenHeight(final Context context, boolean isLandscape) {
        // Portrait and landscape heights are cached separately, and the portrait value is shared
        // with the one-argument getScreenHeight. Once set, they are kept for the life of the
        // process, even if the display size changes.
        if (isLandscape) {
            if (sScreenHeightLandscape == 0) {
                sScreenHeightLandscape = ViewUtil.getRealScreenSize(context).y;
            }
            return sScreenHeightLandscape;
        } else {
            if (sScreenHeight == 0) {
                sScreenHeight = ViewUtil.getRealScreenSize(context).y;
            }
            return sScreenHeight;
        }
    }
}
