/*
 * Loads the image for an emoji span and puts the bitmap into the span's EmojiDrawable, tying the
 * work to the view that shows the span. attachView keeps the view weakly and reuses a bitmap the
 * EmojiSpanInfo already holds; without one it starts a Fresco request through loadImage.
 * detachView forgets the view and closes that request. EmojiImageSubscriber receives the result on
 * a thread-pool executor, stores the converted bitmap on the EmojiSpanInfo and posts the drawable
 * update to the SDK handler. The drawable callback reacts to invalidation by marking the loader
 * detached and re-setting the span or redrawing the TextView.
 */
package com.kwai.emotionsdk.core.emoji;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kwai.emotionsdk.EmotionSdk;
import com.kwai.emotionsdk.fresco.EmojiImageRequest;
import com.kwai.emotionsdk.fresco.EmojiImageRequests;
import com.kwai.emotionsdk.log.EmotionLogger;
import com.kwai.emotionsdk.util.EmojiUrlUtil;
import com.velbeno.utility.ArrayUtil;
import com.velbeno.utility.AsyncTask;

import java.lang.ref.WeakReference;

public class EmojiSpanLoader {

    public boolean loading = false;

    public final WeakReference<EmojiSpanInfo> emojiRef;
    public final EmojiSpan span;

    /**
     * Set by the first drawable invalidation; once true, attachView returns at once and no longer
     * rebinds the view or starts a load.
     */
    public boolean detached = false;

    /**
     * Held weakly so the loader does not keep a view alive; replaced in attachView and cleared by
     * a matching detachView.
     */
    public WeakReference<View> viewRef;

    /**
     * The current or last finished image request; it is closed before a new one starts and when
     * the view detaches.
     */
    public DataSource<CloseableReference<m8.c_2>> dataSource;

    /**
     * Installed on the span's drawable so that a redraw request from the drawable reaches the text
     * view that shows the span.
     */
    public Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            try {
                detached = true;
                final View view;
                if (viewRef != null) {
                    view = viewRef.get();
                } else {
                    view = null;
                }
                // Only a TextView whose text still holds this span is touched; a span that is no
                // longer in the text gives start or end -1 and is skipped.
                if (view instanceof TextView) {
                    CharSequence text = ((TextView) view).getText();
                    if (text instanceof Spanned) {
                        int start = ((Spanned) text).getSpanStart(span);
                        int end = ((Spanned) text).getSpanEnd(span);
                        if (start != -1 && end != -1) {
                            // Editable text gets a new EmojiSpan with the same drawable and source
                            // over the same range, so the layout sees a span change; other text
                            // only redraws the view.
                            if (text instanceof Editable) {
                                ((Editable) text).removeSpan(span);
                                ((Editable) text).setSpan(new EmojiSpan(who, span.getSource()), start, end,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                view.invalidate();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged rather than passed back to the drawable that asked for the
                // redraw.
                EmotionLogger.error("EmojiSpanLoadAsyncController", "EmojiSpan invalidateDrawable error : " + e.getMessage());
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    };


    public EmojiSpanLoader(EmojiSpan span, WeakReference<EmojiSpanInfo> emojiRef) {
        this.span = span;
        this.emojiRef = emojiRef;
        // The callback is installed only when the span already has a drawable at construction.
        if (span.getDrawable() != null) {
            span.getDrawable().setCallback(drawableCallback);
        }
    }

    public void attachView(View view) {
        if (detached) {
            return;
        }
        View oldView = viewRef != null ? viewRef.get() : null;
        // The reference is replaced only when the held view is gone or a different view is
        // attached.
        if (oldView == null || oldView != view) {
            viewRef = new WeakReference<>(view);
        }
        // A bitmap already cached on the EmojiSpanInfo is shown without a request, and only when
        // the span's drawable is an EmojiDrawable; with no cached bitmap a load starts.
        Bitmap bitmap = emojiRef.get() != null ? emojiRef.get().getBitmap() : null;
        if (bitmap != null) {
            EmojiDrawable emojiDrawable = span.getDrawable() instanceof EmojiDrawable ? (EmojiDrawable) span.getDrawable() : null;
            if (emojiDrawable != null) {
                emojiDrawable.setBitmap(bitmap);
            }
        } else {
            loadImage();
        }
    }

    public void detachView(View view) {
        View oldView = viewRef != null ? viewRef.get() : null;
        // A detach for a view other than the held one is ignored, so the current view's request
        // keeps running.
        if (oldView == null || oldView == view) {
            loading = false;
            if (viewRef != null) {
                viewRef.clear();
                viewRef = null;
            }
            if (dataSource != null) {
                dataSource.close();
                dataSource = null;
            }
        }
    }

    public final void loadImage() {
        // A request that is still running is left alone.
        if (dataSource != null && !dataSource.e()) {
            return;
        }
        // Nothing loads once the EmojiSpanInfo has been collected or it yields no URL; only the
        // first URL is requested.
        EmojiSpanInfo emojiSpanInfo = emojiRef.get();
        if (emojiSpanInfo == null) {
            return;
        }
        String[] urls = EmojiUrlUtil.getUrls(emojiSpanInfo.imageUrls, null);
        if (ArrayUtil.isEmpty(urls)) {
            return;
        }
        // A finished earlier request is closed before it is replaced.
        if (dataSource != null) {
            dataSource.close();
        }
        EmojiImageRequest emojiImageRequest = EmojiImageRequests.fromUrl(urls[0]).build();
        dataSource = Fresco.getImagePipeline().d(emojiImageRequest, null);
        // The subscriber holds the span weakly and runs on the AsyncTask thread pool, so a span
        // collected in the meantime just drops the result.
        dataSource.subscribe(new EmojiImageSubscriber(new WeakReference<>(span), emojiRef), AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Converts a loaded bitmap into the emoji bitmap, stores it on the EmojiSpanInfo and posts the
     * drawable update to the SDK handler.
     */
    public static class EmojiImageSubscriber extends h8.b_2 {

        public final WeakReference<EmojiSpan> spanRef;
        public final WeakReference<EmojiSpanInfo> emojiRef;

        public EmojiImageSubscriber(WeakReference<EmojiSpan> span, WeakReference<EmojiSpanInfo> emoji) {
            this.spanRef = span;
            this.emojiRef = emoji;
        }

        @Override
        public void onNewResultImpl(Bitmap bitmap) {
            final EmojiSpanInfo emojiInfo = emojiRef.get();
            final Bitmap currentBitmap = emojiInfo != null ? emojiInfo.getBitmap() : null;
            // When the info already holds a bitmap, the new result is ignored and the held bitmap
            // is set on the drawable instead.
            if (currentBitmap != null) {
                EmotionSdk.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        EmojiSpan emojiSpan = spanRef.get();
                        EmojiDrawable drawable = emojiSpan != null && emojiSpan.getDrawable() instanceof EmojiDrawable ? (EmojiDrawable) emojiSpan.getDrawable() : null;
                        if (drawable != null) {
                            drawable.setBitmap(currentBitmap);
                        }
                    }
                });
            } else {
                // The converted copy is recycled when the info is gone or cacheBitmap returns
                // false; the posted update then reads whatever bitmap the info holds at the moment
                // it runs.
                Bitmap emoji = EmojiBitmapUtil.toEmojiBitmap(bitmap);
                if (emoji != null) {
                    boolean bitmapReuse = emojiInfo != null && emojiInfo.cacheBitmap(emoji);
                    if (!bitmapReuse) {
                        emoji.recycle();
                    }
                    EmotionSdk.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            EmojiSpan emojiSpan = spanRef.get();
                            EmojiSpanInfo emoji = EmojiImageSubscriber.this.emojiRef.get();
                            EmojiDrawable drawable = emojiSpan != null && emojiSpan.getDrawable() instanceof EmojiDrawable && emoji != null ? (EmojiDrawable) emojiSpan.getDrawable() : null;
                            if (drawable != null) {
                                drawable.setBitmap(emoji.getBitmap());
                            }
                        }
                    });

                }
            }
        }

        @Override
        public void onFailureImpl(DataSource<CloseableReference<m8.c_2>> dataSource) {

        }
    }
}
