/*
 * Keeps the process-wide emoji catalogue built from an EmotionPackage. initEmojis walks every
 * emotion and wraps each one in an EmojiImageHolder that starts loading its bitmap. That holder is
 * registered under every code string of every language, and one or more EmojiData panel entries
 * are collected per emotion. The lookup methods then read the two concurrent maps keyed by code,
 * and the panel list, to answer bitmap, URL, id, panel-entry and language questions. Most methods
 * first let PatchProxy supply a result, and their own body runs only when it returns
 * PatchProxyResult.class; logout empties all state.
 */
package com.kwai.emotionsdk.core.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.kwai.emotionsdk.R;
import com.kwai.emotionsdk.bean.EmojiData;
import com.kwai.emotionsdk.bean.EmotionInfo;
import com.kwai.emotionsdk.bean.EmotionPackage;
import com.kwai.emotionsdk.log.EmotionLogger;
import com.kwai.emotionsdk.util.ActivityContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.model.CDNUrl;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class EmojiDataManagerInternal {

    private static final String TAG = "EmojiDataManagerInternal";

    /**
     * Last package given to initEmojis; only its id is read, by getEmojiPackageId, and logout
     * resets it to null.
     */
    private EmotionPackage mEmojis;
    /**
     * 所有表情(包括大小表情)
     * key: 表情码（编码,不是表情id）
     * value: 表情包含缩略图和大图
     * 以下两个Map记录的是全量表情
     */
    private Map<String, EmojiImageHolder> mEmotionImages;
    /**
     * Maps each code to the full per-language code list of its emotion, so getCodeMatchLanguage
     * can turn a code from any language into the current one; initEmojis does not clear it, so
     * codes from an earlier package stay until overwritten or logout.
     */
    private Map<String, List<EmotionInfo.EmotionCode>> mEmotionCodesCache;
    /**
     * Panel entries in parse order; the list is replaced as a whole rather than changed in place,
     * and volatile makes a newly assigned list visible to readers on other threads.
     */
    private volatile List<EmojiData> mEmojiData;

    private EmojiDataManagerInternal() {
        if (PatchProxy.applyVoid(this, EmojiDataManagerInternal.class, "1")) {
            return;
        }
        mEmojis = null;
        mEmotionImages = new ConcurrentHashMap<>();
        mEmotionCodesCache = new ConcurrentHashMap<>();
        mEmojiData = new ArrayList<>();
    }

    /**
     * Volatile so a thread that sees a non-null instance without taking the lock also sees it
     * fully constructed.
     */
    private static volatile EmojiDataManagerInternal mInstance = null;

    public static EmojiDataManagerInternal getInstance() {
        Object result = PatchProxy.apply(null, EmojiDataManagerInternal.class, "2");
        if (result != PatchProxyResult.class) {
            return (EmojiDataManagerInternal) result;
        }
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (EmojiDataManagerInternal.class) {
                if (mInstance == null) {
                    mInstance = new EmojiDataManagerInternal();
                }
            }
        }
        return mInstance;
    }

    @SuppressLint("CheckResult")
    @NonNull
    private List<EmojiData> parseResponse(@NonNull EmotionPackage response) {
        Object result = PatchProxy.applyOneRefs(response, this, EmojiDataManagerInternal.class, "4");
        if (result != PatchProxyResult.class) {
            return (List<EmojiData>) result;
        }
        List<EmojiData> emojiData = new ArrayList<>();
        // load emotions into global
        for (EmotionInfo emotion : response.mEmotions) {

            if (emotion == null) {
                continue;
            }

            // put bitmap into cache
            EmojiImageHolder imageBytes = new EmojiImageHolder(emotion);
            // Either stores the local file's bitmap at once or starts a download that fills the
            // holder later, so a registered holder may still have no bitmap.
            imageBytes.prepareEmojiBitmap();//准备bitmap用于渲染
            parseEmojiImage(emojiData, emotion,imageBytes);

        }
        return emojiData;
    }

    /**
     * Registers the holder under every non-null code and adds a panel entry built from the first
     * code of each EmotionCode in the current language; with codes zh_CN ["[a]"] and en_US ["[b]"]
     * and language en_US, both strings are registered and one entry uses "[b]", while with ja_JP
     * the fallback entry uses "[a]".
     */
    private void parseEmojiImage(@NonNull List<EmojiData> emojiData,
                                 @NonNull EmotionInfo emotion,
                                 @NonNull EmojiImageHolder imageBytes) {
        if (PatchProxy.applyVoidThreeRefs(emojiData, emotion, imageBytes, this,
                EmojiDataManagerInternal.class, "5")) {
            return;
        }
        // An emotion without a code list is neither registered nor shown in the panel.
        if (emotion.mEmotionCode == null) {
            return;
        }
        String lanuage = EmojiDataUtil.getLanguage();
        boolean isContainLanuage = false;//判断是否包含当前欲渲染的文案语言
        for (EmotionInfo.EmotionCode code : emotion.mEmotionCode) {
            // 每个表情码都登记到全局缓存
            for (String eCode : code.mCode) {
                if (eCode == null) continue;
                // A code already registered by an earlier emotion is overwritten, so the last
                // emotion that carries a code owns it.
                this.mEmotionImages.put(eCode, imageBytes);
                this.mEmotionCodesCache.put(eCode, emotion.mEmotionCode);
            }

            // 这里是添加表情图包的表情面板数据
            if (TextUtils.equals(code.mLanguage, lanuage) && !code.mCode.isEmpty()) {

                isContainLanuage = true;

                // A language entry with an empty code list is skipped here.
                List<String> mCode = code.mCode;

                // Two EmotionCode entries with the current language would each add an entry, so
                // one emotion can appear twice in the panel.
                EmojiData emoji = new EmojiData(mCode.get(0), emotion.mId,
                        emotion.mEmotionImageSmallUrl, emotion.mEmotionImageBigUrl,
                        emotion.mHidePanel, emotion.mScene, emotion.mWidth, emotion.mHeight
                );
                emojiData.add(emoji);
            }
        }
        //没有匹配当前语言时，默认读取第一个表情码
        if (!isContainLanuage
                && emotion.mEmotionCode != null
                && !emotion.mEmotionCode.isEmpty()
                && !emotion.mEmotionCode.get(0).mCode.isEmpty()) {
            List<String> codes = emotion.mEmotionCode.get(0).mCode;
            EmojiData emoji = new EmojiData(codes.get(0), emotion.mId,
                    emotion.mEmotionImageSmallUrl, emotion.mEmotionImageBigUrl,
                    emotion.mHidePanel, emotion.mScene, emotion.mWidth, emotion.mHeight
            );
            emojiData.add(emoji);
        }
    }

    /**
     * 初始表情数据
     */
    public void initEmojis(@NonNull EmotionPackage aEmojis) {
        if (PatchProxy.applyVoidOneRefs(aEmojis, this, EmojiDataManagerInternal.class, "3")) {
            return;
        }
        this.mEmojis = aEmojis;
        // Only the image map is cleared here; the codes cache keeps old keys until they are
        // overwritten.
        this.mEmotionImages.clear();
        if (aEmojis.mEmotions != null) {
            // The new list is built completely before it is assigned, so readers see either the
            // old list or the finished new one.
            mEmojiData = parseResponse(aEmojis);
        } else {
            // When the package has no emotions, the panel list is emptied along with the images.
            mEmojiData = new ArrayList<>();
        }
    }

    /**
     * True for a code registered in any language, whether or not its bitmap has loaded.
     */
    public boolean containsEmoji(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "13");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (code == null) {
            return false;
        }
        return mEmotionImages.containsKey(code);
    }

    /**
     * Returns a fresh copy of the small URL list; a null or unknown code, or a holder without
     * URLs, gives an immutable empty list.
     */
    @NonNull
    public List<CDNUrl> getEmojiUrl(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "8");
        if (result != PatchProxyResult.class) {
            return (List<CDNUrl>) result;
        }
        if (code == null) {
            return Collections.emptyList();
        }
        EmojiImageHolder holder = this.mEmotionImages.get(code);
        if (holder == null || CollectionUtils.isEmpty(holder.mSmallUrl)) {
            return Collections.emptyList();
        }
        return new ArrayList<>(holder.mSmallUrl);
    }

    /**
     * Same as getEmojiUrl but for the big image URLs.
     */
    @NonNull
    public List<CDNUrl> getBigEmojiUrl(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "9");
        if (result != PatchProxyResult.class) {
            return (List<CDNUrl>) result;
        }
        if (code == null) {
            return Collections.emptyList();
        }
        EmojiImageHolder holder = this.mEmotionImages.get(code);
        if (holder == null || CollectionUtils.isEmpty(holder.mBigUrls)) {
            return Collections.emptyList();
        }
        return new ArrayList<>(holder.mBigUrls);
    }

    /**
     * Empty string before initEmojis or after logout.
     */
    public String getEmojiPackageId() {
        return (mEmojis == null) ? "" : mEmojis.mId;
    }

    /**
     * Returns the holder's bitmap; when the code is unknown or its bitmap is still loading, the
     * loading drawable is decoded anew on each call, and null comes back only for a missing app
     * context or a null code.
     */
    @Nullable
    public Bitmap getImage(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "6");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Context appContext = ActivityContext.getInstance().getAppContext();
        if (appContext == null || code == null) {
            return null;
        }
        EmojiImageHolder smallImageBitmapHolder = mEmotionImages.get(code);
        Bitmap bitmap = null;
        if (smallImageBitmapHolder != null) {
            bitmap = smallImageBitmapHolder.getEmojiBitmap();
        }
        if (bitmap != null) {
            return bitmap;
        }
        EmotionLogger.log(TAG, "get emoji bitmap null, return default");
        return BitmapFactory.decodeResource(appContext.getResources(), R.drawable.kwai_emotion_sdk_loading);
    }

    @Nullable
    public EmojiImageHolder getEmotionImageHolder(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "7");
        if (result != PatchProxyResult.class) {
            return (EmojiImageHolder) result;
        }
        if (code == null) {
            return null;
        }
        return this.mEmotionImages.get(code);
    }

    /**
     * True only once a bitmap is stored, whether from the local file, a finished download or
     * saveBitmapToMemory.
     */
    public boolean isEmojiIsPrepared(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (code == null) {
            return false;
        }
        EmojiImageHolder imageHolder = this.mEmotionImages.get(code);
        return (imageHolder != null && imageHolder.getEmojiBitmap() != null);
    }

    /**
     * Gives an empty string for null or unknown codes.
     */
    @Nullable
    public String getEmotionId(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "11");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (code == null) {
            return "";
        }
        EmojiImageHolder imageHolder = this.mEmotionImages.get(code);
        return imageHolder != null ? imageHolder.mEmotionId : "";
    }

    /**
     * Goes from code to holder to emotion id, then scans for the first panel entry with that id,
     * so a code in any language finds the emotion's panel entry; null when the code is unknown,
     * the id is empty or no entry matches.
     */
    @Nullable
    public EmojiData getEmojiDataByCode(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "12");
        if (result != PatchProxyResult.class) {
            return (EmojiData) result;
        }
        if (code == null) {
            return null;
        }
        EmojiImageHolder imageHolder = this.mEmotionImages.get(code);
        String emotionId = imageHolder == null ? "" : imageHolder.mEmotionId;
        if (TextUtils.isEmpty(emotionId)) return null;

        for (EmojiData emojiData : mEmojiData) {
            if (TextUtils.equals(emojiData.mEmojiId, emotionId)) {
                return emojiData;
            }
        }
        return null;
    }

    @NonNull
    public List<EmojiData> getEmojiData() {
        Object result = PatchProxy.apply(this, EmojiDataManagerInternal.class, "14");
        if (result != PatchProxyResult.class) {
            return (List<EmojiData>) result;
        }
        // A copy, so callers cannot change the shared list.
        return new ArrayList<>(mEmojiData);
    }

    /**
     * Returns the first current-language code of the same emotion; for example, with en_US
     * current, "[a]" from an emotion with en_US ["[b]"] returns "[b]"; an unknown code, or one
     * with no current-language entry, comes back unchanged.
     */
    @Nullable
    public String getCodeMatchLanguage(@Nullable String code) {
        Object result = PatchProxy.applyOneRefs(code, this, EmojiDataManagerInternal.class, "15");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (code == null) {
            return null;
        }
        String language = EmojiDataUtil.getLanguage();
        if (mEmotionCodesCache.containsKey(code)) {
            List<EmotionInfo.EmotionCode> cacheCodes = mEmotionCodesCache.get(code);
            if (!CollectionUtils.isEmpty(cacheCodes)) {
                for (EmotionInfo.EmotionCode singleCode : cacheCodes) {
                    if (TextUtils.equals(singleCode.mLanguage, language)) {
                        code = singleCode.mCode.get(0);
                        break;
                    }
                }
            }
        }
        return code;
    }

    /**
     * Empties all catalogue state, so lookups miss until initEmojis runs again.
     */
    public void logout() {
        if (PatchProxy.applyVoid(this, EmojiDataManagerInternal.class, "16")) {
            return;
        }
        this.mEmotionImages.clear();
        this.mEmotionCodesCache.clear();
        this.mEmojiData = new ArrayList<>();
        this.mEmojis = null;
    }

}
