/*
 * Provides two static helpers: one reports the device's supported ABI names, and one tries, on API
 * 28 or an API 27 preview, to call VMRuntime.setHiddenApiExemptions for this process through
 * reflection. Other API levels skip that step; each outcome is only logged and no failure reaches
 * the caller.
 */
package com.velrilio.sdk.release;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AthenaEnvironment {
    /**
     * Lollipop and later return the platform's ordered list; older releases get a two-element
     * array of the primary and secondary ABI fields, in that order.
     */
    public static String[] getSupportedAbis() {
        String[] abis;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        return abis;
    }

    public static void enableHiddenApi() {
        // API 30 or an API 29 preview returns at once and logs false, with no reflection
        // attempted.
        if (Build.VERSION.SDK_INT >= 30 || (29 == Build.VERSION.SDK_INT && Build.VERSION.PREVIEW_SDK_INT > 0)) {
            LoggerHolder.logger.d(() -> "AthenaEnv:handleHiddenApi; for android R: " + false);
            return;
        }
        if (Build.VERSION.SDK_INT >= 28 || (27 == Build.VERSION.SDK_INT && Build.VERSION.PREVIEW_SDK_INT > 0)) {
            boolean success = false;
            try {
                // Holds Class.getDeclaredMethod as a Method; each VMRuntime member below is looked
                // up by invoking it reflectively on the VMRuntime class.
                Method forName = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);

                Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
                Method getRuntime = (Method) forName.invoke(vmRuntimeClass, "getRuntime", new Class[0]);
                getRuntime.setAccessible(true);
                // getRuntime is static, so it is invoked with a null receiver to get the runtime
                // instance used below.
                Object sVmRuntime = getRuntime.invoke(null);
                try {
                    Method setHiddenApiExemptions = (Method) forName.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
                    setHiddenApiExemptions.setAccessible(true);
                    // The array is cast to Object so invoke passes it as one argument instead of
                    // spreading it as the varargs array.
                    setHiddenApiExemptions.invoke(sVmRuntime, (Object) new String[]{"L"});
                } catch (IllegalArgumentException e) {
                    if (LoggerHolder.logger.debugEnabled) {
                        e.printStackTrace();
                    }
                    // An IllegalArgumentException from the String[] form leads to a retry with a
                    // single String parameter; a failure there reaches the outer handlers.
                    Method setHiddenApiExemptions = (Method) forName.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String.class});
                    setHiddenApiExemptions.setAccessible(true);
                    setHiddenApiExemptions.invoke(sVmRuntime, "L");
                }
                success = true;
            } catch (ClassNotFoundException e) {
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
            } catch (InvocationTargetException e) {
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
            } catch (IllegalArgumentException e) {
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                if (LoggerHolder.logger.debugEnabled) {
                    e.printStackTrace();
                }
            }
            // Copied into a final local because the logging lambda can only capture effectively
            // final variables.
            final boolean finalSuccess = success;
            LoggerHolder.logger.d(() -> "AthenaEnv:handleHiddenApi; for android P: " + finalSuccess);
            return;
        }
        LoggerHolder.logger.d(() -> "AthenaEnv:handleHiddenApi; below android P ignore");
    }


}
