package com.kwai.theater.framework.core.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.activity.BaseProxyActivity;
import com.kwai.theater.api.core.activity.BaseProxyFragmentActivity;
import com.kwai.theater.api.core.activity.IActivityProxy;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.JavaCalls;

/**
 * Context helpers of the plug-in. Here the plug-in is built into the app, so its classes and
 * resources are the app's own: a context needs no wrapping, and a wrapped one ({@link KSContext})
 * unwraps to the context it delegates to.
 */
public class WrapperUtils {

    public static Context wrapContextIfNeed(Context context) {
        return context;
    }

    public static Context unWrapContextIfNeed(Context context) {
        while (context instanceof KSContext) {
            context = ((KSContext) context).getDelegatedContext();
        }
        return context;
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(wrapContextIfNeed(context)).inflate(layoutId, parent);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent, boolean attachToParent) {
        return LayoutInflater.from(wrapContextIfNeed(context)).inflate(layoutId, parent, attachToParent);
    }

    /** The activity that the context is, or wraps; null when there is none. */
    public static Activity getActivityFromContext(Context context) {
        context = unWrapContextIfNeed(context);
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Context getApplicationContext() {
        return ServiceProvider.getContext();
    }

    public static Resources getResources() {
        Context context = ServiceProvider.getContext();
        return context == null ? null : context.getResources();
    }

    /** The host's layout inflater, made to inflate in the new context. */
    public static LayoutInflater cloneLayoutInflater(Context host, Context newContext) {
        return LayoutInflater.from(host).cloneInContext(newContext);
    }

    /** The theme resource that the context was made with (ContextThemeWrapper keeps it); 0 when unknown. */
    public static int getThemeResId(Context context) {
        Object id = JavaCalls.callMethod(context, "getThemeResId");
        return id instanceof Integer ? (Integer) id : 0;
    }

    /** The base context under a themed wrapper, so that a new wrapper can set its own theme. */
    public static Context getContextWithoutTheme(Context context) {
        return context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null
                ? ((ContextWrapper) context).getBaseContext() : context;
    }

    /** The plug-in screen that a proxy activity runs; null for any other activity. */
    public static IFragmentActivityProxy getFragmentActivityProxy(FragmentActivity activity) {
        return activity instanceof BaseProxyFragmentActivity ? ((BaseProxyFragmentActivity) activity).getDelegate() : null;
    }

    /** The plug-in screen that a proxy activity (either kind) runs; null for any other activity. */
    public static IActivityProxy getActivityProxy(Activity activity) {
        if (activity instanceof BaseProxyFragmentActivity) {
            return ((BaseProxyFragmentActivity) activity).getDelegate();
        }
        return activity instanceof BaseProxyActivity ? ((BaseProxyActivity) activity).getDelegate() : null;
    }

    /** Lets the intent's extras load the plug-in's classes (its parcelables). */
    public static void wrapIntentPluginClassLoader(Intent intent) {
        if (intent != null) {
            intent.setExtrasClassLoader(WrapperUtils.class.getClassLoader());
        }
    }

    /** Drops what was wrapped for the activity: contexts are not wrapped here, so nothing is kept. */
    public static void onDestroy(Activity activity) {
    }
}
