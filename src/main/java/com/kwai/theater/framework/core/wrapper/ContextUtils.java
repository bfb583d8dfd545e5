package com.kwai.theater.framework.core.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * {@link WrapperUtils}' context helpers under the names that the screens use.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static Context wrapContext(Context context) {
        return WrapperUtils.wrapContextIfNeed(context);
    }

    public static Context wrapContextIfNeed(Context context) {
        return WrapperUtils.wrapContextIfNeed(context);
    }

    public static Context wrap(Context context) {
        return WrapperUtils.wrapContextIfNeed(context);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        return WrapperUtils.inflate(context, layoutId, parent);
    }

    public static Activity getActivity(Context context) {
        return WrapperUtils.getActivityFromContext(context);
    }

    public static Application getApplication() {
        return ServiceProvider.getApplication();
    }
}
