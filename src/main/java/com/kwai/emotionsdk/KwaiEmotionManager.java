/*
 * Serves as the single entry point of an emoji and emotion-package SDK. It is a lazily created
 * singleton that stores the application and config passed to init. It forwards emoji and package
 * queries to the EmojiDataManagerInternal and EmotionDataManagerInternal singletons, text
 * processing to EmojiManager, and loading, availability and listeners to an
 * IEmotionManagerDelegate. init must run first, since loadData, checkAvailableAndTryInit,
 * isAvailable and getEmotionInfo do nothing or return false or null while mIsInit is false. Most
 * methods, the constructor included, first ask PatchProxy for a result and return it whenever it
 * is not the PatchProxyResult.class sentinel.
 */
package com.kwai.emotionsdk;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.kwai.emotionsdk.bean.EmojiData;
import com.kwai.emotionsdk.bean.EmotionInfo;
import com.kwai.emotionsdk.bean.EmotionPackage;
import com.kwai.emotionsdk.core.EmotionDataManagerInternal;
import com.kwai.emotionsdk.core.EmotionManagerDelegate;
import com.kwai.emotionsdk.core.EmotionResourceHolder;
import com.kwai.emotionsdk.core.IEmotionManagerDelegate;
import com.kwai.emotionsdk.core.OnEmotionInitListener;
import com.kwai.emotionsdk.core.emoji.EmojiDataManagerInternal;
import com.kwai.emotionsdk.core.emoji.EmojiImageUtil;
import com.kwai.emotionsdk.core.emoji.EmojiManager;
import com.kwai.emotionsdk.core.emoji.EmojiProcessor;
import com.kwai.emotionsdk.download.DownloadHelper;
import com.kwai.emotionsdk.log.EmotionLogger;
import com.kwai.emotionsdk.log.EmotionMonitorLogger;
import com.kwai.emotionsdk.util.ActivityContext;
import com.kwai.emotionsdk.util.EmojiReplaceIntercept;
import com.kwai.emotionsdk.util.EmotionFileUtils;
import com.kwai.emotionsdk.util.KwaiEmotionSchedulers;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.model.CDNUrl;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

public class KwaiEmotionManager {
    /**
     * Owns data loading, availability checks and listener registration. It is created in the
     * constructor and never reassigned in this class.
     */
    @NonNull
    private IEmotionManagerDelegate mEmotionManagerDelegate;

    public static boolean IS_DEMO;
    private static final String TAG = "KwaiEmotionManager";
    /**
     * Declared volatile so that the double-checked locking in getInstance gives other threads a
     * fully constructed instance, not one published before its constructor finished.
     */
    private static volatile KwaiEmotionManager mInstance;
    private Application mApplication;
    /**
     * Relative request path for the package list. It is set only in the constructor and read
     * through getEmotionPackageUrl.
     */
    private String mEmotionPackageUrl;
    /**
     * Written last in init and declared volatile, so a thread that reads true also sees the
     * mConfig and mApplication stored by that init call.
     */
    private volatile boolean mIsInit;
    /**
     * Null until init succeeds, and the flag getters below report false while it is null.
     */
    private EmotionSDKConfig mConfig;
    /**
     * Bound to the main looper, so work posted through getMainHandler runs on the UI thread.
     */
    private Handler mMainHandler;
    /**
     * key:emoji, value:status  只保存尚未加载完成的emoji，加载完成后移除
     */
    private Map<String, Boolean> mEmojiUnReadyMap;

    public static final int ERROR_CODE_FAVORITE_MORE_THAN_MAX = 7806;

    /**
     * Private, so instances come only from getInstance. It sets the default package path, the
     * delegate, a main-looper Handler and the unready map, and it leaves mIsInit false until init
     * runs.
     */
    private KwaiEmotionManager() {
        if (PatchProxy.applyVoid(this, KwaiEmotionManager.class, "1")) {
            return;
        }
        mEmotionPackageUrl = "/rest/e/open/emotion/package";
        mIsInit = false;
        mEmotionManagerDelegate = new EmotionManagerDelegate();
        mMainHandler = new Handler(Looper.getMainLooper());
        // A ConcurrentHashMap lets add, remove and isEmpty run from any thread without extra
        // locking. It rejects null keys, which is why addUnReadyEmoji and removeUnReadyEmoji
        // return early on null.
        mEmojiUnReadyMap = new ConcurrentHashMap<>(); // 只保存没有加载完的emoji 加载完就要移除
    }

    /**
     * Walks each code list of each EmotionCode entry and returns true at the first string equal to
     * code. A null emotion, a null entry or an empty list is skipped, so such input ends in false.
     */
    private boolean containsCode(EmotionInfo emotionInfo, String code) {
        Object result = PatchProxy.applyTwoRefs(emotionInfo, code, this, KwaiEmotionManager.class, "38");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (emotionInfo != null && !CollectionUtils.isEmpty(emotionInfo.mEmotionCode)) {
            for (EmotionInfo.EmotionCode emotionCode : emotionInfo.mEmotionCode) {
                if (emotionCode != null && !CollectionUtils.isEmpty(emotionCode.mCode)) {
                    for (String emojiCode : emotionCode.mCode) {
                        if (TextUtils.equals(emojiCode, code)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Double-checked locking: the unsynchronized read keeps the common path lock-free. The second
     * check inside the lock stops two threads that both saw null from building two instances.
     */
    public static KwaiEmotionManager getInstance() {
        Object result = PatchProxy.apply(null, KwaiEmotionManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (KwaiEmotionManager) result;
        }
        if (mInstance == null) {
            synchronized (KwaiEmotionManager.class) {
                if (mInstance == null) {
                    mInstance = new KwaiEmotionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Marks a code as still loading. Each put in this class stores false, so only the presence of
     * the key matters. Adding the same code twice keeps one entry, so a single removeUnReadyEmoji
     * call clears it.
     */
    public void addUnReadyEmoji(String emojiCode) {
        if (PatchProxy.applyVoidOneRefs(emojiCode, this, KwaiEmotionManager.class, "40")) {
            return;
        }
        if (emojiCode == null) {
            return;
        }
        try {
            mEmojiUnReadyMap.put(emojiCode, false);
        } catch (Exception e) {
            EmotionLogger.log(TAG, "addUnReadyEmoji error: " + e.getMessage());
        }
    }

    /**
     * True when no code is marked unready, which also holds before any addUnReadyEmoji call.
     */
    public boolean checkAllEmojiBitmapReady() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "42");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mEmojiUnReadyMap.isEmpty();
    }

    /**
     * 若已初始化但数据尚不可用，会在网络线程触发数据加载
     *
     * @return is emotion available.
     */
    @MainThread
    public boolean checkAvailableAndTryInit() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Before init nothing is checked or scheduled, so the caller just gets false.
        if (!this.mIsInit) {
            return false;
        }
        if (mEmotionManagerDelegate.isAvailable()) {
            return true;
        }

        // Logs the caller's stack, so the log shows which code asked while the data was missing.
        EmotionLogger.log(TAG, "stack trace:" + Log.getStackTraceString(new Exception()));

        // Loading runs on the networking scheduler rather than the main thread this method
        // expects, and the method returns false at once. Each call made while data is unavailable
        // schedules another loadData(false).
        KwaiEmotionSchedulers.NETWORKING.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                loadData(false);
            }
        });
        return false;
    }

    /**
     * 判断code是否是emoji
     *
     * @param code emoji的code
     * @return 是否是emoji
     */
    public boolean containsEmoji(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, KwaiEmotionManager.class, "17");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Plain lookup in the emoji data manager, with no mIsInit check.
        return EmojiDataManagerInternal.getInstance().containsEmoji(code);
    }

    public boolean disableRetryDownloadOnUnzipFail() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Each flag getter reads as off while mConfig is null, that is, before init, and otherwise
        // returns the config's flag.
        if (this.mConfig != null && this.mConfig.isDisableRetryDownloadOnUnzipFail()) {
            return true;
        }
        return false;
    }

    public boolean enableEmojiSpanLoadAsync() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this.mConfig != null && this.mConfig.isEnableEmojiSpanLoadAsync()) {
            return true;
        }
        return false;
    }

    public boolean enableEmotionSDKInitOpt() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this.mConfig != null && this.mConfig.isEnableEmotionSDKInitOpt()) {
            return true;
        }
        return false;
    }

    public boolean enableFixEmotionPageANR() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "10");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this.mConfig != null && this.mConfig.isEnableFixEmojiPageANR()) {
            return true;
        }
        return false;
    }

    public boolean enableUseKwaiImageMonitor() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this.mConfig != null && this.mConfig.isEnableUseKwaiImageMonitor()) {
            return true;
        }
        return false;
    }

    public CharSequence generateBasicEmoji(CharSequence text, float textSize) {
        Object result = PatchProxy.applyObjectFloat(KwaiEmotionManager.class, "31", this, text, textSize);
        if (result != PatchProxyResult.class) {
            return (CharSequence) result;
        }
        // Same as the three-argument overload, with no replace interceptor.
        return generateBasicEmoji(text, textSize, null);
    }

    public List<EmotionPackage> getAllEmotionPackage() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "24");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // These package queries go straight to EmotionDataManagerInternal without checking
        // mIsInit, unlike getEmotionInfo.
        return EmotionDataManagerInternal.getInstance().getAllEmotionPackages();
    }

    public Application getApplication() {
        return this.mApplication;
    }

    @Nullable
    public EmotionSDKConfig getConfig() {
        return mConfig;
    }

    @NonNull
    public String getCustomEmotionPackageId() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "22");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return EmotionDataManagerInternal.getInstance().getCustomEmotionPackageId();
    }

    public int getCustomNumberCanUpload() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "21");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return EmotionDataManagerInternal.getInstance().getCustomNumberCanUpload();
    }

    /**
     * 获取Emoji的大图URL
     *
     * @param emojiCode 表情的code
     * @return 大图CDNUrl列表
     */
    @NonNull
    public List<CDNUrl> getEmojiBigUrlByCode(@Nullable String emojiCode) {
        Object result = PatchProxy.applyOneRefs(emojiCode, this, KwaiEmotionManager.class, "13");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // The NonNull contract of the returned list rests on what the emoji data manager returns
        // for the code.
        return EmojiDataManagerInternal.getInstance().getBigEmojiUrl(emojiCode);
    }

    @Nullable
    public String getEmojiCodeMatchLanguage(@Nullable String emojiCode) {
        Object result = PatchProxy.applyOneRefs(emojiCode, this, KwaiEmotionManager.class, "14");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return EmojiDataManagerInternal.getInstance().getCodeMatchLanguage(emojiCode);
    }

    /**
     * 获取Emoji的数据
     *
     * @return Emoji数据的数据列表
     */
    @NonNull
    public List<EmojiData> getEmojiData() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "19");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return EmojiDataManagerInternal.getInstance().getEmojiData();
    }

    @Nullable
    public EmojiData getEmojiDataByCode(@NonNull String code) {
        Object result = PatchProxy.applyOneRefs(code, this, KwaiEmotionManager.class, "18");
        if (result != PatchProxyResult.class) {
            return (EmojiData) result;
        }
        return EmojiDataManagerInternal.getInstance().getEmojiDataByCode(code);
    }

    /**
     * 获取emoji表情图片
     *
     * @param code 表情code
     * @return 表情Bitmap图片，取不到时返回默认图片
     */
    @Nullable
    public Bitmap getEmojiImageByCode(String code) {
        Object result = PatchProxy.applyOneRefs(code, this, KwaiEmotionManager.class, "11");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Bitmap bitmap = null;
        // Asks for the image only when the code is known. An unknown code, or a known one whose
        // bitmap is not loaded yet, gets EmojiImageUtil's default image instead.
        if (EmojiDataManagerInternal.getInstance().containsEmoji(code)) {
            bitmap = EmojiDataManagerInternal.getInstance().getImage(code);
        }
        if (bitmap == null) {
            bitmap = EmojiImageUtil.getDefaultImage();
        }
        return bitmap;
    }

    /**
     * 获取Emoji的URL
     *
     * @param emojiCode 表情的code
     * @return CDNUrl列表
     */
    public List<CDNUrl> getEmojiUrlByCode(String emojiCode) {
        Object result = PatchProxy.applyOneRefs(emojiCode, this, KwaiEmotionManager.class, "12");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return EmojiDataManagerInternal.getInstance().getEmojiUrl(emojiCode);
    }

    @Nullable
    public String getEmotionIdByCode(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, KwaiEmotionManager.class, "15");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return EmojiDataManagerInternal.getInstance().getEmotionId(code);
    }

    public EmotionInfo getEmotionInfo(String packageId, String emotionId) {
        Object result = PatchProxy.applyTwoRefs(packageId, emotionId, this, KwaiEmotionManager.class, "39");
        if (result != PatchProxyResult.class) {
            return (EmotionInfo) result;
        }
        // Returns null before init instead of querying the data manager.
        if (!this.mIsInit) {
            return null;
        }
        return EmotionDataManagerInternal.getInstance().getEmotionInfo(packageId, emotionId);
    }

    public String getEmotionPackageUrl() {
        return this.mEmotionPackageUrl;
    }

    public List<EmotionPackage> getEmotionPackagesByType(int packageType) {
        Object result = PatchProxy.applyInt(KwaiEmotionManager.class, "26", this, packageType);
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return EmotionDataManagerInternal.getInstance().getEmotionPackagesByType(packageType);
    }

    public Handler getMainHandler() {
        return this.mMainHandler;
    }

    public EmotionPackage getPackageById(String packageId) {
        Object result = PatchProxy.applyOneRefs(packageId, this, KwaiEmotionManager.class, "25");
        if (result != PatchProxyResult.class) {
            return (EmotionPackage) result;
        }
        return EmotionDataManagerInternal.getInstance().getPackageById(packageId);
    }

    /**
     * 识别emoji
     *
     * @param source           原始文本
     * @param textView         对应的View,可为空
     * @param emojiSize        emoji大小
     * @param emojiReploceIntr 外部指定的特制emoji
     */
    public CharSequence getProcessEmoji(CharSequence source, View textView, float emojiSize,
            @Nullable EmojiReplaceIntercept emojiReploceIntr) {
        // The float argument and the others are boxed into an argument list only when
        // PatchProxy.isSupport returns true.
        if (PatchProxy.isSupport(KwaiEmotionManager.class)) {
            Object result = PatchProxy.applyFourRefs(source, textView, Float.valueOf(emojiSize), emojiReploceIntr,
                    this, KwaiEmotionManager.class, "34");
            if (result != PatchProxyResult.class) {
                return (CharSequence) result;
            }
        }
        if (source == null) {
            return null;
        }
        // emojiSize is truncated to int for EmojiManager, so 20.9f becomes 20. A null source
        // returns null before EmojiManager is touched.
        return EmojiManager.get().process(source, (int) emojiSize, emojiReploceIntr);
    }

    public File getThirdEmotionFile(EmotionInfo emotionInfo) {
        Object result = PatchProxy.applyOneRefs(emotionInfo, this, KwaiEmotionManager.class, "28");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        return EmotionFileUtils.getThirdEmotionFile(emotionInfo);
    }

    public boolean hasGifEmotion() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "27");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // True only when the resource holder for this type exists and lists at least one package.
        EmotionResourceHolder emotionResourceHolder = EmotionDataManagerInternal.getInstance().getEmotionResource(4);
        return emotionResourceHolder != null && !CollectionUtils.isEmpty(emotionResourceHolder.getEmotionPackages());
    }

    public boolean hasMoreThanMax() {
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "20");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return EmotionDataManagerInternal.getInstance().hasMoreThanMax();
    }

    /**
     * interface 建议在application onCreate调用
     *
     * @param application 用于保存application对象
     */
    public void init(Application application, EmotionSDKConfig config) {
        // The duplicate check comes before the null check, so a repeated call only logs and
        // returns, even with null arguments. A first call with a null application or config throws
        // instead.
        if (PatchProxy.applyVoidTwoRefs(application, config, this, KwaiEmotionManager.class, "3")) {
            return;
        } else if (this.mIsInit) {
            EmotionLogger.log(TAG, "duplicated init");
            return;
        } else if (application == null || config == null) {
            throw new RuntimeException("init error. application or config is null");
        }

        mConfig = config;
        mApplication = application;
        // The config's logger is installed before the Fresco message below, so that message and
        // later ones go through it.
        EmotionLogger.setLogger(config.getEmotionLogger());
        GlobalConfig.setApplicationContext(application);
        // Fresco is set up only when the config allows it and nothing has initialized it yet, so a
        // host that initializes Fresco itself keeps its own setup.
        if (!config.isUnableInitFresco() && !Fresco.hasBeenInitialized()) {
            Fresco.initialize(application);
            EmotionLogger.log(TAG, "InitFresco");
        }
        ActivityContext.getInstance().initApplication(application);
        // Resource downloads go through the downloader created by the host provider that
        // KsEmotionAPI exposes.
        DownloadHelper.init(KsEmotionAPI.getEmotionHostProvider().createResourceDownloader());

        // 未设置时使用默认的国家与语言
        if (config.getCurSettings() == null) {
            // The fallback reports a fixed country and language and a null Locale. It is stored
            // into the config, so later readers of getCurSettings get it instead of null.
            config.setCurSettings(new EmotionSDKConfig.ICurrentSetting() {
                @Override
                public String getCurCountry() {
                    return "CN";
                }

                @Nullable
                @Override
                public Locale getCurLocale() {
                    return null;
                }

                @Override
                public String getCurLanguage() {
                    return "zh";
                }
            });
        }
        // Set only after every step above has run, so an exception in any of them leaves the
        // manager uninitialized and a later init call is not treated as a duplicate.
        this.mIsInit = true;
    }

    /**
     * Returns true if emotion resources are available
     */
    public boolean isAvailable() {
        // Not a pure query: after init, each call also raises the download priority and logs a
        // monitor event with the initializing state. Unlike checkAvailableAndTryInit, it never
        // schedules a load.
        Object result = PatchProxy.apply(this, KwaiEmotionManager.class, "29");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (!this.mIsInit) {
            return false;
        }
        boolean available = mEmotionManagerDelegate.isAvailable();
        this.mEmotionManagerDelegate.improveEmotionDownloadPriority();
        EmotionMonitorLogger.logSDKStateEvent(available, this.mEmotionManagerDelegate.isInitializing());
        return available;
    }

    public boolean isContainsBasicEmoji(String text, int offset, int length,
            @Nullable EmojiReplaceIntercept emojiReploceIntr) {
        // The int arguments are boxed only when PatchProxy.isSupport returns true.
        if (PatchProxy.isSupport(KwaiEmotionManager.class)) {
            Object result = PatchProxy.applyFourRefs(text, Integer.valueOf(offset), Integer.valueOf(length),
                    emojiReploceIntr, this, KwaiEmotionManager.class, "37");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        // Rejects a null text or a window that runs past its end. For a 10-char text, offset 3 and
        // length 5 examine chars 3 to 7, while offset 6 and length 5 give end 11 > 10 and return
        // false.
        if (text == null || offset < 0 || (length + offset) > text.length()) {
            return false;
        }
        // Only the window is matched, so an emoji straddling either edge of it is not found.
        Matcher matcher = EmojiProcessor.getMatcher(text.subSequence(offset, length + offset));
        while (true) {
            boolean find = matcher.find();
            if (!find) {
                return false;
            }
            String code = matcher.group();
            if (code != null) {
                // A match counts when the data manager knows it or, if given, the interceptor
                // claims it. The first such match ends the scan with true, and running out of
                // matches gives false.
                if (EmojiDataManagerInternal.getInstance().containsEmoji(code)
                        || (emojiReploceIntr != null && emojiReploceIntr.containsEmoji(code))) {
                    return true;
                }
            }
        }
    }

    public boolean isContainsCustomEmotion(String emotionId) {
        Object result = PatchProxy.applyOneRefs(emotionId, this, KwaiEmotionManager.class, "23");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Plain lookup with no mIsInit check.
        return EmotionDataManagerInternal.getInstance().isContainsCustomEmotion(emotionId);
    }

    /**
     * 该图片是否已经下载完成
     *
     * @return emoji图片是否下载完成
     */
    public boolean isEmojiPrepared(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, KwaiEmotionManager.class, "16");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Reports the download state kept by the emoji data manager, which is separate from the
        // unready map above.
        return EmojiDataManagerInternal.getInstance().isEmojiIsPrepared(code);
    }

    /**
     * 触发表情数据的初始化加载，未初始化时不做任何事
     */
    @WorkerThread
    public void loadData(boolean isRetry) {
        // Does nothing before init. Otherwise it makes sure EmojiManager exists and passes isRetry
        // unchanged to the delegate, which does the actual loading.
        if (PatchProxy.applyVoidBoolean(KwaiEmotionManager.class, "4", this, isRetry)) {
            return;
        } else if (!this.mIsInit) {
            return;
        }

        EmojiManager.get(); // 先初始化EmojiManager
        mEmotionManagerDelegate.initEmotionData(isRetry);
    }

    /**
     * 先将emoji数据标记为加载失败，再退出表情数据
     */
    public void logout() {
        if (PatchProxy.applyVoid(this, KwaiEmotionManager.class, "30")) {
            return;
        }
        // mIsInit stays true, so loadData can run again after logout without a new init call.
        EmojiManager.get().onDataLoadFailed(new Exception("call setFailStatus"));
        this.mEmotionManagerDelegate.logout();
    }

    public void refreshEmotionPackages() {
        if (PatchProxy.applyVoid(this, KwaiEmotionManager.class, "35")) {
            return;
        }
        // Same as loadData(false), but it has no worker-thread annotation, so the load starts on
        // whatever thread calls it.
        loadData(false);
    }

    public void registerEmotionInitListener(OnEmotionInitListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KwaiEmotionManager.class, "36")) {
            return;
        }
        // Works before init as well, since it does not check mIsInit.
        this.mEmotionManagerDelegate.registerEmotionInitListener(listener);
    }

    public void removeUnReadyEmoji(String emojiCode) {
        if (PatchProxy.applyVoidOneRefs(emojiCode, this, KwaiEmotionManager.class, "41")) {
            return;
        }
        if (emojiCode == null) {
            return;
        }
        // Removing a code that is not present leaves the map unchanged.
        try {
            mEmojiUnReadyMap.remove(emojiCode);
        } catch (Exception e) {
            EmotionLogger.log(TAG, "removeUnReadyEmoji error: " + e.getMessage());
        }
    }

    public CharSequence generateBasicEmoji(CharSequence text, float textSize,
            EmojiReplaceIntercept emojiReplaceIntercept) {
        // The float argument and the interceptor are boxed only when PatchProxy.isSupport returns
        // true.
        if (PatchProxy.isSupport(KwaiEmotionManager.class)) {
            Object result = PatchProxy.applyThreeRefs(text, Float.valueOf(textSize), emojiReplaceIntercept,
                    this, KwaiEmotionManager.class, "32");
            if (result != PatchProxyResult.class) {
                return (CharSequence) result;
            }
        }
        // A null text returns null. Otherwise textSize is truncated to int, so 15.5f is passed as
        // 15.
        if (text == null) {
            return null;
        }
        return EmojiManager.get().process(text, (int) textSize, emojiReplaceIntercept);
    }

    public void generateBasicEmoji(CharSequence text, int from, int end, float textSize,
            EmojiReplaceIntercept emojiReplaceIntercept) {
        if (PatchProxy.isSupport(KwaiEmotionManager.class) && PatchProxy.applyVoid(new Object[]{text,
                Integer.valueOf(from), Integer.valueOf(end),
                Float.valueOf(textSize), emojiReplaceIntercept}, this,
                KwaiEmotionManager.class, "33")) {
            return;
        }
        // Returns nothing, so any effect comes from process working on the passed text between
        // from and end. Integer.MAX_VALUE is passed as its fourth argument, and textSize is
        // truncated to int as in the other overloads.
        if (text == null) {
            return;
        }
        EmojiManager.get().process(text, from, end, Integer.MAX_VALUE, (int) textSize, emojiReplaceIntercept);
    }
}
