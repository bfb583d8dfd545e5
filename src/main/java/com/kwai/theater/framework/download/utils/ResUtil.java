/*
 * Looks up drawable ids in the host application's resources, using the host context from
 * ServiceProvider for both the Resources and the package name.
 */
package com.kwai.theater.framework.download.utils;

import android.content.Context;
import android.content.res.Resources;

import com.kwai.theater.framework.core.service.ServiceProvider;

public class ResUtil {

    private static void preCheck(String className, String resName) {

    }

    public static int getHostDrawableId(Context context, String drawableIdName) {
        Resources resources = getHostResource(context);
        // getHostResource returns null only for a null context, and in that case the context's own
        // resources are used.
        if (resources == null) {
            resources = context.getResources();
        }
        // The id is looked up under the host package name. A result of 0 means not found.
        return resources
                .getIdentifier(drawableIdName, "drawable", ServiceProvider.getHostContext().getPackageName());
    }

    public static Resources getHostResource(Context context) {
        if (context == null) {
            return null;
        }
        Context hostContext = ServiceProvider.getHostContext();
        return hostContext.getResources();
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
