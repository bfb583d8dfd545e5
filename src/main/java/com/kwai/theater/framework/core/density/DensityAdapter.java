/*
 * Rewrites the density fields of DisplayMetrics and Configuration on application and activity
 * Resources so that dp values are sized against a fixed design width. initialize records the
 * application's original metrics and asks an IDensityConfig whether to adapt and what target to
 * use. It then registers a configuration callback and activity tracking. setActivityTargetDensity
 * pushes the targets onto an activity's and the application's Resources. All state lives in static
 * fields shared by every call, and the setters do nothing until initialize has produced positive
 * original and target densities.
 */
package com.kwai.theater.framework.core.density;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class DensityAdapter {
    private static final String TAG = "DensityAdapter";
    /**
     * The sOriginal fields hold the application's metrics as captured by initialize, for restoring
     * Resources; the sTarget fields hold the values written over them.
     */
    public static float sOriginalDensity;
    private static float sOriginalScaledDensity;
    private static int sOriginalDensityDpi;
    private static int sOriginalConfDensityDpi;
    private static int sOriginalConfScreenWidthDp;
    private static int sOriginalConfScreenHeightDp;
    /**
     * Set from config.enableAdapt and config.onInterceptAdapt; adaptation runs only while the
     * first is true and the second is false.
     */
    private static boolean sEnableGlobalAdaptDpi;
    private static boolean sInterceptAdapt;
    public static float sTargetDensity;
    private static float sTargetScaledDensity;
    private static int sTargetDensityDpi;
    private static int sTargetWidthDp;
    private static int sTargetHeightDp;
    private static Application sApplication;

    /**
     * Activities whose class name contains any of these substrings keep their own metrics; the
     * match can be anywhere in the name.
     */
    private final static List<String> mWhitelistActivities = new ArrayList<>();

    static {
        mWhitelistActivities.add("com.bytedance");
    }

    // 如果targetDensity = 2，那么1dp = 2px
    public static void initialize(Activity activity) {
        // The default FixedWidthConfig adapts screens up to 500dp wide to a 375dp design width.
        initialize(activity, new FixedWidthConfig());
    }

    /**
     * Recomputes the density targets from the shorter side of the real display, so a rotated
     * screen still maps the design width across its narrow edge; the width and height dp targets
     * are left as they were.
     */
    public static void initLandscape(Activity activity) {
        if (!isProcessReady()) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // For example, a 2400x1080 px display gives 1080 / 375 = 2.88 px per dp.
        float targetDensity = (float) Math.min(dm.widthPixels, dm.heightPixels) * 1.0f / FixedWidthConfig.TARGET_SCREEN_WIDTH;
        sTargetDensity = targetDensity;
        sTargetScaledDensity = targetDensity;
        // 160 dpi is density 1, so 2.88 becomes (int) 460.8 = 460.
        sTargetDensityDpi = (int) (160 * targetDensity);

        setActivityTargetDensity(activity);
    }

    public static boolean isEnableGlobalAdaptDpi() {
        return sEnableGlobalAdaptDpi && !sInterceptAdapt;
    }

    private static boolean isHitWhiteList(final Activity activity) {
        for (String white : mWhitelistActivities) {
            if (activity.getClass().getName().contains(white)) {
                return true;
            }
        }
        return false;
    }

    /**
     * These stay zero until initialize fills them, and sTargetDensity stays zero when enableAdapt
     * returns false, so every public entry point returns early in that case.
     */
    private static boolean isProcessReady() {
        return sTargetDensity > 0 && sOriginalDensity > 0 && sOriginalScaledDensity > 0;
    }

    /**
     * Copies the activity's density, dpi and dp screen size onto the application's Resources so
     * both report the same metrics.
     */
    private static void apply(@NonNull final Resources appResources, @NonNull final Resources activityResources) {
        final DisplayMetrics appDm = appResources.getDisplayMetrics();
        final DisplayMetrics actDm = activityResources.getDisplayMetrics();
        appDm.density = actDm.density;
        appDm.scaledDensity = actDm.scaledDensity;
        appDm.densityDpi = actDm.densityDpi;

        final Configuration appConfiguration = appResources.getConfiguration();
        final Configuration actConfiguration = activityResources.getConfiguration();
        appConfiguration.densityDpi = actConfiguration.densityDpi;
        appConfiguration.screenWidthDp = actConfiguration.screenWidthDp;
        appConfiguration.screenHeightDp = actConfiguration.screenHeightDp;
    }

    /**
     * Restores the metrics captured by initialize onto the given Resources.
     */
    private static void reset(@NonNull final Resources resources) {
        final DisplayMetrics dm = resources.getDisplayMetrics();
        dm.density = sOriginalDensity;
        dm.scaledDensity = sOriginalScaledDensity;
        dm.densityDpi = sOriginalDensityDpi;

        final Configuration configuration = resources.getConfiguration();
        configuration.densityDpi = sOriginalConfDensityDpi;
        configuration.screenWidthDp = sOriginalConfScreenWidthDp;
        configuration.screenHeightDp = sOriginalConfScreenHeightDp;
    }

    private static void resetAppTargetDensity(@NonNull final Resources resources) {
        reset(resources);
    }

    /**
     * Writes the targets to the activity's Resources and then to the application's, so views
     * inflated through either context resolve dp alike; a whitelisted activity is left untouched,
     * though its density is still logged.
     */
    public static void setActivityTargetDensity(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (!isProcessReady()) {
            return;
        }

        if (!isEnableGlobalAdaptDpi()) {
            return;
        }

        if (!isHitWhiteList(activity)) {
            setAppTargetDensity(activity.getResources());
            // sApplication is non-null here because initialize assigns it before the readiness
            // checks can pass.
            setAppTargetDensity(sApplication.getResources());
        }
        Logger.d(TAG, "setActivityTargetDensity: " + activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Unlike the Activity overload, this skips the whitelist check and changes only the given
     * Resources.
     */
    public static void setActivityTargetDensity(Resources resources) {
        if (resources == null) {
            return;
        }

        if (!isProcessReady()) {
            return;
        }

        if (!isEnableGlobalAdaptDpi()) {
            return;
        }
        setAppTargetDensity(resources);
    }

    /**
     * Mutates the objects returned by getDisplayMetrics and getConfiguration in place rather than
     * supplying a new Configuration.
     */
    private static void setAppTargetDensity(Resources resources) {
        final DisplayMetrics dm = resources.getDisplayMetrics();
        dm.density = sTargetDensity;
        dm.scaledDensity = sTargetScaledDensity;
        dm.densityDpi = sTargetDensityDpi;

        final Configuration conf = resources.getConfiguration();
        conf.densityDpi = sTargetDensityDpi;
        conf.screenWidthDp = sTargetWidthDp;
        conf.screenHeightDp = sTargetHeightDp;
    }

    /**
     * Restores the originals on the application Resources and also on the system Resources.
     */
    private static void resetAppTargetDensity() {

        final Resources appResources = sApplication.getResources();
        final DisplayMetrics dm = appResources.getDisplayMetrics();
        dm.density = sOriginalDensity;
        dm.scaledDensity = sOriginalScaledDensity;
        dm.densityDpi = sOriginalDensityDpi;

        final Configuration configuration = appResources.getConfiguration();
        configuration.densityDpi = sOriginalConfDensityDpi;
        configuration.screenWidthDp = sOriginalConfScreenWidthDp;
        configuration.screenHeightDp = sOriginalConfScreenHeightDp;

        reset(Resources.getSystem());
    }

    public static void wrapContext(Context context) {
        if (!isProcessReady()) {
            return;
        }

        if (!isEnableGlobalAdaptDpi()) {
            return;
        }

        // Working on a copy leaves the context's own Configuration unchanged; fontScale becomes
        // the ratio of target to original density, for example 2.88 / 3 = 0.96.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = sTargetDensity / sOriginalDensity;
        configuration.densityDpi = (int) (sTargetDensity * 160);
        context.createConfigurationContext(configuration);
    }

    /**
     * Must run before any setter so that the originals are read from unadapted metrics; otherwise
     * the reset paths would restore already-adapted values.
     */
    private static void initialize(Activity activity, IDensityConfig config) {

        sApplication = ServiceProvider.getApplication();
        final DisplayMetrics dm = sApplication.getResources().getDisplayMetrics();
        sOriginalDensity = dm.density;
        sOriginalScaledDensity = dm.scaledDensity;
        sOriginalDensityDpi = dm.densityDpi;
        Logger.d(TAG, "originalDensity=" + sOriginalDensity + ", originalScaledDensity=" + sOriginalScaledDensity);

        Configuration conf = sApplication.getResources().getConfiguration();
        sOriginalConfDensityDpi = conf.densityDpi;
        sOriginalConfScreenWidthDp = conf.screenWidthDp;
        sOriginalConfScreenHeightDp = conf.screenHeightDp;

        // When this is false, the targets stay zero and isProcessReady keeps every setter inert.
        sEnableGlobalAdaptDpi = config.enableAdapt(dm);
        Logger.d(TAG, "enableGlobalAdaptDpi=" + sEnableGlobalAdaptDpi);
        if (!sEnableGlobalAdaptDpi) {
            return;
        }

        float targetDensity = config.getTargetDensity(dm);
        final float dpiScaleLimit = config.getDpiScaleLimit();
        // 设置屏幕放大系数
        if (dpiScaleLimit > 0) {
            // Caps the shrink at the limit; for example, an original density of 3 with a limit of
            // 1.5 keeps the target at 2 or more. Scaled density keeps the original font ratio (3.3
            // / 3 × 2 = 2.2), and 1080 px at density 2 gives 540dp.
            targetDensity = Math.max(targetDensity, sOriginalDensity / dpiScaleLimit);
            sTargetDensity = targetDensity;
            sTargetScaledDensity = targetDensity * dm.scaledDensity / dm.density;
            sTargetDensityDpi = (int) (targetDensity * 160);
            sTargetWidthDp = (int) (dm.widthPixels / targetDensity);
            sTargetHeightDp = (int) (dm.heightPixels / targetDensity);
        } else {
            sTargetDensity = targetDensity;
            sTargetScaledDensity = dm.scaledDensity;
            sTargetDensityDpi = dm.densityDpi;
            sTargetWidthDp = conf.screenWidthDp;
            sTargetHeightDp = conf.screenHeightDp;
        }
        Logger.d(TAG, "targetDensity=" + sTargetDensity);

        // Runs after the targets are computed so the config can judge them; returning true leaves
        // the targets set but makes isEnableGlobalAdaptDpi false.
        sInterceptAdapt = config.onInterceptAdapt(sTargetDensity);
        Logger.d(TAG, "sInterceptAdapt=" + sInterceptAdapt);
        if (sInterceptAdapt) {
            return;
        }

        sApplication.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull final Configuration newConfig) {
                // Keeps the recorded original and target scaled densities in step with a font-size
                // change made in system settings.
                if (newConfig.fontScale > 0) {
                    final float newScaledDensity = sOriginalDensity * newConfig.fontScale;
                    if (sOriginalScaledDensity > 0) {
                        // The target scaled density is scaled by the same ratio as the original;
                        // for example, a density of 3 with fontScale 1.15 gives 3.45, so a target
                        // of 2.88 over a previous 3 becomes 3.312.
                        sTargetScaledDensity = sTargetScaledDensity * newScaledDensity / sOriginalScaledDensity;
                    }
                    sOriginalScaledDensity = newScaledDensity;
                }
                // getTopActivity may yield null, which setActivityTargetDensity ignores; the
                // targets are reapplied after every configuration change.
                final Activity activity = DensityActivityManager.getInstance().getTopActivity();
                setActivityTargetDensity(activity);
            }

            @Override
            public void onLowMemory() {
            }
        });

        DensityActivityManager.getInstance().registerActivityLifecycleCallbacks(sApplication);

        // The config's hook runs before the first activity receives the targets.
        config.onBeforeAdapt(sApplication);
        setActivityTargetDensity(activity);
    }

}
