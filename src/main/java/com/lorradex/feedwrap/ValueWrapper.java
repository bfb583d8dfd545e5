/*
 * Uses the SDK version code from SdkInfo to decide whether a supplier, sparse array, value set or
 * function is handed over as it is or wrapped. Each method reads the version again on every call.
 */
package com.lorradex.feedwrap;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.lorradex.compat.FunctionAdapter;
import com.lorradex.sdk.SdkInfo;
import com.lorradex.valueset.PluginValuesBuilder;
import com.lorradex.valueset.ValueSetBuilder;

import java.util.function.Function;
import java.util.function.Supplier;

public class ValueWrapper {

    public static <T> Object wrapSupplier(Supplier<T> supplier) {
        if (isSupportedVersion(SdkInfo.getInstance().getVersionCode())) {
            // Inside the version range the supplier is wrapped in a ValueGetter whose get calls
            // the supplier anew each time, so no value is captured at wrap time.
            return new ValueSet.ValueGetter<Object>() {
                @Override
                public T get() {
                    return supplier.get();
                }
            };
        }
        return supplier;
    }


    /**
     * 包装SparseArray对象
     */
    public static Object wrapSparseArray(SparseArray<Object> originalArray) {
        if (isSupportedVersion(SdkInfo.getInstance().getVersionCode())) {
            return ValueSetBuilder.from(originalArray).build();
        }
        return originalArray;
    }

    /**
     * Both branches rebuild a PluginValueSet from the value under key: in range it is read as a
     * ValueSet and unpacked to its sparse array, otherwise it is read directly as a SparseArray.
     */
    public static PluginValueSet wrapValueSet(int key, PluginValueSet originalValueSet) {
        if (isSupportedVersion(SdkInfo.getInstance().getVersionCode())) {
            return PluginValuesBuilder.from(originalValueSet.objectValue(key, ValueSet.class).sparseArray()).build();
        } else {
            return PluginValuesBuilder.from(originalValueSet.objectValue(key, SparseArray.class)).build();
        }
    }

    public static Object wrapFunction(Object originalFunction) {
        // Narrower than isSupportedVersion: 6850 wraps here but 6950 does not, because the upper
        // bound is 6900. Objects that are not a Function are returned unchanged.
        if (SdkInfo.getInstance().getVersionCode() >= 6803 && SdkInfo.getInstance().getVersionCode() < 6900) {
            if (originalFunction instanceof Function) {
                return new FunctionAdapter((Function) originalFunction);
            }
        }
        return originalFunction;
    }

    /**
     * 判断版本是否在需要包装的范围内
     */
    public static boolean isSupportedVersion(int releaseType) {
        // Lower bound inclusive, upper bound exclusive: 6803 and 6999 give true, 7000 gives false.
        return releaseType >= 6803 && releaseType < 7000;
    }

    public static boolean isModernVersion(int releaseType) {
        return releaseType >= 7000;
    }
}
