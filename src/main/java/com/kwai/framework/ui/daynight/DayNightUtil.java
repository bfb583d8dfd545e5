/*
 * Resolves which day or night configuration a piece of UI should use and applies it, by building
 * configuration contexts, wrapping contexts and cloning LayoutInflaters. Mode decisions go through
 * getDayNightMode, which turns a request code into a Configuration night-mask value. Request 2
 * means night and 1 means day; anything else falls back to a wrapper's target mode, then a
 * per-Activity tag from sLocalDayNightMap, then the DayNightSettings global default. Most methods
 * first let PatchProxy supply the result and run their own logic only when it returns the
 * PatchProxyResult.class sentinel. Shared static state is the per-Activity tag map, a call counter
 * that also appears in the uiMode log, and a home-recreation flag.
 */
package com.kwai.framework.ui.daynight;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.appcompat.view.ContextThemeWrapper;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.locate.KwaiLayoutInflater;
import com.velbeno.utility.Log;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class DayNightUtil {
    private static final String TAG = "DayNightUtil";
    /**
     * Upper bound for isFitCallLimit: the first 20 calls to it succeed and every later one fails.
     */
    private static final int CALL_LIMIT = 20;
    public static final String SOURCE_00 = "00";
    public static final String SOURCE_01 = "01";
    public static final String SOURCE_10 = "10";
    public static final String SOURCE_11 = "11";
    public static final String SOURCE_12 = "12";
    public static final String SOURCE_13 = "13";
    /**
     * Per-Activity mode overrides; lookups use an Activity's hashCode as the key, and the values
     * are already-resolved UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
     */
    private static final Map<Integer, Integer> sLocalDayNightMap = new HashMap<>();
    /**
     * Only isFitCallLimit increments this and nothing here resets it; its value is also written
     * into the uiMode update log message.
     */
    private static int sCallLimitCounter = 0;
    /**
     * Plain flag behind a getter and a setter; this class never reads it itself.
     */
    private static boolean sIsHomeCreateBecauseDayNightSwitch = false;

    /**
     * 包含夜间白色评论模式
     */
    public static View inflateWithWhiteComment(@LayoutRes int resource, @NonNull ViewGroup root, boolean attachToRoot) {
        if (PatchProxy.isSupport(DayNightUtil.class)) {
            Object result = PatchProxy.applyThreeRefs(
                    resource, root, attachToRoot, null,DayNightUtil.class, "14");
            if (result != PatchProxyResult.class) {
                return (View) result;
            }
        }
        // The inflation context is root's own, so root must be non-null.
        int darkMode = DayNightSettings.isNightModeWithWhiteComment() ? 1 : 0;
        return KwaiLayoutInflater.inflate(root.getContext(), resource, root, attachToRoot, darkMode);
    }

    /**
     * Same as the two-argument form with theme 0, which lets the clone fall back to the context's
     * own theme.
     */
    public static LayoutInflater wrapNightModeInflaterWithWhiteComment(LayoutInflater inflater) {
        Object result = PatchProxy.applyOneRefs(inflater, null, DayNightUtil.class, "12");
        if (result != PatchProxyResult.class) {
            return (LayoutInflater) result;
        }
        return wrapNightModeInflaterWithWhiteComment(inflater, 0);
    }

    /**
     * While white-comment night mode is on, clones the inflater with request code 1, which
     * getDayNightMode maps to UI_MODE_NIGHT_NO, so views from it resolve day resources; otherwise
     * the input inflater is returned untouched.
     */
    public static LayoutInflater wrapNightModeInflaterWithWhiteComment(LayoutInflater inflater, @StyleRes int theme) {
        Object result = PatchProxy.applyObjectInt(DayNightUtil.class, "13", null, inflater, theme);

        if (result != PatchProxyResult.class) {
            return (LayoutInflater) result;
        }
        if (DayNightSettings.isNightModeWithWhiteComment()) {
            return cloneInContextWithDayNightMode(inflater, 1, theme);
        }
        return inflater;
    }

    /**
     * The white-comment check comes first: in that mode commentWhiteValue is returned whatever the
     * default mode is, and only otherwise does getDayNightTargetValue choose, with
     * commentWhiteValue as its second value.
     */
    public static int getDayNightTargetWithCommentValue(int dayModeValue, int commentWhiteValue) {

        Object result = PatchProxy.applyIntInt(DayNightUtil.class, "10", null, dayModeValue, commentWhiteValue);

        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (DayNightSettings.isNightModeWithWhiteComment()) {
            return commentWhiteValue;
        }
        return getDayNightTargetValue(dayModeValue, commentWhiteValue);
    }

    public static int getDayNightTargetValue(int dayModeValue, int nightModeValue) {

        Object result = PatchProxy.applyIntInt(DayNightUtil.class, "9", null, dayModeValue, nightModeValue);

        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return DayNightSettings.isDefaultNightMode() ? dayModeValue : nightModeValue;
    }

    public static int getDarkCommentValue(int dayColor, int darkCommentColor) {

        Object result = PatchProxy.applyIntInt(DayNightUtil.class, "11", null, dayColor, darkCommentColor);

        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return DayNightSettings.isNightModeWithWhiteComment() ? darkCommentColor : dayColor;
    }

    /**
     * Returns either 0 or color, by the same rule as getDayNightTargetValue with 0 as the first
     * value.
     */
    public static int getStatusColor(int color) {
        Object result = PatchProxy.applyInt(DayNightUtil.class, "7", null, color);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return getDayNightTargetValue(0, color);
    }

    /**
     * 判断状态栏内容是否暗色
     */
    public static boolean isStatusBarContentDark() {
        Object result = PatchProxy.apply(null, DayNightUtil.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return !DayNightSettings.isDefaultNightMode();
    }


    /**
     * 将变量设置为对应的dark模式变量
     *
     * @param imgUrl 图片URL
     * @return 对应的dark模式链接
     */
    public static String getDarkImgUrl(String imgUrl) {
        Object result = PatchProxy.applyOneRefs(imgUrl, null, DayNightUtil.class, "15");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        StringBuilder mBaseUrl = new StringBuilder(imgUrl);
        // guessContentTypeFromName gives null when the name has no extension it knows, so "a/b"
        // just becomes "a/b_dark"; with a known type the marker is inserted before the last dot
        // instead.
        String suffix = getUrlSuffix(imgUrl);
        if (suffix == null) {
            return mBaseUrl.append(DARK_SUFFIX).toString();
        } else {
            int index = imgUrl.lastIndexOf(".");
            if (index < 0 || index >= imgUrl.length()) {
                return "";
            }
            // Takes the last extension and inserts the suffix before it, so "x/p.png" becomes
            // "x/p_dark.png". Only the last occurrence of that text is changed.
            suffix = imgUrl.substring(index);
            return imgUrl.substring(0, index) + DARK_SUFFIX + suffix;
        }
    }

    /**
     * Marker inserted into image URLs by getDarkImgUrl.
     */
    public static final String DARK_SUFFIX = "_dark";

    /**
     * Returns a MIME type guessed from the name, not an extension; getDarkImgUrl only tests it for
     * null.
     */
    public static String getUrlSuffix(String imgUrl) {
        Object result = PatchProxy.applyOneRefs(imgUrl, null, DayNightUtil.class, "16");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        return URLConnection.guessContentTypeFromName(imgUrl);
    }

    /**
     * Builds a new Context from the night-adjusted configuration; updateUiModeIfNessesary also
     * rewrites the given context's own Resources when the night bits differ, so the input context
     * changes as well.
     */
    public static Context wrapContext(Context context, String source, int uiMode) {

        Object result = PatchProxy.applyObjectObjectInt(DayNightUtil.class, "17", null,
                context, source, uiMode);

        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        return context.createConfigurationContext(updateUiModeIfNessesary(context, source, uiMode));
    }

    /**
     * The overloads chain to the four-argument form, filling uiMode and theme with 0; with uiMode
     * 0 the target is the DayNightSettings global default, because getDayNightMode is called
     * without a context here.
     */
    public static Configuration updateUiModeIfNessesary(Context context, String source) {

        Object result = PatchProxy.applyTwoRefs(context, source, null, DayNightUtil.class, "18");

        if (result != PatchProxyResult.class) {
            return (Configuration) result;
        }
        return updateUiModeIfNessesary(context, source, 0);
    }

    public static Configuration updateUiModeIfNessesary(Context context, String source, int uiMode) {

        Object result = PatchProxy.applyObjectObjectInt(DayNightUtil.class, "19", null, context,
                source, uiMode);

        if (result != PatchProxyResult.class) {
            return (Configuration) result;
        }
        return updateUiModeIfNessesary(context, source, uiMode, 0);
    }

    /**
     * Works on a copy of the current configuration, but when the night bits change it pushes that
     * copy into the context's Resources via updateConfiguration, so every user of those Resources
     * sees the new mode; the copy is returned whether or not it changed.
     */
    public static Configuration updateUiModeIfNessesary(Context context, String source, int uiMode, int theme) {
        if (PatchProxy.isSupport(DayNightUtil.class)) {
            Object result = PatchProxy.applyFourRefs(context, source, uiMode, theme, null, DayNightUtil.class, "20");
            if (result != PatchProxyResult.class) {
                return (Configuration) result;
            }
        }
        // The start time is used only for the cost figure in the log.
        long start = System.currentTimeMillis();
        Resources resources = context.getResources();
        Configuration orgConfig = resources.getConfiguration();
        Configuration configuration = new Configuration(orgConfig);
        int newUiMode = getDayNightMode(uiMode);
        int originUiMode = configuration.uiMode;
        // Only the night bits are replaced: an original of UI_MODE_TYPE_NORMAL|UI_MODE_NIGHT_NO
        // (0x11) with request 2 (UI_MODE_NIGHT_YES, 0x20) gives 0x21, keeping the type bits.
        newUiMode = (originUiMode & (~Configuration.UI_MODE_NIGHT_MASK)) | newUiMode;
        // When nothing changes there is no resources update, no theme change and no log.
        if (originUiMode != newUiMode) {
            String from = Integer.toBinaryString(originUiMode);
            configuration.uiMode = newUiMode;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            // 更新主题
            if (theme != 0) {
                // The theme is applied only when the mode actually changed; from Android M on it
                // is also force-applied to the current theme, so its attributes override ones
                // already set.
                context.setTheme(theme);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.getTheme().applyStyle(theme, true);
                }
            }
            long cost = System.currentTimeMillis() - start;
            String message = "from=" + from
                    + "&to=" + Integer.toBinaryString(newUiMode)
                    + "&cost=" + cost
                    + "&source=" + source
                    + "&count=" + sCallLimitCounter;
            Log.i(TAG, "update uiMode, " + message);
            // The custom event goes out only if DayNightSettings has a logger, while the Log.i
            // line above is written on every change.
            ILogger logger = DayNightSettings.getLogger();
            if (logger != null) {
                logger.logCustomEvent("DarkModeUpdateUiMode", message);
            }
        }
        return configuration;
    }

    /**
     * The stored value is resolved at tagging time without a context: darkType 2 or 1 stores
     * NIGHT_YES or NIGHT_NO, and any other value stores the global default of that moment. The
     * entry is written only when the PatchProxy call returns false, and it is only found later if
     * key is an Activity's hashCode.
     */
    public static void addLocalDayNightTag(int key, int darkType) {
        boolean callLimit = PatchProxy.applyVoidIntInt(DayNightUtil.class, "1", null, key, darkType);

        if (!callLimit) {
            sLocalDayNightMap.put(key, getDayNightMode(darkType));
        }
    }

    public static void removeLocalDayNightTag(int key) {
        boolean callLimit = PatchProxy.applyVoidInt(DayNightUtil.class, "2", null, key);

        if (callLimit) {
            return;
        }
        // Removing an absent key does nothing; the emptiness test only skips the call.
        if (!sLocalDayNightMap.isEmpty()) {
            sLocalDayNightMap.remove(key);
        }
    }

    /**
     * True only when the context unwraps to an Activity whose hashCode has a tag.
     */
    private static boolean hasLocalDayNight(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, DayNightUtil.class, "3");

        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Activity activity = getActivityFromContext(context);
        if (activity == null) {
            return false;
        } else {
            return sLocalDayNightMap.containsKey(activity.hashCode());
        }

    }

    /**
     * Unlike updateUiModeIfNessesary, this leaves the application's Resources untouched: it
     * returns a separate configuration context when the night bits differ, and the application
     * itself when they already match.
     */
    public static Context getApplication(int darkType) {
        Object result = PatchProxy.applyInt(DayNightUtil.class, "4", null, darkType);
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }

        Application application = DayNightSettings.getAppContext();
        int dayNightMode = getDayNightMode(darkType);
        if (isSameConfigUiMode(application, dayNightMode)) {
            return application;
        }
        Configuration configuration = application.getResources().getConfiguration();
        configuration = new Configuration(configuration);
        configuration.uiMode = (dayNightMode | (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK));
        return application.createConfigurationContext(configuration);
    }

    /**
     * Resolves with the context, so for request codes other than 1 and 2 a wrapper's target mode
     * or the Activity's tag wins over the global default.
     */
    public static Context getContext(Context context, int darkMode) {
        Object result = PatchProxy.applyObjectInt(DayNightUtil.class, "5", null, context, darkMode);
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        return getContextInternal(context, getDayNightMode(darkMode, context));
    }

    private static Context getContextInternal(Context context, int uiMode) {
        Object result = PatchProxy.applyObjectInt(DayNightUtil.class, "6", null, context, uiMode);

        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        // Returns the same instance when the night bits already match, so callers can compare by
        // identity.
        if (isSameConfigUiMode(context, uiMode)) {
            return context;
        }
        return DayNightContextWrapper.createDayNightContextWrapper(context, uiMode, 0);
    }

    /**
     * With request 0, a context that is not a BaseDayNightContextWrapper and no Activity tag, the
     * inflater is returned as is, without the global default being applied; otherwise the
     * theme-aware overload runs with theme 0.
     */
    public static LayoutInflater cloneInContextWithDayNightMode(LayoutInflater inflater, int darkMode) {
        Object result = PatchProxy.applyObjectInt(DayNightUtil.class, "21", null, inflater, darkMode);

        if (result != PatchProxyResult.class) {
            return (LayoutInflater) result;
        }
        if (darkMode == 0 && !(inflater.getContext() instanceof BaseDayNightContextWrapper)
                && !hasLocalDayNight(inflater.getContext())) {
            return inflater;
        }
        return cloneInContextWithDayNightMode(inflater, darkMode, 0);
    }

    public static LayoutInflater cloneInContextWithDayNightMode(LayoutInflater inflater, int darkMode, @StyleRes int theme) {
        Object result = PatchProxy.applyObjectIntInt(DayNightUtil.class, "22", null, inflater, darkMode, theme);

        if (result != PatchProxyResult.class) {
            return (LayoutInflater) result;
        }
        Context context = inflater.getContext();
        Context wrapContext = createDayNightModeContextWrapper(context, getDayNightMode(darkMode, context), theme);
        // createDayNightModeContextWrapper hands back the original context when no change is
        // needed, so the identity test avoids a needless clone.
        if (context == wrapContext) {
            return inflater;
        }
        return inflater.cloneInContext(wrapContext);
    }

    /**
     * Compares only the night-mask bits, so uiMode must be a resolved value such as
     * UI_MODE_NIGHT_YES, not a 0/1/2 request code.
     */
    public static boolean isSameConfigUiMode(Context context, int uiMode) {
        Object result = PatchProxy.applyObjectInt(DayNightUtil.class, "23", null, context, uiMode);

        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return (uiMode == (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK));
    }

    /**
     * darkMode here must already be a resolved night-mask value, since it goes straight to
     * isSameConfigUiMode.
     */
    public static Context createDayNightModeContextWrapper(Context context, int darkMode, @StyleRes int theme) {
        Object result = PatchProxy.applyObjectIntInt(DayNightUtil.class, "24", null, context, darkMode, theme);

        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        if (isSameConfigUiMode(context, darkMode)) {
            return context;
        }
        // Theme 0 means inherit: an appcompat ContextThemeWrapper passes its own theme to the
        // wrapper, while the platform ContextThemeWrapper class is not matched by this test.
        if (theme == 0 && context instanceof ContextThemeWrapper) {
            theme = ((ContextThemeWrapper) context).getThemeResId();
        }
        return DayNightContextWrapper.createDayNightContextWrapper(context, darkMode, theme);
    }

    /**
     * Like createDayNightModeContextWrapper but without the same-mode shortcut, so a new wrapper
     * is built on every call.
     */
    public static Context createDayNightModeContextThemeWrapper(Context context, int darkMode, @StyleRes int theme) {
        Object result = PatchProxy.applyObjectIntInt(DayNightUtil.class, "25", null, context, darkMode, theme);

        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        if (theme == 0 && context instanceof ContextThemeWrapper) {
            theme = ((ContextThemeWrapper) context).getThemeResId();
        }
        return DayNightContextWrapper.createDayNightContextWrapper(context, darkMode, theme);
    }

    /**
     * Without a context only the explicit codes and the global default apply, because the wrapper
     * and Activity lookups need one.
     */
    private static int getDayNightMode(int mode) {
        Object result = PatchProxy.applyInt(DayNightUtil.class, "26", null, mode);

        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return getDayNightMode(mode, null);
    }

    private static int getDayNightMode(int mode, @Nullable Context context) {
        Object callLimit = PatchProxy.applyIntObject(DayNightUtil.class, "27", null, mode, context);

        if (callLimit != PatchProxyResult.class) {
            return ((Number) callLimit).intValue();
        }
        // 2：强制夜间，1：强制日间，其他按上下文与全局设置决定
        if (mode == 2) {
            return Configuration.UI_MODE_NIGHT_YES;
        } else if (mode == 1) {
            return Configuration.UI_MODE_NIGHT_NO;
        }

        // After the explicit codes, the wrapper's own target comes first, then a tag for the
        // enclosing Activity, then the global default; for example, request 0 in an Activity
        // tagged NIGHT_YES yields NIGHT_YES even when the global mode is day.
        if (context instanceof BaseDayNightContextWrapper) {
            return ((BaseDayNightContextWrapper) context).getTargetUiMode();
        }

        // The unwrapping is skipped when no tags exist; a null context finds no Activity and falls
        // through.
        if (!sLocalDayNightMap.isEmpty()) {
            Activity activity = getActivityFromContext(context);
            if (activity != null) {
                Integer result = sLocalDayNightMap.get(activity.hashCode());
                if (result != null) {
                    return result;
                }
            }
        }

        return DayNightSettings.isDefaultNightMode() ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
    }

    @Nullable
    @UiThread
    private static Activity getActivityFromContext(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, DayNightUtil.class, "28");

        if (result != PatchProxyResult.class) {
            return (Activity) result;
        }
        // Walks base contexts until an Activity turns up; a base that is not a ContextWrapper, or
        // a null context, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isHomeCreateBecauseDayNightSwitch() {
        return sIsHomeCreateBecauseDayNightSwitch;
    }

    public static void setIsHomeCreateBecauseDayNightSwitch(boolean isHomeCreateBecauseDayNightSwitch) {
        sIsHomeCreateBecauseDayNightSwitch = isHomeCreateBecauseDayNightSwitch;
    }

    /**
     * Returns true and counts the call for the first CALL_LIMIT calls, then returns false for
     * every call after that.
     */
    public static boolean isFitCallLimit() {
        if (sCallLimitCounter >= CALL_LIMIT) {
            return false;
        } else {
            ++sCallLimitCounter;
            return true;
        }
    }
}
