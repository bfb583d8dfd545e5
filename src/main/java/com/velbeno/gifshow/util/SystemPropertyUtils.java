/*
 * Reads an Android system property by key. It first reads the output of the getprop command, then
 * falls back to reflection on android.os.SystemProperties.get with an empty default. get returns
 * the first non-empty result, or an empty string when neither source gives one.
 */
package com.velbeno.gifshow.util;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.reflect.JavaCalls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SystemPropertyUtils {

    private SystemPropertyUtils() {

    }

    private static final int BUFFER_SIZE = 1024;

    public static String get(String key) {
        Object result = PatchProxy.applyOneRefs(key, null, SystemPropertyUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String value = getByShell(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        value = getByReflect(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }


    private static String getByShell(String key) {
        Object result = PatchProxy.applyOneRefs(key, null, SystemPropertyUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String value = null;
        BufferedReader bufferedReader = null;
        Process process = null;

        try {
            // exec splits the command on whitespace, so the key becomes its own argument and any
            // space inside it makes extra arguments.
            process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), BUFFER_SIZE);
            // Only the first output line is kept. Empty output makes readLine return null, and an
            // IOException also leaves value null.
            value = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, closing the reader and destroying the process so
            // no getprop child outlives the call.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return value;
    }


    private static String getByReflect(String key) {
        Object result = PatchProxy.applyOneRefs(key, null, SystemPropertyUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Passes "" as the default to SystemProperties.get(String, String) and casts the result to
        // String.
        return (String) JavaCalls.callStaticMethod("android.os.SystemProperties", "get", new Object[]{key, ""},
                
                        new Class<?>[]{String.class, String.class});
    }

}
