/*
 * Reads Android system properties as strings, booleans, ints or longs. Each getter first calls the
 * android.os.SystemProperties method of the same name by reflection. When that fails or returns
 * another type, it runs the "getprop" shell command and parses the output with a per-type
 * function, returning the default when the output is missing or does not parse. Reflection and IO
 * errors are reported to Logger.handleException instead of being thrown. The reflected class is
 * kept in a static field after its first successful lookup.
 */
package com.kwai.theater.api.core.util;

import android.annotation.SuppressLint;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.functions.Function;

import java.io.IOException;

public class SystemPropertiesUtils {
    /**
     * Null until Class.forName first succeeds; a failed lookup leaves it null, so the next call
     * tries again.
     */
    private static Class<?> cachedClass;

    public static String get(String key) {
        Object result = PatchProxy.applyOneRefs(key, null, SystemPropertiesUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Object realInvoke = realInvoke("get", key);
        // This overload has no default: if both reflection and getprop fail the result is null,
        // and a successful command returns its raw output unparsed.
        return realInvoke instanceof String ? (String) realInvoke : getWithCmd(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object result = PatchProxy.applyObjectBoolean(SystemPropertiesUtils.class, "5", null, key, defValue);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        Object realInvoke = realInvoke("getBoolean", key, Boolean.valueOf(defValue));
        // Empty output, as for an unset property, throws and gives defValue; any other text than
        // "true" in any case gives false.
        return realInvoke instanceof Boolean ? ((Boolean) realInvoke).booleanValue() : getValueWithCmd(key, Boolean.valueOf(defValue), new Function<String, Boolean>() {
            @Override
            public Boolean apply(String value) {
                Object result = PatchProxy.applyOneRefs(value, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                // Trimming strips surrounding whitespace, such as a line break, before parsing.
                String trimmed = value.trim();
                if (trimmed.isEmpty()) {
                    throw new IllegalArgumentException("empty value");
                }
                return Boolean.valueOf(Boolean.parseBoolean(trimmed));
            }
        }).booleanValue();
    }

    public static int getInt(String key, int defValue) {
        Object result = PatchProxy.applyObjectInt(SystemPropertiesUtils.class, "3", null, key, defValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Object realInvoke = realInvoke("getInt", key, Integer.valueOf(defValue));
        // Trace: getInt("k", 5) with reflection failing and command output "abc" makes
        // Integer.parseInt throw, so getValueWithCmd returns 5.
        return realInvoke instanceof Integer ? ((Integer) realInvoke).intValue() : getValueWithCmd(key, Integer.valueOf(defValue), new Function<String, Integer>() {
            @Override
            public Integer apply(String value) {
                Object result = PatchProxy.applyOneRefs(value, this, getClass(), "1");
                return result != PatchProxyResult.class ? (Integer) result : Integer.valueOf(Integer.parseInt(value));
            }
        }).intValue();
    }

    public static long getLong(String key, long defValue) {
        Object result = PatchProxy.applyObjectLong(SystemPropertiesUtils.class, "4", null, key, defValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        Object realInvoke = realInvoke("getLong", key, Long.valueOf(defValue));
        // Output beyond the range of long makes Long.parseLong throw NumberFormatException, which
        // also yields defValue.
        return realInvoke instanceof Long ? ((Long) realInvoke).longValue() : getValueWithCmd(key, Long.valueOf(defValue), new Function<String, Long>() {
            @Override
            public Long apply(String value) {
                Object result = PatchProxy.applyOneRefs(value, this, getClass(), "1");
                return result != PatchProxyResult.class ? (Long) result : Long.valueOf(Long.parseLong(value));
            }
        }).longValue();
    }

    private static <T> T getValueWithCmd(String key, T defValue, Function<String, T> function) {
        Object result = PatchProxy.applyThreeRefs(key, defValue, function, null, SystemPropertiesUtils.class, "7");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // A null command result skips the parser. Any exception from the parser, including the
        // IllegalArgumentException thrown for empty boolean output, becomes defValue.
        String withCmd = getWithCmd(key);
        if (withCmd == null) {
            return defValue;
        }
        try {
            return function.apply(withCmd);
        } catch (Throwable ignored) {
            return defValue;
        }
    }

    private static String getWithCmd(String key) {
        Object applyOneRefs = PatchProxy.applyOneRefs(key, null, SystemPropertiesUtils.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        String result = null;
        Process process = null;
        try {
            // Runtime.exec(String) splits the command on whitespace, so the key is passed as the
            // argument after getprop. The finally block destroys the process whether or not the
            // read succeeded.
            process = Runtime.getRuntime().exec("getprop " + key);
            result = IOUtils.read2String(process.getInputStream());
        } catch (IOException e) {
            Logger.handleException(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    @SuppressLint({"PrivateApi"})
    private static Object realInvoke(String methodName, Object... args) {
        Object result = PatchProxy.applyTwoRefs(methodName, args, null, SystemPropertiesUtils.class, "6");
        if (result != PatchProxyResult.class) {
            return result;
        }
        try {
            if (cachedClass == null) {
                cachedClass = Class.forName("android.os.SystemProperties");
            }
            // Any Throwable from the class lookup or the call, such as a missing method, is logged
            // and turned into null, which the callers' instanceof checks treat as failure.
            return JavaCalls.callStaticMethodOrThrow(cachedClass, methodName, args);
        } catch (Throwable throwable) {
            Logger.handleException(throwable);
            return null;
        }
    }

    public static String get(String key, String defValue) {
        Object result = PatchProxy.applyTwoRefs(key, defValue, null, SystemPropertiesUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Object realInvoke = realInvoke("get", key, defValue);
        // The identity function returns the command output as read; only a null output is replaced
        // by defValue.
        return realInvoke instanceof String ? (String) realInvoke : getValueWithCmd(key, defValue, new Function<String, String>() {
            @Override
            public String apply(String value) {
                return value;
            }
        });
    }
}
