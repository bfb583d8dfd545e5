/*
 * Holds the settings the emotion SDK is started with, built through the nested Builder. A caller
 * creates a Builder, whose constructor fills in the defaults that are not false or null, chains
 * setters that each store one value and return the same Builder, and calls build(), whose
 * constructor normally copies each Builder field into a new EmotionSDKConfig. Readers then use the
 * getters. The two supplier-backed getters ask their supplier again on every call rather than
 * caching a result, and getUid asks the environment callback each time. After construction only
 * the current-settings object can be swapped through a setter, while four fields are public and
 * can be written directly.
 */
package com.kwai.emotionsdk;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import com.kwai.emotionsdk.api.ResourceDownloader;
import com.kwai.emotionsdk.bean.ExtensionEmotionConfig;
import com.kwai.emotionsdk.config.EmotionFontScaleCallback;
import com.kwai.emotionsdk.log.IEmotionLogger;
import com.kwai.emotionsdk.util.ISupplier;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class EmotionSDKConfig {
    private static final String TAG = "EmotionSDKConfig";
    /**
     * Public and mutable, so any holder can replace the callback after build; getUid reads it at
     * call time, so a replacement takes effect on the next call.
     */
    public IGetEnvCallback mEnvCallback;
    public int mMaxCustomizeEmotionCount;
    public boolean mShowCustomizeMaxCountBubble;
    public int mEmojiSize;

    @Nullable
    private ResourceDownloader mEmotionDownloader;
    @Nullable
    private IEmotionLogger mEmotionLogger;
    /**
     * Not final: setCurSettings can replace it after construction, and getCurSettings returns
     * whatever was set last, which is null if the Builder never received one.
     */
    private ICurrentSetting mCurSettings;
    private boolean mUnableInitFresco;
    private boolean mEnableEmotionSDKInitOpt;
    private boolean mNeedCDNReport;
    /**
     * Both suppliers are stored, not evaluated; getExtensionEmotionConfig and
     * getUnlockHiddenEmotion call get() afresh each time, so the results can change between calls.
     */
    @Nullable
    private ISupplier<List<ExtensionEmotionConfig>> mExtensionEmotionConfigSupplier;
    @Nullable
    private ISupplier<Set<String>> mUnlockHiddenEmotionSupplier;
    private EmotionFontScaleCallback mFontScaleCallback;
    private boolean mEnableEmojiSpanLoadAsync;
    private boolean mEnableHighDownloadPriority;
    private boolean mDisableRetryDownloadOnUnzipFail;
    private boolean mEnableUseKwaiImageMonitor;
    private boolean mEnableFixEmojiPageANR;

    private EmotionSDKConfig(Builder builder) {
        // If the proxy call returns true the constructor returns at once, leaving every field at
        // its Java default (null, 0 or false) rather than the Builder's values.
        if (PatchProxy.applyVoidOneRefs(builder, this, EmotionSDKConfig.class, "1")) {
            return;
        }
        // Fields are copied one by one, so later changes to the Builder do not affect this
        // instance; the referenced callbacks, suppliers and downloader are shared, not copied.
        this.mEnvCallback = builder.mEnvCallback;
        this.mCurSettings = builder.mCurSettings;
        this.mMaxCustomizeEmotionCount = builder.mMaxCustomizeEmotionCount;
        this.mShowCustomizeMaxCountBubble = builder.mShowCustomizeMaxCountBubble;
        this.mEmojiSize = builder.mEmojiSize;
        this.mExtensionEmotionConfigSupplier = builder.mExtensionEmotionConfigSupplier;
        this.mUnlockHiddenEmotionSupplier = builder.mUnlockHiddenEmotionSupplier;
        this.mNeedCDNReport = builder.mNeedCDNReport;
        this.mEnableHighDownloadPriority = builder.mEnableHighDownloadPriority;
        this.mEmotionDownloader = builder.mEmotionDownloader;
        this.mEmotionLogger = builder.mEmotionLogger;
        this.mFontScaleCallback = builder.mFontScaleCallback;
        this.mUnableInitFresco = builder.mUnableInitFresco;
        this.mEnableEmotionSDKInitOpt = builder.mEnableEmotionSDKInitOpt;
        this.mEnableEmojiSpanLoadAsync = builder.mEnableEmojiSpanLoadAsync;
        this.mDisableRetryDownloadOnUnzipFail = builder.mDisableRetryDownloadOnUnzipFail;
        this.mEnableUseKwaiImageMonitor = builder.mEnableUseKwaiImageMonitor;
        this.mEnableFixEmojiPageANR = builder.mEnableFixEmojiPageANR;
    }

    public ICurrentSetting getCurSettings() {
        return this.mCurSettings;
    }

    @Nullable
    public ResourceDownloader getEmotionDownloader() {
        return this.mEmotionDownloader;
    }

    @Nullable
    public IEmotionLogger getEmotionLogger() {
        return this.mEmotionLogger;
    }

    @Nullable
    public List<ExtensionEmotionConfig> getExtensionEmotionConfig() {
        // A result other than PatchProxyResult.class replaces the normal body and is returned as
        // is; the same pattern guards getUid, getUnlockHiddenEmotion and Builder.build.
        Object apply = PatchProxy.apply(this, EmotionSDKConfig.class, "3");
        if (apply != PatchProxyResult.class) {
            return (List) apply;
        }
        ISupplier<List<ExtensionEmotionConfig>> supplier = this.mExtensionEmotionConfigSupplier;
        // Returns null when no supplier was given to the Builder; otherwise the result of get(),
        // which may itself be null.
        if (supplier == null) {
            return null;
        }
        return supplier.get();
    }

    public EmotionFontScaleCallback getFontScaleCallback() {
        return this.mFontScaleCallback;
    }

    public String getUid() {
        Object apply = PatchProxy.apply(this, EmotionSDKConfig.class, "2");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        IGetEnvCallback envCallback = this.mEnvCallback;
        // With no environment callback the result is the four-letter string "null", not a null
        // reference, so a null check on the result will not detect a missing callback.
        return envCallback != null ? envCallback.getCurUid() : "null";
    }

    @Nullable
    public Set<String> getUnlockHiddenEmotion() {
        Object apply = PatchProxy.apply(this, EmotionSDKConfig.class, "4");
        if (apply != PatchProxyResult.class) {
            return (Set) apply;
        }
        ISupplier<Set<String>> supplier = this.mUnlockHiddenEmotionSupplier;
        // Null when the Builder never received an unlock supplier.
        if (supplier == null) {
            return null;
        }
        return supplier.get();
    }

    public boolean isDisableRetryDownloadOnUnzipFail() {
        return this.mDisableRetryDownloadOnUnzipFail;
    }

    public boolean isEnableEmojiSpanLoadAsync() {
        return this.mEnableEmojiSpanLoadAsync;
    }

    public boolean isEnableEmotionSDKInitOpt() {
        return this.mEnableEmotionSDKInitOpt;
    }

    public boolean isEnableFixEmojiPageANR() {
        return this.mEnableFixEmojiPageANR;
    }

    public boolean isEnableHighDownloadPriority() {
        return this.mEnableHighDownloadPriority;
    }

    public boolean isEnableUseKwaiImageMonitor() {
        return this.mEnableUseKwaiImageMonitor;
    }

    public boolean isNeedCDNReport() {
        return this.mNeedCDNReport;
    }

    public boolean isUnableInitFresco() {
        return this.mUnableInitFresco;
    }

    /**
     * Replaces the settings on the live config; it is the only setter on this class, so all other
     * private fields keep their build-time values.
     */
    public void setCurSettings(ICurrentSetting currentSetting) {
        this.mCurSettings = currentSetting;
    }

    /**
     * Supplies the current country, language and locale on demand; getCurLocale is marked for the
     * UI thread and may return null.
     */
    public interface ICurrentSetting {
        String getCurCountry();

        String getCurLanguage();

        @Nullable
        @UiThread
        Locale getCurLocale();
    }

    /**
     * Host callback that reports the current user id, an avatar and three directory paths; only
     * getCurUid is read in this class.
     */
    public interface IGetEnvCallback {
        String getAvatar();

        String getCurUid();

        String getEmotionDir();

        String getLogDir();

        String getTmpDir();
    }

    /**
     * Each setter overwrites one field and returns this, so calls chain and a later call for the
     * same field wins.
     */
    public static final class Builder {
        private IGetEnvCallback mEnvCallback;
        private int mMaxCustomizeEmotionCount;
        private boolean mShowCustomizeMaxCountBubble;
        /**
         * Unlike its neighbours this field is public, so it can be set directly as well as through
         * setEmojiSize.
         */
        public int mEmojiSize;
        private ICurrentSetting mCurSettings;
        private boolean mUnableInitFresco;
        private boolean mEnableEmotionSDKInitOpt;
        @Nullable
        private ResourceDownloader mEmotionDownloader;
        @Nullable
        private IEmotionLogger mEmotionLogger;
        private EmotionFontScaleCallback mFontScaleCallback;
        @Nullable
        private ISupplier<List<ExtensionEmotionConfig>> mExtensionEmotionConfigSupplier;
        @Nullable
        private ISupplier<Set<String>> mUnlockHiddenEmotionSupplier;
        private boolean mEnableEmojiSpanLoadAsync;
        private boolean mNeedCDNReport;
        private boolean mEnableHighDownloadPriority;
        private boolean mDisableRetryDownloadOnUnzipFail;
        private boolean mEnableUseKwaiImageMonitor;
        private boolean mEnableFixEmojiPageANR;

        /**
         * When the proxy does not intercept, the defaults are a customize limit of 158, an emoji
         * size of 14, CDN reporting on and the max-count bubble off; every other field starts null
         * or false. If it does intercept, these four also stay at 0 or false.
         */
        public Builder() {
            if (PatchProxy.applyVoid(this, Builder.class, "1")) {
                return;
            }
            this.mMaxCustomizeEmotionCount = 158;
            this.mShowCustomizeMaxCountBubble = false;
            this.mEmojiSize = 14;
            this.mNeedCDNReport = true;
        }

        @CheckResult
        public EmotionSDKConfig build() {
            Object apply = PatchProxy.apply(this, Builder.class, "2");
            // Each build() call makes a new instance from the current Builder state, so one
            // Builder can produce several configs; a proxy result, when present, is returned
            // instead.
            return apply != PatchProxyResult.class ? (EmotionSDKConfig) apply : new EmotionSDKConfig(this);
        }

        public Builder setCurrentSettings(ICurrentSetting currentSetting) {
            this.mCurSettings = currentSetting;
            return this;
        }

        public Builder setDisableRetryDownloadOnUnzipFail(boolean disableRetry) {
            this.mDisableRetryDownloadOnUnzipFail = disableRetry;
            return this;
        }

        public Builder setEmojiSize(int emojiSize) {
            this.mEmojiSize = emojiSize;
            return this;
        }

        public Builder setEmotionDownloader(@NonNull ResourceDownloader resourceDownloader) {
            this.mEmotionDownloader = resourceDownloader;
            return this;
        }

        public Builder setEmotionLogger(@NonNull IEmotionLogger emotionLogger) {
            this.mEmotionLogger = emotionLogger;
            return this;
        }

        public Builder setEnableEmojiSpanLoadAsync(boolean enable) {
            this.mEnableEmojiSpanLoadAsync = enable;
            return this;
        }

        public Builder setEnableEmotionSDKInitOpt(boolean enable) {
            this.mEnableEmotionSDKInitOpt = enable;
            return this;
        }

        public Builder setEnableFixEmojiPageANR(boolean enable) {
            this.mEnableFixEmojiPageANR = enable;
            return this;
        }

        public Builder setEnableHighDownloadPriority(boolean enable) {
            this.mEnableHighDownloadPriority = enable;
            return this;
        }

        public Builder setEnableUseKwaiImageMonitor(boolean enable) {
            this.mEnableUseKwaiImageMonitor = enable;
            return this;
        }

        public Builder setEnvCallback(IGetEnvCallback envCallback) {
            this.mEnvCallback = envCallback;
            return this;
        }

        public Builder setExtensionEmotionConfigSupplier(@NonNull ISupplier<List<ExtensionEmotionConfig>> supplier) {
            this.mExtensionEmotionConfigSupplier = supplier;
            return this;
        }

        public Builder setFontScaleCallback(@NonNull EmotionFontScaleCallback emotionFontScaleCallback) {
            this.mFontScaleCallback = emotionFontScaleCallback;
            return this;
        }

        public Builder setMaxCustomizeEmotionCount(int maxCount) {
            this.mMaxCustomizeEmotionCount = maxCount;
            return this;
        }

        /**
         * Reporting is on by default, so this setter is the only way to turn it off.
         */
        @VisibleForTesting
        public Builder setNeedCDNReport(boolean needReport) {
            this.mNeedCDNReport = needReport;
            return this;
        }

        public Builder setShowCustomizeMaxCountBubble(boolean show) {
            this.mShowCustomizeMaxCountBubble = show;
            return this;
        }

        public Builder setUnableInitFresco(boolean unable) {
            this.mUnableInitFresco = unable;
            return this;
        }

        /**
         * Stored in mUnlockHiddenEmotionSupplier and read back through getUnlockHiddenEmotion.
         */
        public Builder setUnlockHideEmotionSupplier(@NonNull ISupplier<Set<String>> supplier) {
            this.mUnlockHiddenEmotionSupplier = supplier;
            return this;
        }
    }
}
