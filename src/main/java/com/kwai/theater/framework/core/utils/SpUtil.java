package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.theater.framework.core.service.ServiceProvider;

/** The plug-in's SharedPreferences file of a name (null while the plug-in has no context). */
public class SpUtil {
    public static SharedPreferences getSp(String name) {
        Context context = ServiceProvider.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
