/*
 * Paints a blurred backdrop behind feed ads shown in landscape. On bind it picks an image URL from
 * the bound DetailInfo, loads a downscaled bitmap with Glide, blurs it on an image-loader pool
 * thread, then sets it under a dark mask as the background of one view on the UI thread. Missing
 * data or any failure falls back to a flat translucent white color instead. A load counter read by
 * every callback lets an unbind or a newer load make earlier results be dropped.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.glide.request.target.SimpleTarget;
import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.threads.GlobalThreadPools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter bound to one slide item; the lifecycle order is onCreate (find view), onBind (start or
 * hide), onUnbind (cancel and hide), onDestroy (drop references).
 */
public final class LandscapeBlurBackgroundPresenter extends DetailBasePresenter {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Given in dp so the blur strength looks the same across screen densities; it is converted to
     * pixels with the context at blur time.
     */
    private static final float BLUR_RADIUS_DP = 15f;

    /**
     * Decode size relative to the display; a 1080 x 2340 display gives a 216 x 468 bitmap, which
     * keeps decoding and blurring cheap.
     */
    private static final float IMAGE_SCALE = 0.2f;

    /**
     * ARGB black with alpha 0x50, drawn over the blurred image to darken it.
     */
    private static final int MASK_COLOR = 0x50000000;

    private static final int BLUR_ALPHA = 100; // 39%

    private static final int FALLBACK_BG_COLOR = 0x1AFFFFFF;

    private static final String TAG = "LandscapeBlurBgPresenter";

    /**
     * Backdrop view found in onCreate; every writer checks it for null because onDestroy clears it
     * while callbacks may still arrive.
     */
    private View mBlurBg;
    private DetailInfo mDetailInfo;
    /**
     * Incremented by each new load and by each clear; callbacks compare it with the value they
     * captured to detect that they are stale.
     */
    private int mLoadSeq;

    private final void setBlurBackground() {
        // This guard appears in every method: when the proxy reports it handled the call, the body
        // is skipped.
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "5")) {
            return;
        }
        String imageUrl;
        DetailInfo detailInfo = mDetailInfo;
        if (detailInfo == null) {
            Logger.w(TAG, "DetailInfo is null, use fallback background");
            applyFallbackBackground();
            return;
        }

        LiveAdComponent liveAdComponent = ComponentsManager.get(LiveAdComponent.class);
        // Live ads use a live thumbnail or cover from the ad info; only Kwai feed ads have that
        // info, so other live ads keep the empty URL and get the fallback.
        if (liveAdComponent.isLiveAd(mCallerContext.mKsFragment)) {
            imageUrl = "";
            if (DetailInfoHelper.isKwaiFeedAd(detailInfo)) {
                KwaiAdInfo adInfo2 = DetailInfoHelper.getAdInfo2(detailInfo);
                if (adInfo2 != null) {
                    String firstLiveThumbnailUrl = AdInfo2Helper.getFirstLiveThumbnailUrl(adInfo2);
                    // A live ad with no thumbnail falls back to the ad cover; if both are empty
                    // the fallback color is used below.
                    if (TextUtils.isEmpty(firstLiveThumbnailUrl)) {
                        firstLiveThumbnailUrl = AdInfo2Helper.getCoverUrl(adInfo2);
                    }
                    imageUrl = firstLiveThumbnailUrl;

                }
            }
        } else {
            // Non-live items prefer the first video frame, then the cover.
            imageUrl = DetailInfoHelper.getFirstFrameUrl(detailInfo);
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = DetailInfoHelper.getCoverUrl(detailInfo);
            }
        }

        // Made visible before loading so the fallback color also shows when no image can be
        // loaded.
        showBlurBackground();

        if (TextUtils.isEmpty(imageUrl)) {
            Logger.w(TAG, "Image url is empty, use fallback background");
            applyFallbackBackground();
        } else {
            loadAndBlurImage(imageUrl);
        }
    }

    private final void loadAndBlurImage(String imageUrl) {
        if (PatchProxy.applyVoidOneRefs(imageUrl, this, LandscapeBlurBackgroundPresenter.class, "6")) {
            return;
        }
        Context context = getContext();
        // Captured per request; for example a load takes 3, an unbind moves the counter to 4, and
        // the late result for 3 is then ignored.
        final int loadSeq = ++mLoadSeq;
        // RGB_565 halves memory per pixel versus ARGB_8888, which is acceptable since the image is
        // blurred and partly transparent anyway.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .format(DecodeFormat.PREFER_RGB_565)
                .override((int) (ViewUtils.getDisplayWidth(getActivity()) * IMAGE_SCALE),
                        (int) (ViewUtils.getDisplayHeight(getActivity()) * IMAGE_SCALE))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NotNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The counter is not checked here, so a stale bitmap is still blurred; it
                        // is discarded only when the UI step compares the sequence.
                        if (PatchProxy.applyVoidTwoRefs(resource, transition, this, getClass(), "1")) {
                            return;
                        }
                        // Blur off the main thread, then apply the result on the UI thread.
                        GlobalThreadPools.forKsImageLoaderTask().submit(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                try {
                                    // Converted here rather than once because the radius depends
                                    // on the context's density.
                                    final int radiusPx = ViewUtils.dip2px(context, BLUR_RADIUS_DP);
                                    // The false flag is passed as it stands; whether the source
                                    // bitmap is reused or copied depends on BitmapBlurUtils.
                                    final Bitmap blurredBitmap = BitmapBlurUtils.blur(resource, radiusPx, false);
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                                return;
                                            }
                                            // Runs on the UI thread; a newer load or a clear since
                                            // this request started makes the blurred result be
                                            // discarded.
                                            if (loadSeq != mLoadSeq) {
                                                return;
                                            }
                                            applyBlurredBitmap(blurredBitmap);
                                        }
                                    });
                                } catch (Exception e) {
                                    // Blur failures are logged and reported, then the fallback is
                                    // applied on the UI thread, again only if this request is
                                    // still current.
                                    Logger.e(TAG, "Failed to blur image: " + e.getMessage());
                                    ServiceProvider.reportSdkCaughtException(e);
                                    Utils.runOnUiThread(new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                                return;
                                            }
                                            if (loadSeq != mLoadSeq) {
                                                return;
                                            }
                                            applyFallbackBackground();
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (PatchProxy.applyVoidOneRefs(errorDrawable, this, getClass(), "2")) {
                            return;
                        }
                        // The superclass hook runs first, and then the sequence check stops a
                        // stale failure from overwriting a newer background.
                        super.onLoadFailed(errorDrawable);
                        if (loadSeq != mLoadSeq) {
                            return;
                        }
                        Logger.w(TAG, "Failed to load image for blur background, use fallback background");
                        applyFallbackBackground();
                    }
                });
    }

    final void applyBlurredBitmap(Bitmap blurredBitmap) {
        if (PatchProxy.applyVoidOneRefs(blurredBitmap, this, LandscapeBlurBackgroundPresenter.class, "7")) {
            return;
        }
        // A null result from the blur utility is treated the same as a failed load.
        if (blurredBitmap == null) {
            Logger.w(TAG, "Blurred bitmap is null, use fallback background");
            applyFallbackBackground();
            return;
        }

        try {
            BitmapDrawable blurredDrawable = new BitmapDrawable(getContext().getResources(), blurredBitmap);
            // 100 of 255 makes the blurred image mostly transparent, so the view behind shows
            // through.
            blurredDrawable.setAlpha(BLUR_ALPHA);

            ColorDrawable blackMask = new ColorDrawable(MASK_COLOR);

            // Layer order matters: the bitmap is drawn first and the mask on top, so the mask
            // darkens the image.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{blurredDrawable, blackMask});

            View mBlurBg = this.mBlurBg;
            // Nothing is set after onDestroy has cleared the view.
            if (mBlurBg != null) {
                mBlurBg.setBackground(layerDrawable);
            }
            Logger.d(TAG, "Blur background applied successfully with alpha=" + BLUR_ALPHA + ", scale=" + IMAGE_SCALE);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to apply blurred bitmap: " + e.getMessage());
            ServiceProvider.reportSdkCaughtException(e);
            applyFallbackBackground();
        }
    }

    final void applyFallbackBackground() {
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "8")) {
            return;
        }
        try {
            // Alpha 0x1A over white, the same color named in the log line below.
            ColorDrawable fallbackDrawable = new ColorDrawable(FALLBACK_BG_COLOR);
            View mBlurBg = this.mBlurBg;
            if (mBlurBg != null) {
                mBlurBg.setBackground(fallbackDrawable);
            }
            Logger.d(TAG, "Fallback background applied: 10% white (0x1AFFFFFF)");
        } catch (Exception e) {
            Logger.e(TAG, "Failed to apply fallback background: " + e.getMessage());
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    private final void showBlurBackground() {
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "9")) {
            return;
        }
        View mBlurBg = this.mBlurBg;
        if (mBlurBg != null) {
            mBlurBg.setVisibility(View.VISIBLE);
        }
    }

    private final void hideBlurBackground() {
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "10")) {
            return;
        }
        View mBlurBg = this.mBlurBg;
        if (mBlurBg != null) {
            mBlurBg.setVisibility(View.GONE);
        }
    }

    private final void clearBlurBackground() {
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "11")) {
            return;
        }
        try {
            // Incremented before the null check so pending callbacks are invalidated even when the
            // view is already gone.
            mLoadSeq++;
            Context context = getContext();
            View mBlurBg = this.mBlurBg;
            if (mBlurBg == null) {
                return;
            }
            // The clear is keyed on the view; the request started in loadAndBlurImage targets a
            // custom SimpleImageTarget, so a late result from it is dropped by the load sequence
            // check instead.
            Glide.with(context).clear(mBlurBg);
            // Drops the drawable so the blurred bitmap is no longer held by the view.
            mBlurBg.setBackground(null);

            // Hidden so a rebind that does not need the backdrop starts from a gone view.
            hideBlurBackground();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to clear blur background: " + e.getMessage());
            ServiceProvider.reportSdkCaughtException(e);
        }
    }


    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // Looked up once; later methods read the field instead of searching again.
        mBlurBg = findViewById(R.id.slide_feed_ad_blur_bg);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Stored for setBlurBackground, which reads the field rather than the caller context.
        mDetailInfo = mCallerContext.mAdTemplate;
        // Only landscape feed ads get the backdrop; any other item hides it, which also covers a
        // view reused from an earlier landscape ad.
        if (mCallerContext.mHomePageHelper.mIsLandscape
            && DetailInfoHelper.isFeedAd(mDetailInfo)) {
            setBlurBackground();
        } else {
            hideBlurBackground();
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Cancels the current load by advancing the sequence, then clears and hides the view.
        clearBlurBackground();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, LandscapeBlurBackgroundPresenter.class, "4")) {
            return;
        }
        super.onDestroy();
        // Nulling these makes any late callback a no-op on the view, since every writer checks for
        // null.
        mBlurBg = null;
        mDetailInfo = null;
    }

    /**
     * Has only a private constructor and no members; the single instance is the static field
     * above.
     */
    public static final class Companion {

        private Companion() {
        }

    }
}
