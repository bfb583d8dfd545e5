/*
 * Reads string arrays, strings, colors, configuration and dimensions from the resources of the
 * context held by FaceVerifyManager. Without a context each method returns a neutral value (an
 * empty array, "", 0, a new Configuration or 0.0) instead of null. Lookups of unknown resource ids
 * are not caught and throw from Resources.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;

import face.verify.FaceVerifyManager;

/**
 * 资源工具类 */
public class ResourceUtils {

    /**
     * 获取String[]
     *
     * @param resId 资源ID
     * @return String[]
     */
    public static String[] getResStringArray(int resId) {
        Context context = FaceVerifyManager.getInstance().getContext();
        if (null != context) {
            return context.getResources().getStringArray(resId);
        }
        return new String[0];
    }

    public static String getResString(int resId) {
        Context context = FaceVerifyManager.getInstance().getContext();
        return null != context ? context.getResources().getString(resId) : "";
    }

    /**
     * 获取Color值
     *
     * @param resId 资源ID
     * @return Color值
     */
    public static int getColor2(int resId) {
        Context context = FaceVerifyManager.getInstance().getContext();
        if (null != context) {
            return context.getResources().getColor(resId);
        }
        // As a color int, 0 is fully transparent, so a missing context gives an invisible color.
        return 0x0;
    }

    /**
     * 获取Configuration
     *
     * @return Configuration
     */
    public static Configuration getConfiguration2() {
        Context context = FaceVerifyManager.getInstance().getContext();
        if (null != context) {
            return context.getResources().getConfiguration();
        }
        return new Configuration();
    }

    /**
     * 获取Dimension
     *
     * @param resId 资源ID
     * @return Dimension值
     */
    public static float getDimension2(int resId) {
        Context context = FaceVerifyManager.getInstance().getContext();
        if (null != context) {
            return context.getResources().getDimension(resId);
        }
        return 0.0F;
    }
}
