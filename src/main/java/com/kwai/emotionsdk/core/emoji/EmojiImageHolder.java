/*
 * Holds one emotion's small and big URLs and a bitmap that can be set at most once.
 * prepareEmojiBitmap tries the local file first; if there is none, it starts a download whose
 * completion decodes the file. saveBitmapToMemory stores a copy of an existing bitmap on a
 * background task. Every path goes through setEmojiBitmap, where a compare-and-set admits only the
 * first bitmap and each loser recycles its own. With async span loading on, the emotion id stays
 * listed as unready with the manager until a bitmap is stored.
 */
package com.kwai.emotionsdk.core.emoji;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.kwai.emotionsdk.KwaiEmotionManager;
import com.kwai.emotionsdk.bean.EmotionInfo;
import com.kwai.emotionsdk.download.DefaultDownloadListener;
import com.kwai.emotionsdk.log.EmotionLogger;
import com.kwai.emotionsdk.util.EmotionFileUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.model.CDNUrl;
import com.velbeno.utility.AsyncTask;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class EmojiImageHolder {
    /**
     * Read once in the constructor, so later config changes do not affect holders that already
     * exist.
     */
    public boolean enableEmojiSpanLoadAsync;
    /**
     * Null until the first successful setEmojiBitmap, and never set back to null in this class.
     */
    private AtomicReference<Bitmap> mEmojiBitmapRef;
    public String mEmotionId;
    public List<CDNUrl> mSmallUrl;
    @Nullable
    public List<CDNUrl> mBigUrls;
    public EmotionInfo mEmotionInfo;
    private static final String TAG = "EmojiImageHolder";

    /**
     * emotionInfo must be non-null; the URL lists are shared by reference with it.
     */
    public EmojiImageHolder(EmotionInfo emotionInfo) {
        if (PatchProxy.applyVoidOneRefs(emotionInfo, this, EmojiImageHolder.class, "1")) {
            return;
        }
        mEmojiBitmapRef = new AtomicReference<>();
        this.enableEmojiSpanLoadAsync = KwaiEmotionManager.getInstance().enableEmojiSpanLoadAsync();
        mEmotionInfo = emotionInfo;
        mEmotionId = emotionInfo.mId;
        mSmallUrl = emotionInfo.mEmotionImageSmallUrl;
        mBigUrls = emotionInfo.mEmotionImageBigUrl;
    }

    @Nullable
    public Bitmap getEmojiBitmap() {
        Object result = PatchProxy.apply(this, EmojiImageHolder.class, "4");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        return mEmojiBitmapRef.get();
    }

    @SuppressLint("CheckResult")
    public void prepareEmojiBitmap() {
        if (PatchProxy.applyVoid(this, EmojiImageHolder.class, "2")) {
            return;
        }
        // A bitmap is already stored, so the file read or download is not repeated.
        if (mEmojiBitmapRef.get() != null) {
            return;
        }

        Bitmap bitmap = null;
        try {
            // A failed local read is logged and treated like a missing file, which leads to a
            // download.
            bitmap = EmotionFileUtils.getEmojiBitmap(mEmotionInfo.mId);
        } catch (Exception e) {
            EmotionLogger.log(TAG, mEmotionId + ": saveEmotion getEmojiBitmap error " + e);
        }

        if (bitmap != null) {
            // Losing the race means another path already stored a bitmap, so this one is freed.
            if (!this.setEmojiBitmap(bitmap)) {
                bitmap.recycle();
            }
        } else {
            // 将要准备下载
            if (enableEmojiSpanLoadAsync) {
                // Marked unready before the download starts; only a stored bitmap removes the
                // mark, so a download that fails or decodes to null leaves it in place.
                KwaiEmotionManager.getInstance().addUnReadyEmoji(mEmotionId);
            }

            EmotionLogger.log(TAG, mEmotionId + ": saveEmotion - 2");
            EmotionFileUtils.downLoadEmoji(mEmotionInfo, new DefaultDownloadListener() {
                @Override
                public void onCompleted(int result, @NonNull String type, @NonNull String aId, @NonNull String filePath) {
                    if (PatchProxy.isSupport(this.getClass())
                            && PatchProxy.applyVoidFourRefs(result, type, aId, filePath, this,
                            this.getClass(), "1")) {
                        return;
                    }
                    EmotionLogger.log(TAG, "saveEmotion - 3 file " + filePath);
                    try {
                        // Runs in the download callback; the decoded bitmap is kept only if none
                        // was stored meanwhile.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            if (!setEmojiBitmap(bitmap)) {
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        EmotionLogger.log(TAG,"BitmapFactory decodeFile error " + filePath);
                    }
                }
            }, true);
        }
    }

    /**
     * Copies the given bitmap on a background task so the holder owns its own instance even if the
     * caller later recycles the original; a null, recycled or uncopyable bitmap is ignored.
     */
    public void saveBitmapToMemory(Bitmap bitmap) {
        if (PatchProxy.applyVoidOneRefs(bitmap, this, EmojiImageHolder.class, "5")) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, this.getClass(), "1")) {
                    return;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap copy = EmojiImageUtil.safeCopyBitmap(bitmap);
                    if (copy != null) {
                        if (!setEmojiBitmap(copy)) {
                            copy.recycle();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置bitmap
     *
     * @return true if success, false if bitmap repeat
     */
    public boolean setEmojiBitmap(Bitmap bitmap) {
        Object result = PatchProxy.applyOneRefs(bitmap, this, EmojiImageHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // Succeeds only while empty, so a second, different bitmap still returns false and the
        // caller must recycle it.
        if (!mEmojiBitmapRef.compareAndSet(null, bitmap)) {
            return false;
        }
        // Only the call that actually stored the bitmap clears the unready mark.
        if (enableEmojiSpanLoadAsync) {
            KwaiEmotionManager.getInstance().removeUnReadyEmoji(mEmotionId);
        }
        return true;
    }

}
