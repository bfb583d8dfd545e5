/*
 * Tracks how much of one emoji package has loaded and delivers at most one outcome to its
 * listener. Each emotion reports its small image through smallIncrease and its big image through
 * bigIncrease. When both atomic counts reach the package size, the listener gets onComplete; any
 * earlier notifyError gets onError instead. Whichever outcome comes first clears mProcessing under
 * a lock and runs the end action, and later completion or error calls are then ignored.
 */
package com.kwai.theater.component.base.emotion.core;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.emotion.OnEmotionDownloadListener;
import com.kwai.theater.component.base.emotion.model.EmotionPackage;
import com.kwai.theater.utility.Preconditions;

import java.util.concurrent.atomic.AtomicInteger;

public class EmojiDownloadCounter extends DefaultEmojiCounter {
    private AtomicInteger mSmallCount;
    private AtomicInteger mBigCount;
    private EmotionPackage mEmojis;
    private Runnable mEndAction;
    /**
     * True until the first completion or error; every notification path checks it.
     */
    private boolean mProcessing;
    /**
     * Guards the check-and-clear of mProcessing so that onComplete and onError cannot both be
     * delivered.
     */
    private Object DOWNLOAD_LISTENER_LOCK;
    private OnEmotionDownloadListener mDownloadListener;

    public EmojiDownloadCounter(EmotionPackage emotionPackage, OnEmotionDownloadListener onEmotionDownloadListener, Runnable runnable) {
        if (PatchProxy.applyVoidThreeRefs(emotionPackage, onEmotionDownloadListener, runnable, this, EmojiDownloadCounter.class, "1")) {
            return;
        }
        this.mSmallCount = new AtomicInteger(0);
        this.mBigCount = new AtomicInteger(0);
        this.DOWNLOAD_LISTENER_LOCK = new Object();
        this.mDownloadListener = onEmotionDownloadListener;
        this.mEmojis = emotionPackage;
        this.mEndAction = runnable;
        this.mProcessing = true;
    }

    /**
     * Runs the end action. An Exception it throws is printed and not rethrown, so the counter
     * still ends up finished.
     */
    private void notifyEnd() {
        if (PatchProxy.applyVoid(this, EmojiDownloadCounter.class, "6")) {
            return;
        }
        try {
            this.mEndAction.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments the big count before comparing, then completes only when both counts have reached
     * the package size and no outcome has been delivered yet. For a package of 3: small at 3 and
     * big moving from 2 to 3 completes, while small at 2 returns and leaves the next smallIncrease
     * to complete.
     */
    public void bigIncrease() {
        if (PatchProxy.applyVoid(this, EmojiDownloadCounter.class, "3") || this.mBigCount.incrementAndGet() < getEmojiCount() || this.mSmallCount.get() < getEmojiCount() || !this.mProcessing) {
            return;
        }
        notifyComplete();
    }

    @Override // com.kwai.theater.component.base.emotion.core.DefaultEmojiCounter, com.kwai.theater.component.base.emotion.core.IEmojiCounter
    public int getCachedCount() {
        Object result = PatchProxy.apply(this, EmojiDownloadCounter.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return this.mSmallCount.get();
    }

    @Override // com.kwai.theater.component.base.emotion.core.DefaultEmojiCounter, com.kwai.theater.component.base.emotion.core.IEmojiCounter
    public int getEmojiCount() {
        Object result = PatchProxy.apply(this, EmojiDownloadCounter.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The size is read from the package on each call; if checkNotNull hands back null for the
        // package, the count is 0.
        if (Preconditions.checkNotNull(this.mEmojis, "未成功初始化emoji package但调用了get总数.") == null) {
            return 0;
        }
        Preconditions.checkNotNull(this.mEmojis.emotions, "未成功初始化emoji package但调用了get总数.");
        return this.mEmojis.emotions.size();
    }

    @Override // com.kwai.theater.component.base.emotion.core.DefaultEmojiCounter, com.kwai.theater.component.base.emotion.core.IEmojiCounter
    public EmotionPackage getEmojiPackage() {
        return this.mEmojis;
    }

    public boolean inProcessing() {
        return this.mProcessing;
    }

    public void notifyComplete() {
        if (PatchProxy.applyVoid(this, EmojiDownloadCounter.class, "4")) {
            return;
        }
        // The unsynchronised check is only a fast exit. The second check under the lock decides,
        // so racing complete and error calls deliver a single callback.
        if (this.mProcessing) {
            synchronized (this.DOWNLOAD_LISTENER_LOCK) {
                if (this.mProcessing) {
                    OnEmotionDownloadListener onEmotionDownloadListener = this.mDownloadListener;
                    if (onEmotionDownloadListener != null) {
                        onEmotionDownloadListener.onComplete(this.mEmojis);
                    }
                    this.mProcessing = false;
                    notifyEnd();
                }
            }
        }
    }

    public void notifyError() {
        if (PatchProxy.applyVoid(this, EmojiDownloadCounter.class, "5")) {
            return;
        }
        if (this.mProcessing) {
            synchronized (this.DOWNLOAD_LISTENER_LOCK) {
                if (this.mProcessing) {
                    OnEmotionDownloadListener onEmotionDownloadListener = this.mDownloadListener;
                    if (onEmotionDownloadListener != null) {
                        // The error carries the package and an IllegalStateException created here;
                        // no detail from the failed download is passed on.
                        onEmotionDownloadListener.onError(this.mEmojis, new IllegalStateException("download all cdn fail."));
                    }
                    this.mProcessing = false;
                    notifyEnd();
                }
            }
        }
    }

    /**
     * Mirrors bigIncrease with the roles of the two counts swapped.
     */
    public void smallIncrease() {
        if (PatchProxy.applyVoid(this, EmojiDownloadCounter.class, "2") || this.mSmallCount.incrementAndGet() < getEmojiCount() || this.mBigCount.get() < getEmojiCount() || !this.mProcessing) {
            return;
        }
        notifyComplete();
    }
}
