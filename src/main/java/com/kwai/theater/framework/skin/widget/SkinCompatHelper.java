package com.kwai.theater.framework.skin.widget;

/**
 * Base of a view's skin helper: keeps the resource ids the view was given and reads them again in
 * {@link #applySkin()}.
 */
public abstract class SkinCompatHelper {

    /** The id of a resource that no skin replaces. */
    public static final int INVALID_ID = 0;

    /**
     * The id when it names one of the app's resources, which a skin may change; a platform
     * resource (package 0x01) or no resource gives {@link #INVALID_ID}.
     */
    public static int checkResourceId(int resId) {
        if (resId == INVALID_ID || (resId >>> 24) == 0x01) {
            return INVALID_ID;
        }
        return resId;
    }

    public abstract void applySkin();
}
