/*
 * Buffers props arriving from React Native and pushes them onto a weakly held LottieAnimationView
 * in applyProps. Most props live in nullable fields, where null means nothing new. applyProps
 * applies each set value and then clears it, so repeated calls do not reapply old values. The
 * images folder, colour filters, render-mode decision and image-asset delegate are re-evaluated on
 * every call instead. setImageAssetCache is the only setter that calls applyProps itself; the
 * others just store. loadFromFile records failures in jsonLoadResultMap under the keys
 * JsonLoadListener uses.
 */
package lottie.bridge;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.util.RCTLog;

import a6.a_2;

import j0.b0_2;
import j0.s;
import j0.w;
import j0.y;

import o0.d_2;

import v0.c_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

/**
 * This class manages the props that are received from react-native
 * it lazy sets them when the view is ready
 */
public class LottieViewProps {
    public static final String FILE_URL_PREFIX = "file://";
    private static final String DEFAULT_IMAGES_FOLDER = "rn_lottie_images";




    /**
     * Once the view has been collected, applyProps does nothing.
     */
    private final WeakReference<LottieAnimationView> viewRef;

    /**
     * A flag rather than a null check means each setAnimationName call, even one with null, is
     * applied exactly once.
     */
    private boolean animationAssetPending;
    private String animationAssetName;

    private String animationJson;
    private String animationUrl;
    private String animationFormat;
    /**
     * Boxed so that null can mean "not set since the last applyProps".
     */
    private Float progress;
    private String imageAssetsFolder;
    private Boolean loop;
    private Boolean autoPlay;
    private Float speed;
    private Boolean mergePaths;
    private ReadableArray colorFilters;
    private RenderMode renderMode;
    private ImageView.ScaleType scaleType;
    private HashMap<String, Object> jsonLoadResultMap;
    private Map<String, Bitmap> imageAssetCache;

    /**
     * While this is false, a pending autoPlay is not applied and not cleared, so it takes effect
     * on the first applyProps after it turns true.
     */
    private boolean autoPlayAllowed = true;

    private Method setCompositionTaskMethod;

    private boolean loadAttemptFlag = false;
    private Field autoPlayField = null;
    /**
     * Passed to SoftRenderConfig.isBundleEnabled to decide whether to force software rendering.
     */
    private String deviceKey = null;

    public LottieViewProps(LottieAnimationView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setAnimationJson(String animationJson) {
        this.animationJson = animationJson;
    }

    public void setAnimationName(String animationName) {
        this.animationAssetName = animationName;
        this.animationAssetPending = true;
    }

    public void setImageAssetCache(Map<String, Bitmap> imageAssetCache) {
        this.imageAssetCache = imageAssetCache;
        // Applies right away, so a CacheAssetsDelegate created in this pass sees the new map. It
        // also flushes any other pending props.
        applyProps();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setColorFilters(ReadableArray colorFilters) {
        this.colorFilters = colorFilters;
    }

    public void setMergePaths(boolean mergePaths) {
        this.mergePaths = mergePaths;
    }

    public void setImageAssetsFolder(String imageAssetsFolder) {
        this.imageAssetsFolder = imageAssetsFolder;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setProgress(final Float progress) {
        this.progress = progress;
    }

    public void setRenderMode(final RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public void setJsonLoadResultMap(final HashMap jsonLoadResultMap) {
        this.jsonLoadResultMap = jsonLoadResultMap;
    }

    public void setScaleType(final ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setAnimationFormat(final String animationFormat) {
        this.animationFormat = animationFormat;
    }

    public HashMap getJsonLoadResultMap() {
        return jsonLoadResultMap;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean getLoadAttemptFlag() {
        return loadAttemptFlag;
    }

    public void setLoadAttemptFlag(boolean isLoadAttempted) {
        loadAttemptFlag = isLoadAttempted;
    }

    public final void applyAutoPlay(LottieAnimationView lottieAnimationView, boolean value) {
        // When the flag is off, nothing happens, yet applyProps still clears autoPlay, so the
        // value is discarded.
        if (!LottieFeatureFlags.isAutoPlayReflectionEnabled()) {
            return;
        }
        try {
            // Looked up once on LottieAnimationView and cached. getDeclaredField sees only fields
            // declared on that class, not inherited ones. Any failure is logged and swallowed.
            if (autoPlayField == null) {
                autoPlayField = LottieAnimationView.class.getDeclaredField("autoPlay");
            }
            autoPlayField.setAccessible(true);
            autoPlayField.set(lottieAnimationView, value);
        } catch (Throwable e) {
            a_2.H("ReactNative", "Failed to set the field 'autoPlay' of the LottieAnimationView");
        }
    }

    public void setAutoPlayAllowed(boolean value) {
        autoPlayAllowed = value;
    }

    /**
     * The choice is: with no config, the requested mode; with forceAll, software; with bundle
     * enabled for deviceKey, software; otherwise the requested mode. When software is forced, the
     * pending renderMode is dropped so it cannot override software on a later call.
     */
    public final void applyDeviceRenderMode(LottieAnimationView lottieAnimationView) {
        SoftRenderConfig softRenderModeConfig = LottieFeatureFlags.getSoftRenderModeConfig();
        if (softRenderModeConfig == null) {
            applyRequestedRenderMode(lottieAnimationView);
            return;
        }

        if (softRenderModeConfig.isForceAll()) {
            lottieAnimationView.setRenderMode(RenderMode.SOFTWARE);
            renderMode = null;
            return;
        }

        if (softRenderModeConfig.isBundleEnabled(deviceKey)) {
            lottieAnimationView.setRenderMode(RenderMode.SOFTWARE);
            renderMode = null;
            return;
        }

        applyRequestedRenderMode(lottieAnimationView);
    }
    
    /**
     * Applies the requested mode once and then clears it.
     */
    public final void applyRequestedRenderMode(LottieAnimationView lottieAnimationView) {
        if (renderMode != null) {
            lottieAnimationView.setRenderMode(renderMode);
            renderMode = null;
        }
    }

    /**
     * Performs lazy prop setting to the view
     */
    public void applyProps() {
        LottieAnimationView lottieAnimationView = this.viewRef.get();
        if (lottieAnimationView == null) {
            return;
        }
        
        if (animationJson != null) {
            // The cache key is the JSON's hashCode in decimal, so identical JSON strings share a
            // key; for example, "abc" gives "96354".
            lottieAnimationView.setAnimationFromJson(animationJson, Integer.toString(animationJson.hashCode()));
            animationJson = null;
        }

        if (animationAssetPending) {
            lottieAnimationView.setAnimation(this.animationAssetName);
            animationAssetPending = false;
        }

        if (progress != null) {
            lottieAnimationView.setProgress(progress);
            progress = null;
        }

        if (loop != null) {
            // Setting -1 repeats without end (ValueAnimator.INFINITE). Setting 0 plays once.
            lottieAnimationView.setRepeatCount(loop ? -1 : 0);
            loop = null;
        }

        if (speed != null) {
            lottieAnimationView.setSpeed(speed);
            speed = null;
        }

        if (scaleType != null) {
            lottieAnimationView.setScaleType(scaleType);
            scaleType = null;
        }

        // Runs on every call, so a forced software mode is set again each time.
        applyDeviceRenderMode(lottieAnimationView);

        // An empty or null folder is replaced by the default and stored, so it persists. The
        // folder is set again on every call.
        if (TextUtils.isEmpty(imageAssetsFolder)) {
            imageAssetsFolder = DEFAULT_IMAGES_FOLDER;
        }
        lottieAnimationView.setImageAssetsFolder(imageAssetsFolder);

        if (autoPlay != null && autoPlayAllowed) {
            applyAutoPlay(lottieAnimationView, autoPlay);
            autoPlay = null;
        }

        if (mergePaths != null) {
            lottieAnimationView.enableMergePathsForKitKatAndAbove(mergePaths);
            mergePaths = null;
        }

        // colorFilters is never cleared, so each applyProps call registers these callbacks again.
        if (colorFilters != null && colorFilters.size() > 0) {
            for (int i = 0; i < colorFilters.size(); ++i) {
                ReadableMap colorFilter = colorFilters.getMap(i);
                String color = colorFilter.getString("color");
                String keypath = colorFilter.getString("keypath");

                // Color.parseColor throws IllegalArgumentException on an unknown color string,
                // which escapes applyProps.
                b0_2 filter = new b0_2(Color.parseColor(color));
                // The quote is needed because split takes a regex, in which "." matches any
                // character. For example, "layer.fill" becomes "layer.fill.**", which splits into
                // ["layer","fill","**"].
                String[] keypathSplit = (keypath + ".**").split(Pattern.quote("."));
                d_2 keyPath = new d_2(keypathSplit);

                c_2 callback = new c_2<>(filter);
                lottieAnimationView.addValueCallback(keyPath, w.B, callback);
            }
        }


        if (!TextUtils.isEmpty(animationUrl)) {
            if (animationUrl.startsWith(FILE_URL_PREFIX)) {
                loadFromFile(lottieAnimationView);
            } else {
                lottieAnimationView.setAnimationFromUrl(animationUrl);
            }
            animationUrl = null;
        }

        if (LottieFeatureFlags.isCacheAssetsDelegateEnabled()) {
            // Built after setImageAssetsFolder so that it picks up the current folder; a new
            // delegate is created on each call.
            lottieAnimationView.setImageAssetDelegate(new CacheAssetsDelegate(lottieAnimationView.getContext(), lottieAnimationView.getImageAssetsFolder(), imageAssetCache));
        }
    }

    public final void loadFromFile(LottieAnimationView lottieAnimationView) {
        FileInputStream inputStream = null;
        ZipInputStream zis = null;
        try {
            String filepath = animationUrl.substring(FILE_URL_PREFIX.length());
            Object compositionTask = null;
            if (animationUrl.endsWith(".zip") || "zip".equals(animationFormat)) {
                zis = new ZipInputStream(new FileInputStream(filepath));
                compositionTask = s.E(zis, "file_" + animationUrl);
            } else if (animationUrl.endsWith(".json") || "json".equals(animationFormat)) {
                inputStream = new FileInputStream(animationUrl.substring(FILE_URL_PREFIX.length()));
                compositionTask = s.t(inputStream, "file_" + animationUrl);
            } else {
                // The cast assumes a ReactContext. A ClassCastException from it would be caught
                // below like any other load failure.
                final ReactContext context = (ReactContext) lottieAnimationView.getContext();
                context.getJSModule(RCTLog.class).logIfNoNativeHook("warn", "Local resource only support json or zip format");
            }

            // Looked up once by reflection on LottieAnimationView and cached. A missing method lands
            // in the catch below.
            if (setCompositionTaskMethod == null) {
                setCompositionTaskMethod = LottieAnimationView.class.getDeclaredMethod(
                        "setCompositionTask",
                        y.class
                );
            }
            setCompositionTaskMethod.setAccessible(true);
            setCompositionTaskMethod.invoke(lottieAnimationView, compositionTask);

        } catch (Exception exception) {
            // Streams are closed only when loading fails.
            try {
                // At most one of the streams is ever opened, so else-if covers both cases.
                if (inputStream != null) {
                    inputStream.close();
                } else if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
                a_2.H("ReactNative-Lottie", e.getLocalizedMessage());
            }

            // Uses the same keys as JsonLoadListener, with 0 as its RESULT_FAILURE.
            if (jsonLoadResultMap != null) {
                jsonLoadResultMap.put("jsonLoadResult", 0);
                jsonLoadResultMap.put("jsonLoadError", exception.getLocalizedMessage());
            }

            a_2.H("ReactNative-Lottie", exception.getLocalizedMessage());
        }

    }
}
