/*
 * Supplies size figures for an editor panel: portrait and landscape keyboard heights, default
 * panel heights, screen height, and navigation bar height and visibility. Keyboard heights are
 * loaded from KvUtils when the class initializes and written back only when they change, so the
 * static fields act as a cache in front of persistent storage. Screen and navigation bar sizes are
 * measured on first use and cached in static fields, where zero means not yet measured.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.utility.RomUtils;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.ViewUtil;

public class EditorDisplayUtil {
    private static final String ANDROID = "android";
    private static final String DIMEN = "dimen";
    private static final CharSequence RES_ID_NAVIGATION_BAR = "navigationBarBackground";
    private static final String RES_ID_NAVIGATION_HEIGHT = "navigation_bar_height";
    private static int sHorKeyboardHeight;
    private static int sKeyboardHeight;
    private static int sNavigationBarHeight = 0;
    private static int sScreenHeight = 0;
    private static int sScreenHeightLandscape = 0;
    /**
     * Default panel heights in dp, converted to pixels by getDefaultKeyboardHeight.
     */
    public static final Float DP_EMOTION_LAYOUT_HEIGHT_DEFAULT = Float.valueOf(263.0f);
    public static final Float DP_EMOTION_LAYOUT_HEIGHT_DEFAULT_LANDSCAPE = Float.valueOf(201.5f);
    /**
     * Minimum panel height: 20 dp, converted to pixels once at class load.
     */
    public static final int PX_EMOTION_LAYOUT_HEIGHT_MIN = CommonUtil.dip2px(20.0f);


    static {
        // Runs once at class load, so the first use of any member triggers the reads from KvUtils.
        sKeyboardHeight = KvUtils.getLastEditorKeyboardHeight();
        sHorKeyboardHeight = KvUtils.getHorLastEditorKeyboardHeight();
    }


    public static int getDefaultKeyboardHeight(Context context, boolean isHor) {
        Object result = PatchProxy.applyObjectBoolean(EditorDisplayUtil.class, "5", null, context, isHor);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // isHor selects the 201.5 dp landscape default, otherwise 263 dp. At a density of 2, these
        // become about 403 and 526 pixels.
        return isHor ? ViewUtil.dip2px(context, DP_EMOTION_LAYOUT_HEIGHT_DEFAULT_LANDSCAPE) : ViewUtil.dip2px(context, DP_EMOTION_LAYOUT_HEIGHT_DEFAULT);
    }

    public static int getHorKeyboardHeight() {
        return sHorKeyboardHeight;
    }


    public static int getKeyboardHeight() {
        return sKeyboardHeight;
    }


    public static int getNavigationBarHeight(Context context, Window window) {
        Object result = PatchProxy.applyTwoRefs(context, window, null, EditorDisplayUtil.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        // Zero means not yet measured. A device where both the measured and the resource height
        // are zero is measured again on every call.
        if (sNavigationBarHeight == 0) {
            sNavigationBarHeight = ViewUtil.getNavigationBarSize(context).y;
            // When the platform defines this system dimen, its value overrides the measured bar
            // size.
            int identifier = context.getResources().getIdentifier(RES_ID_NAVIGATION_HEIGHT, DIMEN, "android");
            if (identifier > 0) {
                sNavigationBarHeight = context.getResources().getDimensionPixelSize(identifier);
            }
        }
        return sNavigationBarHeight;
    }

    public static int getScreenHeight(Context context, boolean isHor) {
        Object result = PatchProxy.applyObjectBoolean(EditorDisplayUtil.class, "2", null, context, isHor);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        // Portrait and landscape each have their own cache, filled the first time that flag is
        // requested, using the real screen size at that moment.
        if (isHor) {
            if (sScreenHeightLandscape == 0) {
                sScreenHeightLandscape = ViewUtil.getRealScreenSize(context).y;
            }
            return sScreenHeightLandscape;
        }
        if (sScreenHeight == 0) {
            sScreenHeight = ViewUtil.getRealScreenSize(context).y;
        }
        return sScreenHeight;
    }

    /**
     * Shares the portrait cache with getScreenHeight(context, false), so whichever runs first sets
     * the value both return.
     */
    public static int getScreenHeight(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, EditorDisplayUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        if (sScreenHeight == 0) {
            sScreenHeight = ViewUtil.getRealScreenSize(context).y;
        }
        return sScreenHeight;
    }

    public static boolean isNavigationBarVisible(Context context, Window window) {
        Object result = PatchProxy.applyTwoRefs(context, window, null, EditorDisplayUtil.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        // On API 21 and above, except on Flyme ROMs, visibility comes from the decor view's
        // children. Otherwise it falls back to whether the measured bar height is nonzero.
        if (Build.VERSION.SDK_INT >= 21 && !RomUtils.isFlyme()) {
            ViewGroup viewGroup = (ViewGroup) window.getDecorView();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                // A child counts only if it has an id whose resource entry name is
                // navigationBarBackground and it is VISIBLE. Children with id -1, which is
                // View.NO_ID, are skipped before the name lookup.
                if (childAt != null && childAt.getId() != -1 && TextUtils.equals(RES_ID_NAVIGATION_BAR, context.getResources().getResourceEntryName(childAt.getId())) && childAt.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        }
        return ViewUtil.getNavigationBarSize(context).y > 0;
    }

    public static void saveHorKeyboardHeight(int keyboardHeight) {
        if (PatchProxy.applyVoidInt(EditorDisplayUtil.class, "4", null, keyboardHeight)) {
            return;
        }
        // An unchanged value returns early, so storage is written only on a real change.
        if (keyboardHeight == sHorKeyboardHeight) {
            return;
        }
        sHorKeyboardHeight = keyboardHeight;
        KvUtils.setHorLastEditorKeyboardHeight(keyboardHeight);
    }

    /**
     * Same pattern as saveHorKeyboardHeight, applied to the portrait height.
     */
    public static void saveKeyboardHeight(int keyboardHeight) {
        if (PatchProxy.applyVoidInt(EditorDisplayUtil.class, "3", null, keyboardHeight)) {
            return;
        }
        if (keyboardHeight == sKeyboardHeight) {
            return;
        }
        sKeyboardHeight = keyboardHeight;
        KvUtils.setLastEditorKeyboardHeight(keyboardHeight);
    }
}
