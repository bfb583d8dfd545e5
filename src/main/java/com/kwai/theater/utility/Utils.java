/*
 * Main-thread scheduling, string and error helpers, vibration and process start time. All posting
 * methods share one Handler on the main looper, so a Runnable or token given to a post method can
 * later be removed through the remove methods. Each method first offers its call to PatchProxy and
 * returns that answer when it is not the PatchProxyResult.class marker; void methods skip their
 * body when PatchProxy handled the call.
 */
package com.kwai.theater.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.Locale;

public class Utils {
    /**
     * Created when the class loads; every UI post and removal here goes through this one queue.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Default duration in milliseconds for vibrate(Context, Vibrator).
     */
    private static long VIBRATOR_TIME = 400;
    @Nullable
    private static Long sProcessStartTime;

    @SuppressLint({"MissingPermission"})
    public static void cancelVibrator(Context context, Vibrator vibrator) {
        // Cancels only when a vibrator is given and PermissionHelper returns 0 for the VIBRATE
        // permission.
        if (!PatchProxy.applyVoidTwoRefs(context, vibrator, null, Utils.class, "12") && vibrator != null && PermissionHelper.checkPermission(context, "android.permission.VIBRATE") == 0) {
            vibrator.cancel();
        }
    }

    public static String emptyIfNull(@Nullable String s) {
        Object result = PatchProxy.applyOneRefs(s, null, Utils.class, "16");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Both null and empty give "", so callers always get a non-null string.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    public static String getErrorMsg(Throwable t) {
        String result;
        Object patchResult = PatchProxy.applyOneRefs(t, null, Utils.class, "15");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        try {
            // Full stack trace text. If that is empty, the Throwable's toString is used, and any
            // failure here yields "".
            result = Log.getStackTraceString(t);
            if (TextUtils.isEmpty(result)) {
                result = t.toString();
            }
        } catch (Throwable th) {
            result = "";
        }
        return result;
    }

    @NonNull
    public static Long getProcessStartTime() {
        Object result = PatchProxy.apply(null, Utils.class, "18");
        if (result != PatchProxyResult.class) {
            return (Long) result;
        }
        try {
            // A null or non-positive cache entry, including the -1 stored after a failure, leads
            // to a fresh lookup.
            if (sProcessStartTime != null) {
                if (sProcessStartTime.longValue() > 0) {
                    return sProcessStartTime;
                }
            }
            // Looked up by reflection, so a platform without this method throws and the result
            // becomes -1.
            Method method = Class.forName("android.os.Process").getMethod("getStartElapsedRealtime", new Class[0]);
            sProcessStartTime = (Long) method.invoke(null, new Object[0]);
            if (sProcessStartTime != null) {
                return sProcessStartTime;
            }
            return Long.valueOf(-1);
        } catch (Exception e) {
            sProcessStartTime = Long.valueOf(-1);
            return sProcessStartTime;
        }
    }

    public static boolean isNotNetworkUrl(String url) {
        Object result = PatchProxy.applyOneRefs(url, null, Utils.class, "14");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return TextUtils.isEmpty(url) || url.contains(" ") || !URLUtil.isNetworkUrl(url);
    }

    public static boolean isOnMainThread() {
        Object result = PatchProxy.apply(null, Utils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isZhLanguage() {
        Object result = PatchProxy.apply(null, Utils.class, "17");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        String language = Locale.getDefault().getLanguage();
        return "zh".equals(language);
    }

    public static void postOnUiThread(Runnable r) {
        if (!PatchProxy.applyVoidOneRefs(r, null, Utils.class, "3")) {
            UI_HANDLER.post(r);
        }
    }

    public static void postOnUiThreadAtFrontOfQueue(Runnable r) {
        if (!PatchProxy.applyVoidOneRefs(r, null, Utils.class, "4")) {
            // Runs ahead of everything already queued on the main thread.
            UI_HANDLER.postAtFrontOfQueue(r);
        }
    }

    public static void removeUiThreadCallbacks(Runnable r) {
        if (!PatchProxy.applyVoidOneRefs(r, null, Utils.class, "6") && r != null) {
            UI_HANDLER.removeCallbacks(r);
        }
    }

    public static void removeUiThreadCallbacksByToken(Object token) {
        if (!PatchProxy.applyVoidOneRefs(token, null, Utils.class, "8") && token != null) {
            // Removes every callback and message whose obj is this token, such as those posted by
            // runOnUiThreadDelay with a token.
            UI_HANDLER.removeCallbacksAndMessages(token);
        }
    }

    public static void runOnUiThread(Runnable r) {
        if (!PatchProxy.applyVoidOneRefs(r, null, Utils.class, "2")) {
            // On the main thread the Runnable runs at once, before this method returns; on any
            // other thread it is queued.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                r.run();
            } else {
                UI_HANDLER.post(r);
            }
        }
    }

    public static void runOnUiThreadDelay(Runnable r, long delay) {
        if (!PatchProxy.applyVoidObjectLong(Utils.class, "5", null, r, delay)) {
            UI_HANDLER.postDelayed(r, delay);
        }
    }

    public static void safeClose(Closeable closeable) {
        if (!PatchProxy.applyVoidOneRefs(closeable, null, Utils.class, "13") && closeable != null) {
            // A null closeable is skipped, and any error from close is swallowed.
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    public static void vibrate(Context context, Vibrator vibrator) {
        if (!PatchProxy.applyVoidTwoRefs(context, vibrator, null, Utils.class, "9")) {
            vibrate(context, vibrator, VIBRATOR_TIME);
        }
    }

    public static void runOnUiThreadDelay(Runnable r, Object token, long delay) {
        if (!PatchProxy.applyVoidObjectObjectLong(Utils.class, "7", null, r, token, delay)) {
            // The message carries r as its callback and the token as obj, so
            // removeUiThreadCallbacksByToken can cancel it.
            Message message = Message.obtain(UI_HANDLER, r);
            message.obj = token;
            UI_HANDLER.sendMessageDelayed(message, delay);
        }
    }

    @SuppressLint({"MissingPermission"})
    public static void vibrate(Context context, long milliseconds) {
        if (!PatchProxy.applyVoidObjectLong(Utils.class, "10", null, context, milliseconds)) {
            try {
                // Looks up the vibrator service itself, unlike the overload that is given a
                // Vibrator.
                Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
                if (vibrator != null && PermissionHelper.checkPermission(context, "android.permission.VIBRATE") == 0) {
                    // API 26 and above use a one-shot VibrationEffect with the default amplitude
                    // (-1); older versions use the duration-only call.
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, -1));
                    } else {
                        vibrator.vibrate(milliseconds);
                    }
                }
            } catch (Throwable e) {
                // Any exception from the service lookup or the vibrate call is logged, not
                // rethrown.
                Logger.printStackTrace(e);
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    public static void vibrate(Context context, Vibrator vibrator, long milliseconds) {
        if (!PatchProxy.applyVoidObjectObjectLong(Utils.class, "11", null, context, vibrator, milliseconds)) {
            try {
                if (vibrator != null && PermissionHelper.checkPermission(context, "android.permission.VIBRATE") == 0) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, -1));
                    } else {
                        vibrator.vibrate(milliseconds);
                    }
                }
            } catch (Throwable e) {
                Logger.printStackTrace(e);
            }
        }
    }
}
