/*
 * Reflection helpers that reset LayoutInflater's private state. One removes cached constructors of
 * custom views from the inflater's class-wide constructor map on API 23 and below. The other nulls
 * an inflater instance's two factory fields. Both swallow failures, so where those fields differ
 * they simply do nothing.
 */
package com.velrilio.sdk.common;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.common.util.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ResUtil {
    /**
     * Reference to LayoutInflater's static constructor map, looked up once and reused; while the
     * lookup yields null it is tried again on the next call.
     */
    private static HashMap<String, Constructor<View>> ConstructorMap;

    public static void clearConstructorCache() {
        if (Build.VERSION.SDK_INT <= 23) {
            try {
                if (ConstructorMap == null) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Constructor<View>> map = (HashMap<String, Constructor<View>>) ReflectionUtil.
                            getStaticFieldValue(LayoutInflater.class,
                                    "sConstructorMap");
                    ConstructorMap = map;
                }

                //清理 LayoutInflater 中已缓存的非系统自定义 View 构造函数
                Set<String> set = new HashSet<String>(ConstructorMap.keySet());

                // Keys are first copied into a separate set so entries can be removed from the
                // live map during the loop.
                for (String key : set) {
                    if (key.startsWith("android.view.") || key.startsWith("android.widget.") || key.startsWith("android.webkit.")) {
                        continue;//android 系统相关的不用管
                    }

                    // Names without a dot are kept, as are the three android packages above.
                    if (key.contains(".")) {
                        //只有自定义的才有 .
                        ConstructorMap.remove(key);
                    }
                }
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * 清空LayoutInflater上的mFactory与mFactory2
     *
     * @param layoutInflater layoutInflater
     */
    public static void handleLayoutInflater(LayoutInflater layoutInflater) {
        try {
            ReflectionUtil.setFieldValue(layoutInflater, "mFactory", null);
        } catch (final Throwable throwable) {
            LogFactory.getLogger().e(throwable::getMessage);
        }
        // A separate try block, so a failure on mFactory still lets mFactory2 be cleared.
        try {
            ReflectionUtil.setFieldValue(layoutInflater, "mFactory2", null);
        } catch (final Throwable throwable) {
            LogFactory.getLogger().e(throwable::getMessage);
        }
    }
}
