/*
 * Decides once, lazily, whether the device reports HarmonyOS, and serves that cached tag on every
 * later call.
 */
package com.kwai.theater.framework.core.logging;

import com.kuaishou.ug.deviceinfo.DeviceInfoManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public class AndroidOsUtil {
    public @interface AndroidOsTag {
        int ANDROID_DEFAULT = 0;
        int ANDROID_HARMONY = 1;
    }

    /**
     * DoubleCheck computes the value on the first get() only and caches it thread-safely.
     */
    private final static Lazy<Integer> sAndroidOs = DoubleCheck.lazy(new Provider<Integer>() {
        @Override
        public Integer get() {
            return getAndroidOsInternal();
        }
    });

    @AndroidOsTag
    public static int getAndroidOs() {
        return sAndroidOs.get();
    }

    private static int getAndroidOsInternal() {
        if (DeviceInfoManager.INSTANCE.isHarmonyOsEnable()) {
            return AndroidOsTag.ANDROID_HARMONY;
        }

        return AndroidOsTag.ANDROID_DEFAULT;
    }
}
