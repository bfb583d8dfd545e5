/*
 * Builds a fallback EmotionSDKConfig from an Application. getDefault builds it once through
 * getEmotionSDKConfig and returns that instance on later calls, while getEmotionSDKConfig builds a
 * fresh one on each call. Its callbacks return empty uid and avatar strings, derive directories
 * from the application's files and cache dirs, pair a fixed country and language with the device
 * default locale, send every logger call to EmotionLogUtils.d, and report no large font.
 */
package com.kwai.emotionsdk;

import android.app.Application;

import com.kwai.emotionsdk.config.EmotionFontScaleCallback;
import com.kwai.emotionsdk.log.IEmotionLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DefaultInitConfig {

    private static final String TAG = "DefaultInitConfig";
    /**
     * Cached result of getDefault, guarded by the class lock because getDefault is static
     * synchronized.
     */
    private static EmotionSDKConfig sDefault;

    /**
     * First call wins: once sDefault is set, the application passed on later calls is ignored.
     */
    public static synchronized EmotionSDKConfig getDefault(Application application) {
        Object o = PatchProxy.applyOneRefs(application, null, DefaultInitConfig.class, "1");
        if (o != PatchProxyResult.class) {
            return (EmotionSDKConfig) o;
        }
        if (sDefault != null) {
            return sDefault;
        }
        sDefault = getEmotionSDKConfig(application);
        return sDefault;
    }

    /**
     * Never writes sDefault; each call allocates a new builder and new anonymous callbacks that
     * capture application.
     */
    public static EmotionSDKConfig getEmotionSDKConfig(final Application application) {

        Object o = PatchProxy.applyOneRefs(
                application, null, DefaultInitConfig.class, "2");
        if (o != PatchProxyResult.class) {
            return (EmotionSDKConfig) o;
        }
        return new EmotionSDKConfig.Builder()
                .setEnvCallback(new EmotionSDKConfig.IGetEnvCallback() {
                    @Override
                    public String getCurUid() {
                        return "";
                    }

                    @Override
                    public String getAvatar() {
                        return "";
                    }

                    @Override
                    public String getEmotionDir() {
                        Object o = PatchProxy.apply(this, getClass(), "1");
                        if (o != PatchProxyResult.class) {
                            return (String) o;
                        }
                        // String concatenation of the File yields its path, giving
                        // <filesDir>/ksadsdk/ksad/emotion.
                        return application.getFilesDir() + "/ksadsdk/ksad/emotion";
                    }

                    @Override
                    public String getTmpDir() {
                        Object o = PatchProxy.apply(this, getClass(), "3");
                        if (o != PatchProxyResult.class) {
                            return (String) o;
                        }
                        // Android may clear the cache directory when storage runs low, so only
                        // temporary files belong here.
                        return application.getCacheDir().getAbsolutePath();
                    }


                    @Override
                    public String getLogDir() {
                        Object o = PatchProxy.apply(this, getClass(), "2");
                        if (o != PatchProxyResult.class) {
                            return (String) o;
                        }
                        // Log files go to a separate emotionsdk folder under filesDir, apart from
                        // the emotion resource path above.
                        return new File(application.getFilesDir(), "emotionsdk").getAbsolutePath();
                    }
                })
                .setCurrentSettings(new EmotionSDKConfig.ICurrentSetting() {
                    @Override
                    public String getCurCountry() {
                        // Country and language are fixed while getCurLocale follows the device
                        // default, so on a device set to en_US the two disagree.
                        return "cn";
                    }

                    @Override
                    public String getCurLanguage() {
                        return "zh";
                    }

                    @Override
                    public Locale getCurLocale() {
                        Object o = PatchProxy.apply(this, getClass(), "1");
                        if (o != PatchProxyResult.class) {
                            return (Locale) o;
                        }
                        return Locale.getDefault();
                    }
                })
                .setEmotionLogger(new IEmotionLogger() {
                    @Override
                    public void socialTrackerReport(String event, int code, String errorMsg, Map<String, String> params) {
                        // The params map is accepted but left out of the debug line; only event,
                        // code and message are written.
                        if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(event, code, errorMsg, params, this, getClass(), "1")) {
                            return;
                        }
                        EmotionLogUtils.d(TAG, "socialTrackerReport: event:" + event + ", code:" + code + ", message:" + errorMsg);
                    }

                    @Override
                    public void logEvent(String tag, String message) {
                        if (PatchProxy.applyVoidTwoRefs(tag, message, this, getClass(), "2")) {
                            return;
                        }
                        // Forwards to the map overload with a new empty HashMap, so the written
                        // line shows the tag and params:{} but not message.
                        logEvent(tag, new HashMap<String, Object>());
                    }

                    @Override
                    public void logEvent(String tag, Map<String, Object> params) {
                        if (PatchProxy.applyVoidTwoRefs(tag, params, this, getClass(), "3")) {
                            return;
                        }
                        // The map must be non-null because toString() is called on it; the String
                        // overload above always passes a non-null one.
                        EmotionLogUtils.d(TAG, "logEvent: tag:" + tag + ", params:" + params.toString());
                    }

                    @Override
                    public void log(String tag, String message) {
                        if (PatchProxy.applyVoidTwoRefs(tag, message, this, getClass(), "4")) {
                            return;
                        }
                        EmotionLogUtils.d(TAG, "log: tag:" + tag + ", message:" + message);
                    }

                })
                .setFontScaleCallback(new EmotionFontScaleCallback() {
                    @Override
                    public boolean isBigFont() {
                        // Answers false whatever the device font scale is.
                        return false;
                    }
                }).setUnableInitFresco(true)
                .setEnableEmotionSDKInitOpt(true)
                .setEnableEmojiSpanLoadAsync(true)
                .setDisableRetryDownloadOnUnzipFail(true)//下载资源解压失败则不进行重试
                .setEnableUseKwaiImageMonitor(false)
                .setEnableFixEmojiPageANR(false)
                .build();
    }
}
