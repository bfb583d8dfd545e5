/*
 * Wraps the Fresco image pipeline in static helpers that fetch images, deliver bitmaps or
 * drawables to ImageCallback on the main thread, bind results into ImageViews, save fetched images
 * to files, and report memory sizes registered at startup. Pipeline results flow into subscribers.
 * DataSubscriberWrapper turns each final result into a BitmapDrawable through createDrawable,
 * which copies the pixels so the pipeline reference can be closed at once. Saving chains
 * fetchImage or fetchImageCancellable into handleFetchImage, which writes on the ASYNC scheduler
 * through saveToFile and reports back on the main thread.
 */
package com.velbeno.image.fresco.wrapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.image.ImageManager;
import com.velbeno.image.callercontext.ImageSource;
import com.velbeno.image.callercontext.KwaiImageCallerContext;
import com.velbeno.image.common.log.Log;
import com.velbeno.image.common.utils.FileUtils;
import com.velbeno.utility.LocaleUSUtil;
import com.velbeno.image.common.utils.TextUtils;
import com.velbeno.image.common.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All members are static. The only shared state is the scheduler and the three memory-size fields
 * below.
 */
@API(level = APIAccessLevel.PUBLIC)
public class FrescoUtils {

    /**
     * Message of the Throwable handed to FetchImageCallback.onError when the pipeline supplies no
     * cause, as in the unfinished and no-result branches of DataSubscriberWrapper.
     */
    private static final String ERROR_FETCH_ON_FAILURE = "fetch image onFailure";
    /**
     * Wraps the executor from ImageManager's executor supplier as an Rx scheduler.
     * handleFetchImage uses it so file compression and writing stay off the main thread.
     */
    private static Scheduler ASYNC = Schedulers.from(ImageManager.getKwaiExecutorSupplier().forRxExecutor());
    /**
     * Set through the init methods below and null until then. The getters report that null state
     * as 0 bytes.
     */
    private static MemorySizeInfo sBitmapMemorySize = null;
    private static MemorySizeInfo sEncodedMemorySize = null;
    private static MemorySizeInfo sDecoderPoolSize = null;
    private static final String TAG = FrescoUtils.class.getSimpleName();
    public static final String PACKAGE_NAME = FrescoUtils.class.getPackage().getName();

    /**
     * Receives true only after handleFetchImage has written the bitmap and requested a media scan.
     * It receives false when there was no bitmap or the write threw.
     */
    public interface OnSaveImageCallback {
        void onResult(boolean result);
    }

    /**
     * The save paths test for this subtype with instanceof. Only such callbacks see the fetch or
     * write Throwable; a plain OnSaveImageCallback learns of a failure only through
     * onResult(false).
     */
    public interface OnSaveImageWithOnErrorCallback extends OnSaveImageCallback {
        /**
         * 拉取失败的回调
         *
         * @param throwable 错误信息
         */
        void onError(Throwable throwable);
    }

    /**
     * 拿到缓存的位图
     *
     * @return 没有命中返回null
     */
    public static Bitmap getBitmapFromCacheSyn(ImageRequest imageRequest, @NonNull KwaiImageCallerContext callerContext) {
        // When PatchProxy returns anything other than PatchProxyResult.class, that value becomes
        // the method's result and the body is skipped. The same guard opens most methods here, and
        // the boolean variants mean "already handled, return now".
        Object apply = PatchProxy.applyTwoRefs(imageRequest, callerContext, null, FrescoUtils.class, "8");
        if (apply != PatchProxyResult.class) {
            return (Bitmap) apply;
        }
        // Looks only in the decoded-bitmap memory cache, so a miss returns null instead of
        // starting a disk or network fetch. The data source is closed in the outer finally on
        // every path.
        final DataSource<CloseableReference<CloseableImage>> ref =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(imageRequest, callerContext);
        try {
            CloseableReference<CloseableImage> result;
            if ((result = ref.getResult()) == null) {
                return null;
            }

            try {
                CloseableImage sizedImageResult = result.get();
                if (sizedImageResult instanceof CloseableBitmap) {
                    CloseableBitmap bitmapResult = (CloseableBitmap) sizedImageResult;
                    Bitmap bitmap = bitmapResult.getUnderlyingBitmap();
                    // The copy is needed because the reference is closed in the finally below,
                    // after which the pipeline may reuse the cached bitmap. An image that is not a
                    // CloseableBitmap falls through and returns null.
                    return bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                }
            } catch (Exception e) {
                // A failed copy, for example out of memory on a large bitmap, is only logged. The
                // method then returns null, the same as a cache miss.
                Log.i(TAG, "Copy bitmap failed caused by " + e.toString());
            } finally {
                CloseableReference.closeSafely(result);
            }
        } finally {
            ref.close();
        }
        return null;
    }

    /**
     * Decodes the image at uri and passes the bitmap, or null on failure, to onCompletedBitmap.
     * The immediate UI executor runs the subscriber on the main thread, directly if the result
     * already arrives there.
     */
    public static void fetchImage(String uri, final ImageCallback callback, @NonNull KwaiImageCallerContext callerContext) {
        if (PatchProxy.applyVoidThreeRefs(uri, callback, callerContext, null, FrescoUtils.class, "6")) {
            return;
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, callerContext)
                .subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (PatchProxy.applyVoidOneRefs(bitmap, this, getClass(), "1")) {
                            return;
                        }
                        callback.onCompletedBitmap(bitmap);
                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (PatchProxy.applyVoidOneRefs(dataSource, this, getClass(), "2")) {
                            return;
                        }
                        callback.onCompletedBitmap(null);
                    }

                    @Override
                    @NonNull
                    public String toString() {
                        Object apply = PatchProxy.apply(this, getClass(), "3");
                        // Falls back to the callback's own toString, so the subscriber is
                        // identified by the caller that supplied it.
                        return apply != PatchProxyResult.class ? (String) apply : callback.toString();
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Behaves like fetchImage(String, ImageCallback, ...) but tags the request with a caller
     * context from ImageSource.UNKNOWN.
     */
    @Deprecated
    public static void fetchImg(String uri, final ImageCallback callback) {
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, ImageSource.UNKNOWN.newCallerContext())
                .subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        if (PatchProxy.applyVoidOneRefs(bitmap, this, getClass(), "1")) {
                            return;
                        }
                        callback.onCompletedBitmap(bitmap);
                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (PatchProxy.applyVoidOneRefs(dataSource, this, getClass(), "2")) {
                            return;
                        }
                        callback.onCompletedBitmap(null);
                    }

                    @Override
                    @NonNull
                    public String toString() {
                        Object apply = PatchProxy.apply(this, getClass(), "3");
                        return apply != PatchProxyResult.class ? (String) apply : callback.toString();
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Unlike the other fetches, the callback sees only bitmaps here: a private copy on success and
     * null on failure, both delivered on the main thread.
     */
    public static Disposable fetchImageAsync(@NonNull ImageRequest imageRequest, @NonNull ImageCallback callback, @NonNull KwaiImageCallerContext callerContext) {
        Object apply = PatchProxy.applyThreeRefs(imageRequest, callback, callerContext, null, FrescoUtils.class, "9");
        if (apply != PatchProxyResult.class) {
            return (Disposable) apply;
        }
        // Results are emitted from the AsyncTask pool, and observeOn then moves them to the main
        // thread. The second consumer turns any Rx error into onCompletedBitmap(null). Disposing
        // the returned Disposable stops further calls to callback.
        return Observable.<Bitmap>create(emitter -> {
            Fresco.getImagePipeline()
                    .fetchDecodedImage(imageRequest, callerContext)
                    .subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        @NonNull
                        public String toString() {
                            Object apply2 = PatchProxy.apply(this, getClass(), "3");
                            if (apply2 != PatchProxyResult.class) {
                                return (String) apply2;
                            }
                            return callback.toString();
                        }

                        @Override
                        public void onNewResultImpl(@Nullable Bitmap bitmap) {
                            if (PatchProxy.applyVoidOneRefs(bitmap, this, getClass(), "1")) {
                                return;
                            }
                            if (bitmap != null) {
                                // Copied because the pipeline releases its bitmap once
                                // onNewResultImpl returns, and the copy is read later on the main
                                // thread.
                                emitter.onNext(bitmap.copy(bitmap.getConfig(), bitmap.isMutable()));
                            } else {
                                emitter.onNext(null);
                            }
                        }

                        @Override
                        public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            if (PatchProxy.applyVoidOneRefs(dataSource, this, getClass(), "2")) {
                                return;
                            }
                            // The pipeline's failure cause becomes an Rx error. The error consumer
                            // below maps it to onCompletedBitmap(null).
                            emitter.onError(dataSource.getFailureCause());
                        }

                    }, AsyncTask.THREAD_POOL_EXECUTOR);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::onCompletedBitmap, throwable -> callback.onCompletedBitmap(null));
    }

    /**
     * DataSubscriberWrapper builds the drawable on the AsyncTask pool and posts callbacks to the
     * main thread. A null callback is allowed; progress and completion then do nothing.
     */
    public static void fetchImage(ImageRequest request, @Nullable final ImageCallback callback, @NonNull KwaiImageCallerContext callerContext) {
        if (PatchProxy.applyVoidThreeRefs(request, callback, callerContext, null, FrescoUtils.class, "4")) {
            return;
        }
        Fresco.getImagePipeline()
                .fetchDecodedImage(request, callerContext)
                .subscribe(new DataSubscriberWrapper(callback), AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Delivers results the same way as fetchImage(ImageRequest, ...), but keeps the data source.
     * The returned Cancellable can then close it to cancel the request and release its result.
     */
    @VisibleForTesting
    public static Cancellable fetchImageCancellable(ImageRequest request, @Nullable final ImageCallback callback, @NonNull KwaiImageCallerContext callerContext) {
        Object apply = PatchProxy.applyThreeRefs(request, callback, callerContext, null, FrescoUtils.class, "5");
        if (apply != PatchProxyResult.class) {
            return (Cancellable) apply;
        }
        DataSource<CloseableReference<CloseableImage>> data = Fresco.getImagePipeline()
                .fetchDecodedImage(request, callerContext);
        data.subscribe(new DataSubscriberWrapper(callback),
                AsyncTask.THREAD_POOL_EXECUTOR);
        Cancellable cancellable = () -> {
            data.close();
        };
        return cancellable;
    }

    /**
     * Only the bitmap memory cache is consulted. A miss that finishes without a result reaches the
     * wrapper's no-result branch, so callback gets onCompleted(null) and, if it is a
     * FetchImageCallback, an error.
     */
    public static void fetchImageFromCache(ImageRequest imageRequest, @Nullable final ImageCallback callback, @NonNull KwaiImageCallerContext callerContext) {
        if (PatchProxy.applyVoidThreeRefs(imageRequest, callback, callerContext, null, FrescoUtils.class, "7")) {
            return;
        }
        Fresco.getImagePipeline()
                .fetchImageFromBitmapCache(imageRequest, callerContext)
                .subscribe(new DataSubscriberWrapper(callback), AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Converts pipeline events into ImageCallback calls on the main thread. Results and errors go
     * to the front of the main queue, while progress goes to the back.
     */
    public static class DataSubscriberWrapper extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

        public ImageCallback mCallback;
        public Handler mHandler;

        public DataSubscriberWrapper(ImageCallback callback) {
            if (PatchProxy.applyVoidOneRefs(callback, this, DataSubscriberWrapper.class, "1")){
                return;
            }
            // Every callback is posted to this main-looper handler, whatever pool thread delivered
            // the pipeline event.
            mHandler = new Handler(Looper.getMainLooper());
            mCallback = callback;
        }

        @Override
        public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            if (PatchProxy.applyVoidOneRefs(dataSource, this, DataSubscriberWrapper.class, "3")) {
                return;
            }
            // An intermediate result, such as a progressive preview, produces no drawable. It only
            // sends the error notification with the default message.
            if (!dataSource.isFinished()) {
                notifyErrorEagerly(mHandler, mCallback, null);
                return;
            }
            // A finished source with no result is reported as onCompleted(null) and then as an
            // error, the same pair that onFailureImpl sends.
            if (!dataSource.hasResult()) {
                notifyResultEagerly(mHandler, mCallback, null);
                notifyErrorEagerly(mHandler, mCallback, null);
                return;
            }

            // The reference is closed in finally once createDrawable has copied the pixels. The
            // posted drawable therefore does not depend on the pipeline's bitmap.
            CloseableReference<CloseableImage> ref = dataSource.getResult();
            try {
                Drawable drawable = createDrawable(ref);
                notifyResultEagerly(mHandler, mCallback, drawable);
            } finally {
                CloseableReference.closeSafely(ref);
            }
        }

        @Override
        public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
            if (PatchProxy.applyVoidOneRefs(dataSource, this, DataSubscriberWrapper.class, "2")) {
                return;
            }
            // Posted with plain post rather than to the front. Progress therefore runs after
            // messages already queued, and can arrive after a completion posted later.
            mHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.onProgress(dataSource.getProgress());
                }
            });
        }

        @Override
        public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            if (PatchProxy.applyVoidOneRefs(dataSource, this, DataSubscriberWrapper.class, "4")) {
                return;
            }
            // Both posts go to the front of the queue. If neither has run yet, the one posted
            // later runs first, so the error can reach the callback before onCompleted(null).
            notifyResultEagerly(mHandler, mCallback, null);
            Throwable throwable = dataSource.getFailureCause();

            notifyErrorEagerly(mHandler, mCallback, throwable);
        }

    }

    /**
     * postAtFrontOfQueue makes the result run before other pending main-thread messages. A null
     * callback is ignored inside the posted task.
     */
    private static void notifyResultEagerly(Handler handler, ImageCallback callback,Drawable drawable)
    {
        if (PatchProxy.applyVoidThreeRefs(handler, callback, drawable, null, FrescoUtils.class, "18")) {
            return;
        }
        handler.postAtFrontOfQueue(() -> {
            if (callback != null) {
                callback.onCompleted(drawable);
            }
        });

    }

    /**
     * Only FetchImageCallback instances receive errors. A plain ImageCallback gets only the
     * onCompleted(null) sent alongside.
     */
    private static void notifyErrorEagerly(@NonNull Handler handler, @NonNull ImageCallback callback,
            @Nullable Throwable t) {
        if (PatchProxy.applyVoidThreeRefs(handler, callback, t, null, FrescoUtils.class, "19")) {
            return;
        }
        handler.postAtFrontOfQueue(()->{
            if (callback instanceof FetchImageCallback) {
                // A null cause, from the unfinished or no-result branches, is replaced with a
                // Throwable carrying ERROR_FETCH_ON_FAILURE.
                Throwable error = t == null ? new Throwable(ERROR_FETCH_ON_FAILURE) : t;
                ((FetchImageCallback)callback).onError(error);
            }
        });
    }

    /**
     * The placeholder is set at once on the calling thread. On success it is replaced by the
     * decoded bitmap; on failure it stays, because onFailureImpl does nothing.
     */
    public static void bindImageView(@NonNull final ImageView imageView, @NonNull Uri uri, @Nullable final Drawable placeHolder, @NonNull KwaiImageCallerContext callerContext) {
        if (PatchProxy.applyVoidFourRefs(imageView, uri, placeHolder, callerContext, null, FrescoUtils.class, "10")) {
            return;
        }
        if (placeHolder != null) {
            imageView.setImageDrawable(placeHolder);
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, callerContext)
                .subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (PatchProxy.applyVoidOneRefs(bitmap, this, getClass(), "1")) {
                            return;
                        }
                        try {
                            if (bitmap != null) {
                                // Bitmap.createBitmap runs on the pool thread while the pipeline
                                // bitmap is still valid. Only the view update moves to the UI
                                // thread through Utils.runOnUiThread.
                                Bitmap src = Bitmap.createBitmap(bitmap);
                                Utils.runOnUiThread(() -> {
                                    imageView.setImageBitmap(src);
                                });
                            }
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {

                    }
                }, AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Completion arrives on the main thread via DataSubscriberWrapper. The caller's callback runs
     * first, then the view is updated, so the callback sees the drawable before it is shown.
     */
    public static void bindImageView(final ImageView imageView, ImageRequest request, final Drawable placeHolder, @Nullable  final ImageCallback callback, @NonNull KwaiImageCallerContext callerContext) {
        if (PatchProxy.isSupport(FrescoUtils.class) && PatchProxy.applyVoid(new Object[]{imageView, request, placeHolder,
                callback, callerContext}, null, FrescoUtils.class, "11")) {
            return;
        }
        if (placeHolder != null) {
            imageView.setImageDrawable(placeHolder);
        }
        fetchImage(request, new ImageCallback() {
            @Override
            public void onProgress(float progress) {
                if (PatchProxy.applyVoidFloat(getClass(), "2", this, progress)) {
                    return;
                }
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onCompleted(@Nullable Drawable drawable) {
                if (PatchProxy.applyVoidOneRefs(drawable, this, getClass(), "1")) {
                    return;
                }
                if (callback != null) {
                    callback.onCompleted(drawable);
                }
                // A null drawable, which every failure produces, leaves the placeholder in place.
                if (drawable != null) {
                    FadeDrawable td = new FadeDrawable(new Drawable[]{drawable});
                    // Fades the new drawable in over 300 ms instead of swapping it abruptly.
                    td.setTransitionDuration(300);
                    imageView.setImageDrawable(td);
                }
            }

            @Override
            public void onCompletedBitmap(Bitmap bitmap) {
                // Uses the interface's default behaviour; this path completes through onCompleted,
                // not bitmaps.
                ImageCallback.super.onCompletedBitmap(bitmap);
            }
        }, callerContext);
    }

    /**
     * Starts every request at once, and the first onCompleted wins. Its drawable, or null, goes to
     * callback and the view, and later completions are dropped.
     */
    public static void bindImageViewWithRequests(ImageView imageView,
                                              ImageRequest[] requests,
                                              Drawable placeHolder,
                                              @Nullable final ImageCallback callback,
                                              @NonNull KwaiImageCallerContext callerContext)  {
        if (PatchProxy.isSupport(FrescoUtils.class) && PatchProxy.applyVoid(new Object[]{imageView, requests, placeHolder,
                callback, callerContext}, null, FrescoUtils.class, "12")) {
            return;
        }
        if (placeHolder != null) {
            imageView.setImageDrawable(placeHolder);
        }
        // Set by the first completion. Because failures also call onCompleted(null), a request
        // that fails first claims the slot, and later successes are ignored.
        final AtomicBoolean hasDone = new AtomicBoolean(false);
        // Holds the hashCode of the request whose progress is forwarded, with -1 meaning none
        // chosen yet. The first request to report progress is followed from then on.
        final AtomicInteger firstCallback = new AtomicInteger(-1);
        for (final ImageRequest request : requests)  {
            fetchImage(request, new ImageCallback() {
                @Override
                public void onProgress(float progress) {
                    if (PatchProxy.applyVoidFloat(getClass(), "2", this, progress)) {
                        return;
                    }
                    // Example: with requests A and B, if A reports progress first, firstCallback
                    // takes A's hashCode and B's progress is dropped. After any completion, no
                    // request forwards progress.
                    if (callback != null
                            && (firstCallback.get() == -1 ||  firstCallback.get() == request.hashCode())
                            && !hasDone.get()) {
                        firstCallback.set(request.hashCode());
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onCompleted(@Nullable Drawable drawable) {
                    if (PatchProxy.applyVoidOneRefs(drawable, this, getClass(), "1")) {
                        return;
                    }
                    if (hasDone.get()) {
                        return;
                    }
                    hasDone.set(true);
                    if (callback != null) {
                        callback.onCompleted(drawable);
                    }
                    if (drawable != null) {
                        FadeDrawable td = new FadeDrawable(new Drawable[]{drawable});
                        td.setTransitionDuration(300);
                        imageView.setImageDrawable(td);
                    }
                }

                @Override
                public void onCompletedBitmap(Bitmap bitmap) {
                    ImageCallback.super.onCompletedBitmap(bitmap);
                }
            }, callerContext);
        }
    }

    /**
     * @param animationResult should not be null
     */
    private static Bitmap createBitmap(CloseableAnimatedImage animationResult) {
        Object apply = PatchProxy.applyOneRefs(animationResult, null, FrescoUtils.class, "15");
        if (apply != PatchProxyResult.class) {
            return (Bitmap) apply;
        }
        // Only frame 0 is rendered, into a bitmap half the image's size: an 800x600 animation
        // gives a 400x300 still. If tryCreateBitmap gives up, null is returned.
        AnimatedImageFrame frame = animationResult.getImage().getFrame(0);
        Bitmap tempBitmap = tryCreateBitmap(animationResult.getWidth() / 2, animationResult.getHeight() / 2);
        if (tempBitmap != null) {
            // Clears the new bitmap to transparent before rendering, so pixels the frame leaves
            // untouched show through.
            tempBitmap.eraseColor(Color.TRANSPARENT);
            frame.renderFrame(tempBitmap.getWidth(), tempBitmap.getHeight(), tempBitmap);
        }
        return tempBitmap;
    }

    /**
     * Allocates an ARGB_8888 bitmap, halving both sides after each failed attempt. For example,
     * 4000x3000 failing retries at 2000x1500, then 1000x750, and so on.
     */
    @Nullable
    @VisibleForTesting
    public static Bitmap tryCreateBitmap(int width, int height) {
        Object apply = PatchProxy.applyIntInt(FrescoUtils.class, "16", null, width, height);
        if (apply != PatchProxyResult.class) {
            return (Bitmap) apply;
        }

        // Stops the halving once either side is 1 or less. For example, 6x3 failing retries at 3x1
        // and returns null.
        if (width <= 1 || height <= 1) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return bitmap;
        } catch (Throwable e) {
            // Catching Throwable also covers OutOfMemoryError, the usual reason a large allocation
            // fails.
            return tryCreateBitmap(width / 2, height / 2);
        }

    }

    /**
     * Returns a copy with the same config and mutability. If the copy is null it falls back to a
     * half-size, unfiltered scale, so 1080x1920 becomes 540x960.
     */
    @VisibleForTesting
    public static Bitmap createBitmap(Bitmap bitmap) {
        Object apply = PatchProxy.applyOneRefs(bitmap, null, FrescoUtils.class, "14");
        if (apply != PatchProxyResult.class) {
            return (Bitmap) apply;
        }

        Bitmap newBitmap = null;
        try {
            newBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
            if (newBitmap == null) {
                newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
            }
        } catch (Throwable e) {
            // Any throw is logged and the method returns null, or returns the null copy if the
            // copy step never succeeded.
            Log.e(TAG, "createBitmap failed.");
        }
        return newBitmap;
    }

    /**
     * @return maybe null
     */
    @API(level = APIAccessLevel.HIDDEN)
    public static Drawable createDrawable(CloseableReference<CloseableImage> imageRef) {
        Object apply = PatchProxy.applyOneRefs(imageRef, null, FrescoUtils.class, "13");
        if (apply != PatchProxyResult.class) {
            return (Drawable) apply;
        }
        Drawable drawable = null;
        // The reference must still be open. A closed or null one fails here with
        // IllegalStateException.
        Preconditions.checkState(CloseableReference.isValid(imageRef));
        CloseableImage sizedImageResult = imageRef.get();
        // A static bitmap is copied through createBitmap(Bitmap). A null underlying bitmap leaves
        // drawable null, which callers deliver as onCompleted(null).
        if (sizedImageResult instanceof CloseableStaticBitmap) {
            CloseableStaticBitmap bitmapResult = (CloseableStaticBitmap) sizedImageResult;
            Bitmap bitmap = bitmapResult.getUnderlyingBitmap();
            if (bitmap != null) {
                drawable =  new BitmapDrawable(createBitmap(bitmap));
            }
        } else if (sizedImageResult instanceof CloseableAnimatedImage) {
            // An animated image becomes a still BitmapDrawable of its first frame at half size.
            CloseableAnimatedImage animatedImageResult = (CloseableAnimatedImage) sizedImageResult;
            drawable = new BitmapDrawable(createBitmap(animatedImageResult));
        } else {
            // Any other image type throws instead of returning null, so callers see an exception
            // and not an empty result.
            throw new UnsupportedOperationException("Unrecognized image class: " + sizedImageResult);
        }
        return drawable;
    }

    /**
     * Chains fetchImage into handleFetchImage. On failure, onCompleted(null) still arrives, so
     * every callback gets onResult(false), and error-capable callbacks also get onError.
     */
    public static void saveImage(final Context context, ImageRequest imageRequest, final String targetPath, final OnSaveImageCallback saveImageCallback,  @NonNull KwaiImageCallerContext callerContext) {
        if (PatchProxy.isSupport(FrescoUtils.class) && PatchProxy.applyVoid(new Object[]{context, imageRequest, targetPath,
                saveImageCallback, callerContext}, null, FrescoUtils.class, "21")) {
            return;
        }
        fetchImage(imageRequest, new FetchImageCallback() {

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "2")) {
                    return;
                }
                // Only OnSaveImageWithOnErrorCallback receives the fetch error. Other callbacks
                // rely on the onResult(false) from the accompanying null completion.
                if (saveImageCallback instanceof OnSaveImageWithOnErrorCallback) {
                    OnSaveImageWithOnErrorCallback withOnErrorCallback = (OnSaveImageWithOnErrorCallback) saveImageCallback;
                    withOnErrorCallback.onError(e);
                }
            }

            @Override
            public void onCompleted(@Nullable Drawable drawable) {
                if (PatchProxy.applyVoidOneRefs(drawable, this, getClass(), "1")) {
                    return;
                }
                // A null drawable from a failed fetch makes handleFetchImage emit false instead of
                // writing.
                handleFetchImage(context, drawable, targetPath, saveImageCallback);
            }

            @Override
            public void onCompletedBitmap(Bitmap bitmap) {
                FetchImageCallback.super.onCompletedBitmap(bitmap);
            }

            @Override
            public void onProgress(float progress) {
            }
        }, callerContext);
    }

    /**
     * Same flow as saveImage, but built on fetchImageCancellable. Cancelling closes the fetch's
     * data source.
     */
    public static Cancellable saveImageCancellable(final Context context, ImageRequest imageRequest, final String targetPath, final OnSaveImageCallback saveImageCallback,  @NonNull KwaiImageCallerContext callerContext) {
        if (PatchProxy.isSupport(FrescoUtils.class)) {
            Object apply = PatchProxy.apply(new Object[]{context, imageRequest, targetPath, saveImageCallback, callerContext},
                    null, FrescoUtils.class, "20");
            if (apply != PatchProxyResult.class) {
                return (Cancellable) apply;
            }
        }
        return fetchImageCancellable(imageRequest, new FetchImageCallback() {
            @Override
            public void onProgress(float progress) {
                FetchImageCallback.super.onProgress(progress);
            }

            @Override
            public void onCompleted(@Nullable Drawable drawable) {
                if (PatchProxy.applyVoidOneRefs(drawable, this, getClass(), "1")) {
                    return;
                }
                handleFetchImage(context, drawable, targetPath, saveImageCallback);
            }

            @Override
            public void onCompletedBitmap(Bitmap bitmap) {
                FetchImageCallback.super.onCompletedBitmap(bitmap);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "2")) {
                    return;
                }
                if (saveImageCallback instanceof OnSaveImageWithOnErrorCallback) {
                    OnSaveImageWithOnErrorCallback withOnErrorCallback = (OnSaveImageWithOnErrorCallback) saveImageCallback;
                    withOnErrorCallback.onError(e);
                }
            }

        }, callerContext);
    }


    /**
     * Runs the extraction and write on ASYNC and reports on the main thread. Only a BitmapDrawable
     * yields a bitmap; any other or null drawable reports false.
     */
    @VisibleForTesting
    public static void handleFetchImage(Context context, @Nullable Drawable drawable, String targetPath, OnSaveImageCallback saveImageCallback) {
        if (PatchProxy.applyVoidFourRefs(context, drawable, targetPath, saveImageCallback, null, FrescoUtils.class, "17")) {
            return;
        }
        Observable.create(emitter -> {
            try {
                Bitmap bitmap = null;
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                if (bitmap != null) {
                    saveToFile(bitmap, targetPath, QUALITY);
                    // Asks the media scanner to index the new file so it appears in media queries.
                    // This happens only after saveToFile returns without throwing.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetPath)));
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Emits false first, so onResult(false) is delivered. The rethrow then routes the
                // exception to the error consumer below.
                emitter.onNext(false);
                throw e;
            }
        }).subscribeOn(ASYNC)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (saveImageCallback != null) {
                        saveImageCallback.onResult((boolean)result);
                    }
                }, throwable -> {
                    // Write errors go only to error-capable callbacks and only when a drawable
                    // existed. A null drawable never reaches this consumer, because that branch
                    // emits false without throwing.
                    if (drawable != null && saveImageCallback instanceof OnSaveImageWithOnErrorCallback) {
                        OnSaveImageWithOnErrorCallback withOnErrorCallback = (OnSaveImageWithOnErrorCallback) saveImageCallback;
                        withOnErrorCallback.onError(throwable);
                    }
                });

    }

    /**
     * Compression quality on Bitmap.compress's 0 to 100 scale for JPEG and WEBP. Lossless PNG
     * output ignores it.
     */
    private static final int QUALITY = 85;
    public static void saveToFile(Bitmap source, String filePath, int quality) throws IOException {
        if (PatchProxy.applyVoidObjectObjectInt(FrescoUtils.class, "22", null, source, filePath, quality)) {
            return;
        }
        // The whole path is upper-cased with a US locale and passed to the JPEG and WEBP checks.
        // This keeps the match independent of the device locale.
        String fileExtension = LocaleUSUtil.toUpperCase(filePath);
        Bitmap.CompressFormat format;
        if (FileUtils.isJpgFile(fileExtension)) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (TextUtils.matchFileType(filePath, "png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (FileUtils.isWebpFile(fileExtension)) {
            format = Bitmap.CompressFormat.WEBP;
        } else {
            // A path matching none of the three formats throws before any file is created.
            throw new IOException("Unknown file extension");
        }

        // try-with-resources closes the stream even when compress throws, and the IOException then
        // propagates to the caller.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            source.compress(format, quality, out);
        }
    }

    /**
     * Each init method replaces the stored supplier. A null argument returns the matching getter
     * to 0.
     */
    public static void initEncodedMemorySizeInfo(MemorySizeInfo encodedSize) {
        sEncodedMemorySize = encodedSize;
    }

    public static void initBitmapMemorySizeInfo(MemorySizeInfo decodedSize) {
        sBitmapMemorySize = decodedSize;
    }

    public static void initDecoderPoolSizeInfo(MemorySizeInfo decoderPoolSize) {
        sDecoderPoolSize = decoderPoolSize;
    }

    /**
     * 获取图片编码后实际占用的内存，也就是网络请求之后未解码之前的数据大小
     * @return 返回字节数，如果失败返回0
     */
    public static int getEncodedMemorySize() {
        // Queries the registered supplier on every call, so the value reflects what it reports now
        // and is not cached here.
        Object apply = PatchProxy.apply(null, FrescoUtils.class, "2");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        if (sEncodedMemorySize == null) {
            return 0;
        }
        return sEncodedMemorySize.getSizeInBytes();
    }

    /**
     * 获取图片编码后字节数转换成Bitmap之间字节数，图片越大占用内存越大
     * @return 返回字节数，如果失败返回0
     */
    public static int getBitmapMemorySize() {
        Object apply = PatchProxy.apply(null, FrescoUtils.class, "1");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }

        if (sBitmapMemorySize == null) {
            return 0;
        }
        return sBitmapMemorySize.getSizeInBytes();
    }

    /**
     * 获取解码池的内存大小
     * @return 返回字节数，如果失败返回0
     */
    public static int getDecoderPoolSize() {
        Object apply = PatchProxy.apply(null, FrescoUtils.class, "3");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }

        if (sDecoderPoolSize == null) {
            return 0;
        }
        return sDecoderPoolSize.getSizeInBytes();
    }

    /**
     * Supplies a byte count on demand. An instance is registered per memory kind through the init
     * methods above.
     */
    public interface MemorySizeInfo {
        int getSizeInBytes();
    }
}
