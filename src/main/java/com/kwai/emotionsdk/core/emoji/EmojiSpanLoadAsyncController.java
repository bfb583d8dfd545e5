/*
 * Loads the image for one EmojiSpan on demand and redraws the host view when it arrives. Attaching
 * to a view first uses the bitmap already cached on the weakly held EmojiImageHolder; if there is
 * none, startLoadEmoji builds a Fresco request for the first URL derived from the holder's small
 * URL and subscribes EmojiSpanBitmapDataSubscribe on the async thread pool. That subscriber caches
 * a copy of the bitmap in the holder and posts to the main handler to set it on the span's
 * EmojiDrawable. The invalidation callback on the drawable then re-sets the span in editable text
 * or invalidates the bound view. Detaching from the bound view drops the view reference and closes
 * the pending request.
 */
package com.kwai.emotionsdk.core.emoji;

import a7.b_2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kwai.emotionsdk.KwaiEmotionManager;
import com.kwai.emotionsdk.fresco.KwaiImageRequest;
import com.kwai.emotionsdk.fresco.KwaiImageRequestBuilder;
import com.kwai.emotionsdk.log.EmotionLogger;
import com.kwai.emotionsdk.util.CDNUtil;
import com.kwai.robust.PatchProxy;
import com.velbeno.utility.ArrayUtil;
import com.velbeno.utility.AsyncTask;

import java.lang.ref.WeakReference;

import s8.c_2;

public class EmojiSpanLoadAsyncController {

    /**
     * The span this controller loads for; its drawable gets callBack registered in the
     * constructor.
     */
    private EmojiSpan emojiSpan;
    /**
     * Held weakly so the controller does not keep the holder alive; the same reference is passed
     * to the subscriber.
     */
    private WeakReference<EmojiImageHolder> holderRef;
    /**
     * The current image request; a new one is started only when this is null or finished, and a
     * detach from the bound view closes it and sets it to null.
     */
    private b_2<CloseableReference<c_2>> dataSource;
    private WeakReference<View> bindViewRef;
    private boolean isAttached = false;
    /**
     * Set on the first drawable invalidation and never reset, so from then on onAttachToView
     * returns at once and neither rebinds nor reloads.
     */
    private boolean hasInvalidate = false;

    private Drawable.Callback callBack;

    public EmojiSpanLoadAsyncController(EmojiSpan emojiSpan, WeakReference<EmojiImageHolder> holderRef) {
        if (PatchProxy.applyVoidTwoRefs(emojiSpan, holderRef, this, EmojiSpanLoadAsyncController.class, "1")) {
            return;
        }
        // Invalidations of the span's drawable arrive here; they are turned into a span refresh or
        // a redraw of the bound view.
        callBack = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(@NonNull Drawable drawable) {
                if (PatchProxy.applyVoidOneRefs(drawable, this, getClass(), "1")) {
                    return;
                }
                try {
                    hasInvalidate = true;
                    View bindView = bindViewRef != null ? bindViewRef.get() : null;
                    if (bindView instanceof TextView) {
                        CharSequence text = ((TextView) bindView).getText();
                        if (text instanceof Spanned) {
                            // Find the span in the bound TextView's text; -1 from either call
                            // means the span is not in that text, so nothing is refreshed.
                            int spanStart = ((Spanned) text).getSpanStart(EmojiSpanLoadAsyncController.this.emojiSpan);
                            int spanEnd = ((Spanned) text).getSpanEnd(EmojiSpanLoadAsyncController.this.emojiSpan);
                            if (spanStart == -1 || spanEnd == -1) {
                                return;
                            }
                            // In Editable text the old span is swapped for a new EmojiSpan built
                            // from the invalidated drawable and the same source, over the same
                            // range with exclusive bounds; any other Spanned text only has the
                            // view invalidated.
                            if (text instanceof Editable) {
                                ((Editable) text).removeSpan(EmojiSpanLoadAsyncController.this.emojiSpan);
                                ((Editable) text).setSpan(new EmojiSpan(drawable, EmojiSpanLoadAsyncController.this.emojiSpan.getSource()), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                bindView.invalidate();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged and swallowed so a failed refresh never propagates out of
                    // the drawable's invalidation call.
                    EmotionLogger.log("EmojiSpanLoadAsyncController", "EmojiSpan invalidateDrawable error : " + e.getMessage());
                }
            }

            // Scheduling requests are ignored; only invalidation is acted on.
            @Override
            public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {

            }

            @Override
            public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {

            }
        };
        this.emojiSpan = emojiSpan;
        this.holderRef = holderRef;
        // The callback is registered only if the span already has a drawable at construction time.
        if (emojiSpan.getDrawable() != null) {
            emojiSpan.getDrawable().setCallback(callBack);
        }
    }

    private void startLoadEmoji() {
        if (PatchProxy.applyVoid(this, EmojiSpanLoadAsyncController.class, "4")) {
            return;
        }
        // A request that is still running is reused, so repeated attaches before it completes do
        // not start duplicate loads.
        if (dataSource == null || dataSource.isFinished()) {
            final EmojiImageHolder holder = holderRef.get();
            if (holder == null) {
                return;
            }
            // A collected holder or an empty URL list abandons the load silently; only the first
            // URL is ever requested.
            String[] mUrls = CDNUtil.convertToUrls(holder.mSmallUrl, null);
            if (ArrayUtil.isEmpty(mUrls)) {
                return;
            }
            // A finished earlier request is closed before its replacement is stored.
            if (dataSource != null) {
                dataSource.close();
            }
            KwaiImageRequest request = KwaiImageRequestBuilder.fromUrl(mUrls[0]).buildRequest();
            dataSource = Fresco.getImagePipeline().d(request, null);
            // The subscriber gets only weak references to the span and the holder, so the pending
            // request does not keep either alive; results are delivered on the async thread pool.
            dataSource.d(new EmojiSpanBitmapDataSubscribe(new WeakReference<>(emojiSpan), holderRef), AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Receives the decoded bitmap off the main thread and applies it to the span's EmojiDrawable
     * through the main handler.
     */
    public static class EmojiSpanBitmapDataSubscribe extends n8.b_2 {

        private WeakReference<EmojiSpan> spanRef;

        private WeakReference<EmojiImageHolder> holderRef;

        public EmojiSpanBitmapDataSubscribe(WeakReference<EmojiSpan> spanRef, WeakReference<EmojiImageHolder> holderRef) {
            if (PatchProxy.applyVoidTwoRefs(spanRef, holderRef, this, EmojiSpanBitmapDataSubscribe.class, "1")) {
                return;
            }
            this.spanRef = spanRef;
            this.holderRef = holderRef;
        }

        @Override
        public void onNewResultImpl(final Bitmap bitmap) {
            if (PatchProxy.applyVoidOneRefs(bitmap, this, EmojiSpanBitmapDataSubscribe.class, "2")) {
                return;
            }
            EmojiImageHolder holder = holderRef.get();
            // If the holder already has a bitmap, the new result is discarded and the cached
            // bitmap is applied instead.
            Bitmap existBitmap = holder != null ? holder.getEmojiBitmap() : null;
            if (existBitmap != null) {
                KwaiEmotionManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        ImageSpan span = spanRef.get();
                        if (span != null && span.getDrawable() instanceof EmojiDrawable) {
                            ((EmojiDrawable) span.getDrawable()).setBitmap(existBitmap);
                        }
                    }
                });
            } else {
                // Only a copy of the delivered bitmap is kept; if the copy comes back null,
                // nothing is cached or applied.
                final Bitmap igBitmap = EmojiImageUtil.safeCopyBitmap(bitmap);
                if (igBitmap != null) {
                    boolean isBitmapPooled = false;
                    // 尝试放到全局缓存中
                    if (holder != null && holder.setEmojiBitmap(igBitmap)) {
                        isBitmapPooled = true;
                    }
                    // When the holder does not accept the copy, the copy is recycled here, and the
                    // posted runnable below then applies whatever bitmap the holder currently has.
                    if (!isBitmapPooled) {
                        // 如果没有进入到全局缓存中，要自己回收咯
                        igBitmap.recycle();
                    }
                    // Drawable updates are done on the main handler; the span and holder are
                    // looked up again because either may have been collected by then.
                    KwaiEmotionManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            ImageSpan span = spanRef.get();
                            EmojiImageHolder emojiImageHolder = holderRef.get();
                            if (span != null && span.getDrawable() instanceof EmojiDrawable && emojiImageHolder != null) {
                                ((EmojiDrawable) span.getDrawable()).setBitmap(emojiImageHolder.getEmojiBitmap());
                            }
                        }
                    });
                }
            }
        }

        /**
         * Failures are ignored, and the span keeps its current drawable.
         */
        @Override
        public void onFailureImpl(b_2<CloseableReference<c_2>> dataSource) {

        }
    }

    /**
     * Rebinds to the given view when the stored one differs or was collected, then applies the
     * cached bitmap directly or starts a load. Example: the first attach with an empty cache
     * starts a request, and a second attach before it finishes reuses that request.
     */
    public void onAttachToView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, EmojiSpanLoadAsyncController.class, "2")) {
            return;
        }
        if (hasInvalidate) {
            return;
        }
        View bindView = bindViewRef != null ? bindViewRef.get() : null;
        if (bindView == null || bindView != view) {
            bindViewRef = new WeakReference<>(view);
        }
        Bitmap emojiBitmap = holderRef.get() != null ? holderRef.get().getEmojiBitmap() : null;
        if (emojiBitmap != null) {
            EmojiDrawable emojiDrawable = null;
            if (emojiSpan.getDrawable() instanceof EmojiDrawable) {
                emojiDrawable = (EmojiDrawable) emojiSpan.getDrawable();
            }
            if (emojiDrawable != null) {
                emojiDrawable.setBitmap(emojiBitmap);
            }
        } else {
            startLoadEmoji();
        }
    }

    /**
     * State is cleared only when the view is the bound one or the bound view is already gone;
     * detaching any other view changes nothing. Setting dataSource to null lets the next attach
     * start a fresh request.
     */
    public void onDetachFromView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, EmojiSpanLoadAsyncController.class, "3")) {
            return;
        }
        View bindView = bindViewRef != null ? bindViewRef.get() : null;
        if (bindView == null || bindView == view) {
            isAttached = false;
            if (bindViewRef != null) {
                bindViewRef.clear();
                bindViewRef = null;
            }
            if (dataSource != null) {
                dataSource.close();
                dataSource = null;
            }
        }

    }

}
