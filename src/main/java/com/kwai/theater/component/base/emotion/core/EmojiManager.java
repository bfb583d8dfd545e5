/*
 * Process-wide registry that loads emoji packages and maps each emoji code to its images.
 * initEmojis creates one EmojiDownloadCounter per package and one EmojiImageHolder per emotion.
 * Each holder takes its small bitmap and big file from local storage or through
 * EmotionDownloadHelper, and once both exist it registers the emotion by id and under all its
 * codes. Lookups by code then go through mEmotionImages, small bitmaps live in a shared
 * soft-reference cache, and mProcessing counts packages whose counters have not finished.
 */
package com.kwai.theater.component.base.emotion.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.emotion.OnEmotionDownloadListener;
import com.kwai.theater.component.base.emotion.model.EmotionCode;
import com.kwai.theater.component.base.emotion.model.EmotionInfo;
import com.kwai.theater.component.base.emotion.model.EmotionPackage;
import com.kwai.theater.component.base.emotion.util.EmojiFileCacheManager;
import com.kwai.theater.component.base.emotion.util.EmotionDownloadHelper;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EmojiManager {
    /**
     * Returned by getTheOnlyEmoji when no package is registered, so the no-argument getters yield
     * 0, 0 and null instead of failing.
     */
    private static final IEmojiCounter EMPTY_COUNTER = new DefaultEmojiCounter() {
    };
    private static volatile EmojiManager INSTANCE = null;
    private static final int SMALL_BITMAP_CACHE_SIZE = 168;

    /**
     * Small bitmaps keyed by emotion id and shared by all holders. SoftReference lets the garbage
     * collector drop a bitmap under memory pressure, and getSmallImage then reloads it from file.
     */
    private static final HashMap<String, SoftReference<Bitmap>> SMALL_CACHES = new HashMap<>(SMALL_BITMAP_CACHE_SIZE);

    /**
     * Set by initEmojis and handed to every counter created afterwards.
     */
    private OnEmotionDownloadListener mDownloadListener;

    private EmotionDownloadHelper mEmotionDownloadHelper;
    /**
     * Maps emotion id to EmotionInfo, filled only for emotions whose small and big images are both
     * present.
     */
    private Map<String, EmotionInfo> mEmotionInfos;

    /**
     * Maps emoji code to holder. Several codes may share one holder, and an emotion appears here
     * only after it is registered.
     */
    private Map<String, EmojiImageHolder> mEmotionImages;
    /**
     * Maps package id to its counter. A repeated id replaces the earlier counter in the map, while
     * loads already started still report to the old one.
     */
    private Map<String, EmojiDownloadCounter> mEmojiCounters;
    /**
     * Number of packages still in progress: created by initEmojis with the package count and
     * decremented once per finished counter through ProcessingEndAction.
     */
    private AtomicInteger mProcessing;

    /**
     * End action given to each counter. It reads mProcessing when run, so it decrements whichever
     * AtomicInteger the latest initEmojis call installed.
     */
    public class ProcessingEndAction implements Runnable {
        public ProcessingEndAction() {
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.applyVoid(this, ProcessingEndAction.class, "1")) {
                return;
            }
            EmojiManager.this.mProcessing.decrementAndGet();
        }
    }

    /**
     * Holds one emotion's loading state: the small image is tracked through SMALL_CACHES and the
     * big image through mContainsBig. The holder registers itself with the manager once both are
     * present.
     */
    public class EmojiImageHolder {
        /**
         * Set once the big file is known to exist, either from the file cache or after a
         * successful big download.
         */
        private boolean mContainsBig;
        private EmotionInfo mEmotion;

        private String mEmotionId;

        /**
         * Caches the downloaded small bitmap, tries registration, then counts the small image; a
         * failed download ends the whole package with an error.
         */
        public class SmallImageDownloadListener implements EmotionDownloadHelper.DownLoadListenner {

            public final EmojiDownloadCounter mCounter;

            public SmallImageDownloadListener(EmojiDownloadCounter emojiDownloadCounter) {
                this.mCounter = emojiDownloadCounter;
            }

            @Override // com.kwai.theater.component.base.emotion.util.EmotionDownloadHelper.DownLoadListenner
            public void onSuccess(String str) {
                if (PatchProxy.applyVoidOneRefs(str, this, SmallImageDownloadListener.class, "1")) {
                    return;
                }
                // The entry is stored even if decodeFile returns null, and tryParse only checks
                // that an entry exists.
                EmojiManager.SMALL_CACHES.put(EmojiImageHolder.this.mEmotion.id, new SoftReference(BitmapFactory.decodeFile(str)));
                EmojiImageHolder emojiImageHolder = EmojiImageHolder.this;
                // Registration is attempted before counting, so if the big file is present this
                // emotion is registered by the time the counter can complete.
                emojiImageHolder.tryParse(emojiImageHolder.mEmotion);
                this.mCounter.smallIncrease();
            }

            @Override // com.kwai.theater.component.base.emotion.util.EmotionDownloadHelper.DownLoadListenner
            public void onError() {
                if (PatchProxy.applyVoid(this, SmallImageDownloadListener.class, "2")) {
                    return;
                }
                this.mCounter.notifyError();
            }
        }

        /**
         * Marks the big file present, tries registration, then counts it. The downloaded path is
         * not kept, because getBigFile later asks the file cache.
         */
        public class BigImageDownloadListener implements EmotionDownloadHelper.DownLoadListenner {

            public final EmojiDownloadCounter mCounter;

            public BigImageDownloadListener(EmojiDownloadCounter emojiDownloadCounter) {
                this.mCounter = emojiDownloadCounter;
            }

            @Override // com.kwai.theater.component.base.emotion.util.EmotionDownloadHelper.DownLoadListenner
            public void onSuccess(String str) {
                if (PatchProxy.applyVoidOneRefs(str, this, BigImageDownloadListener.class, "1")) {
                    return;
                }
                EmojiImageHolder.this.mContainsBig = true;
                EmojiImageHolder emojiImageHolder = EmojiImageHolder.this;
                emojiImageHolder.tryParse(emojiImageHolder.mEmotion);
                this.mCounter.bigIncrease();
            }

            @Override // com.kwai.theater.component.base.emotion.util.EmotionDownloadHelper.DownLoadListenner
            public void onError() {
                if (PatchProxy.applyVoid(this, BigImageDownloadListener.class, "2")) {
                    return;
                }
                this.mCounter.notifyError();
            }
        }

        public EmojiImageHolder(EmotionInfo emotionInfo) {
            this.mEmotion = emotionInfo;
            this.mEmotionId = emotionInfo.id;
        }

        // Registers the emotion only once both its small bitmap and big file are available.
        private void tryParse(EmotionInfo emotionInfo) {
            // Tests only that an entry exists in SMALL_CACHES, not that its bitmap is still alive.
            if (PatchProxy.applyVoidOneRefs(emotionInfo, this, EmojiImageHolder.class, "2") || EmojiManager.SMALL_CACHES.get(emotionInfo.id) == null || !this.mContainsBig) {
                return;
            }
            EmojiManager.this.parseEmojiImage(emotionInfo, this);
        }

        /**
         * Returns the cached bitmap, or reloads the small file when the entry is missing, cleared
         * or recycled and caches the result, which may be null.
         */
        @Nullable
        public Bitmap getSmallImage() {
            Bitmap bitmap;
            Object result = PatchProxy.apply(this, EmojiImageHolder.class, "3");
            if (result != PatchProxyResult.class) {
                return (Bitmap) result;
            }
            SoftReference softReference = (SoftReference) EmojiManager.SMALL_CACHES.get(this.mEmotionId);
            if (softReference != null) {
                bitmap = (Bitmap) softReference.get();
            } else {
                bitmap = null;
            }
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = EmotionDownloadHelper.getEmotionBitmapFromFile(this.mEmotion.id, false);
                EmojiManager.SMALL_CACHES.put(this.mEmotionId, new SoftReference(bitmap));
            }
            return bitmap;
        }

        /**
         * Starts loading both images, small first. Each image is taken from local storage when
         * available, which advances the counter synchronously here; otherwise a download listener
         * advances it later. On success each emotion contributes one small and one big increment.
         */
        @SuppressLint({"CheckResult"})
        public void saveEmotion(EmojiDownloadCounter emojiDownloadCounter) {
            if (PatchProxy.applyVoidOneRefs(emojiDownloadCounter, this, EmojiImageHolder.class, "1")) {
                return;
            }
            Bitmap emotionBitmapFromFile = EmotionDownloadHelper.getEmotionBitmapFromFile(this.mEmotion.id, false);
            if (emotionBitmapFromFile != null) {
                EmojiManager.SMALL_CACHES.put(this.mEmotion.id, new SoftReference(emotionBitmapFromFile));
                tryParse(this.mEmotion);
                emojiDownloadCounter.smallIncrease();
            } else {
                EmojiManager.this.mEmotionDownloadHelper.downLoadEmoji(this.mEmotion, false, new SmallImageDownloadListener(emojiDownloadCounter));
            }
            // The big image is only checked for presence in the file cache, not decoded, unlike
            // the small one.
            if (EmojiFileCacheManager.getInstance().containsFile(this.mEmotion.id, true)) {
                this.mContainsBig = true;
                tryParse(this.mEmotion);
                emojiDownloadCounter.bigIncrease();
                return;
            }
            EmojiManager.this.mEmotionDownloadHelper.downLoadEmoji(this.mEmotion, true, new BigImageDownloadListener(emojiDownloadCounter));
        }
    }

    /**
     * mProcessing and mDownloadListener stay null until initEmojis runs.
     */
    private EmojiManager() {
        if (PatchProxy.applyVoid(this, EmojiManager.class, "2")) {
            return;
        }
        this.mEmotionImages = new ConcurrentHashMap();
        this.mEmotionInfos = new ConcurrentHashMap();
        this.mEmojiCounters = new ConcurrentHashMap();
        this.mEmotionDownloadHelper = new EmotionDownloadHelper();
    }

    /**
     * Creates the single instance lazily with double-checked locking; INSTANCE is volatile, so
     * other threads see a fully constructed object.
     */
    public static EmojiManager getInstance() {
        Object result = PatchProxy.apply(null, EmojiManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (EmojiManager) result;
        }
        if (INSTANCE == null) {
            synchronized (EmojiManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EmojiManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the first counter in the map's iteration order, so with several packages the one
     * chosen is not tied to insertion order; with none, it returns EMPTY_COUNTER.
     */
    @NonNull
    private IEmojiCounter getTheOnlyEmoji() {
        Object result = PatchProxy.apply(this, EmojiManager.class, "13");
        if (result != PatchProxyResult.class) {
            return (IEmojiCounter) result;
        }
        Iterator<EmojiDownloadCounter> iterator = this.mEmojiCounters.values().iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return EMPTY_COUNTER;
    }

    /**
     * Registers the emotion by id and maps every code of every EmotionCode to this holder. A code
     * already mapped to another emotion is overwritten, and repeated calls for one emotion only
     * rewrite the same entries.
     */
    private void parseEmojiImage(EmotionInfo emotionInfo, EmojiImageHolder emojiImageHolder) {
        if (PatchProxy.applyVoidTwoRefs(emotionInfo, emojiImageHolder, this, EmojiManager.class, "5")) {
            return;
        }
        this.mEmotionInfos.put(emotionInfo.id, emotionInfo);
        Iterator<EmotionCode> iterator = emotionInfo.emotionCodes.iterator();
        while (iterator.hasNext()) {
            for (String code : iterator.next().codes) {
                this.mEmotionImages.put(code, emojiImageHolder);
            }
        }
    }

    /**
     * The counter is put in mEmojiCounters before any saveEmotion call, so it can already be found
     * by package id if cached images complete it synchronously.
     */
    private void parseResponse(EmotionPackage emotionPackage) {
        if (PatchProxy.applyVoidOneRefs(emotionPackage, this, EmojiManager.class, "4")) {
            return;
        }
        if (emotionPackage != null) {
            EmojiDownloadCounter emojiDownloadCounter = new EmojiDownloadCounter(emotionPackage, this.mDownloadListener, new ProcessingEndAction());
            this.mEmojiCounters.put(emotionPackage.id, emojiDownloadCounter);
            List<EmotionInfo> list = emotionPackage.emotions;
            if (list != null) {
                // Holders are not stored here; registration in mEmotionImages keeps them reachable
                // once both images are present.
                for (EmotionInfo emotionInfo : list) {
                    new EmojiImageHolder(emotionInfo).saveEmotion(emojiDownloadCounter);
                }
            }
        }
    }

    /**
     * Takes an emoji code, not an emotion id, and is true only after that emotion's small and big
     * images are both present.
     */
    public boolean containsEmoji(String str) {
        Object result = PatchProxy.applyOneRefs(str, this, EmojiManager.class, "11");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return this.mEmotionImages.containsKey(str);
    }

    /**
     * Resolves the code to its emotion id first, so an unregistered code makes getEmojiId throw
     * NullPointerException; check containsEmoji beforehand.
     */
    public String getBigFile(String str) {
        Object result = PatchProxy.applyOneRefs(str, this, EmojiManager.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return EmojiFileCacheManager.getInstance().getCacheFile(getEmojiId(str), true);
    }

    /**
     * Decodes the big file on every call; unlike small images, it is not cached in memory.
     */
    public Bitmap getBigImage(String str) {
        Object result = PatchProxy.applyOneRefs(str, this, EmojiManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        return EmotionDownloadHelper.getEmotionBitmapFromFile(getEmojiId(str), true);
    }

    public int getCachedCount() {
        Object result = PatchProxy.apply(this, EmojiManager.class, "15");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return getTheOnlyEmoji().getCachedCount();
    }

    /**
     * Keyed by emotion id, unlike the code-based lookups; returns null until that emotion is
     * registered.
     */
    @Nullable
    public EmotionInfo getEmoji(String str) {
        Object result = PatchProxy.applyOneRefs(str, this, EmojiManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (EmotionInfo) result;
        }
        return this.mEmotionInfos.get(str);
    }

    public int getEmojiCount() {
        Object result = PatchProxy.apply(this, EmojiManager.class, "12");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return getTheOnlyEmoji().getEmojiCount();
    }

    /**
     * An unregistered code yields a null holder, and the field access then throws
     * NullPointerException.
     */
    public String getEmojiId(String str) {
        Object result = PatchProxy.applyOneRefs(str, this, EmojiManager.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return this.mEmotionImages.get(str).mEmotionId;
    }

    public EmotionPackage getEmojis() {
        Object result = PatchProxy.apply(this, EmojiManager.class, "17");
        if (result != PatchProxyResult.class) {
            return (EmotionPackage) result;
        }
        return getTheOnlyEmoji().getEmojiPackage();
    }

    /**
     * Falls back to decoding defaultResId from resources when the code is unknown or its small
     * bitmap cannot be loaded; the fallback is decoded anew on each call.
     */
    public Bitmap getImage(Context context, String str, int defaultResId) {
        Object result = PatchProxy.applyObjectObjectInt(EmojiManager.class, "6", this, context, str, defaultResId);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        EmojiImageHolder emojiImageHolder = this.mEmotionImages.get(str);
        Bitmap smallImage = emojiImageHolder != null ? emojiImageHolder.getSmallImage() : null;
        if (smallImage != null) {
            return smallImage;
        }
        return BitmapFactory.decodeResource(context.getResources(), defaultResId);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public void initEmojis(EmotionResourceHolder emotionResourceHolder, OnEmotionDownloadListener onEmotionDownloadListener) {
        if (PatchProxy.applyVoidTwoRefs(emotionResourceHolder, onEmotionDownloadListener, this, EmojiManager.class, "3")) {
            return;
        }
        // A null holder is ignored and leaves the previous listener and progress count unchanged.
        if (emotionResourceHolder == null) {
            return;
        }
        Collection<EmotionPackage> emotionPackages = emotionResourceHolder.getEmotionPackages();
        // The in-progress count is set to the package count before any package is parsed, because
        // a counter whose images are all cached can finish and decrement during parseResponse.
        this.mProcessing = new AtomicInteger(emotionPackages.size());
        this.mDownloadListener = onEmotionDownloadListener;
        for (EmotionPackage emotionPackage : emotionPackages) {
            parseResponse(emotionPackage);
        }
    }

    /**
     * Counts the small images loaded for the package with this id, or returns 0 if no such package
     * is registered.
     */
    public int getCachedCount(String str) {
        Object result = PatchProxy.applyOneRefs(str, this, EmojiManager.class, "16");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        EmojiDownloadCounter emojiDownloadCounter = this.mEmojiCounters.get(str);
        if (emojiDownloadCounter != null) {
            return emojiDownloadCounter.getCachedCount();
        }
        return 0;
    }

    /**
     * The index is turned into its decimal string and used as a package id: for example, 2 looks
     * up the package whose id is 2 as a string. Unknown ids give 0.
     */
    public int getEmojiCount(int index) {
        Object result = PatchProxy.applyInt(EmojiManager.class, "14", this, index);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        EmojiDownloadCounter emojiDownloadCounter = this.mEmojiCounters.get(String.valueOf(index));
        if (emojiDownloadCounter != null) {
            return emojiDownloadCounter.getEmojiCount();
        }
        return 0;
    }

    @Nullable
    public EmotionPackage getEmojis(String str) {
        Object result = PatchProxy.applyOneRefs(str, this, EmojiManager.class, "18");
        if (result != PatchProxyResult.class) {
            return (EmotionPackage) result;
        }
        EmojiDownloadCounter emojiDownloadCounter = this.mEmojiCounters.get(str);
        if (emojiDownloadCounter != null) {
            return emojiDownloadCounter.getEmojiPackage();
        }
        return null;
    }
}
