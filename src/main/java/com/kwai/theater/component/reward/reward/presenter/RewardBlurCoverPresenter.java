/*
 * Shows a processed copy of the ad's cover image behind the reward content. onCreate finds the
 * cover view. onBind skips image material and an empty ad list, sets the view's visibility from
 * task and orientation rules, and loads the first ad info's cover into the view. The loader
 * decodes the cover and passes it through a helper before display.
 */
package com.kwai.theater.component.reward.reward.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.kwad.sdk.core.imageloader.c_2;
import com.kwad.sdk.core.imageloader.core.a_2;
import com.kwad.sdk.core.imageloader.listener.b_2;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.config.AdRewardConfigManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.OrientationUtils;

import java.io.InputStream;

public class RewardBlurCoverPresenter extends RewardBasePresenter {

    private ImageView blurVideoCoverView;
    private AdInfo adInfo;

    public RewardBlurCoverPresenter(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Returns a view id, not a layout resource; onCreate passes it to findViewById.
     */
    public int getLayout() {
        return R.id_2.ksad_blur_video_cover;
    }

    @Override
    public void onBind() {
        super.onBind();
        AdTemplate adTemplate = mCallerContext.mAdTemplate;
        if (isImageMaterial() || adTemplate.adInfoList.size() <= 0) {
            return;
        }
        // Only the first ad info's cover is used, and the guard above ensures the list is not
        // empty.
        String coverUrl = AdInfoHelper.getCoverUrl(adTemplate.adInfoList.get(0));

        // Visibility is set before loading, so the cover is still loaded when the view ends up
        // GONE.
        blurVideoCoverView.setVisibility(onGetBlurVisible());

        try {
            // Any throwable from loading is logged, so a bad cover does not abort binding.
            loadBlurImage(blurVideoCoverView, coverUrl, adTemplate);
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        blurVideoCoverView = (ImageView) findViewById(getLayout());
    }

    /**
     * The land-page, launch-app, playable-card and horizontal-follow cases need landscape, while
     * aggregation shows the cover in any orientation. For example, a portrait screen with only a
     * land-page task gives GONE, but with aggregation enabled it gives VISIBLE. The last two
     * checks use the constructor's adInfo, not the bound template.
     */
    public int onGetBlurVisible() {
        Context context = getContext();
        if (RewardCallerContext.isRewardLandPageOpenTask(mCallerContext.mAdTemplate) &&
                !OrientationUtils.isOrientationPortrait(context)) {
            return View.VISIBLE;
        }

        if (RewardCallerContext.isRewardLaunchAppTask(mCallerContext.mAdTemplate) &&
                !OrientationUtils.isOrientationPortrait(context)) {
            return View.VISIBLE;
        }

        if (AdTemplateHelper.isPlayDetailPlayableCardEnable(mCallerContext.mAdTemplate) &&
                !OrientationUtils.isOrientationPortrait(context)) {
            return View.VISIBLE;
        }

        if (RewardCallerContext.isRewardAggregationEnable(adInfo)) {
            return View.VISIBLE;
        }

        if (AdInfoHelper.isFollowAd(adInfo) && AdRewardConfigManager.isEcFollowHorizontal() &&
                !OrientationUtils.isOrientationPortrait(context)) {
            return View.VISIBLE;
        }

        return View.GONE;
    }

    public static void loadBlurImage(ImageView imageView, String url, AdTemplate adTemplate) {
        // A null or empty URL skips loading entirely.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        c_2.i(imageView, url, adTemplate, new a_2.b_2().z(50).u(), new b_2() {
            @Override
            public boolean onDecode(String s, InputStream inputStream,
                                    com.kwad.sdk.core.imageloader.decode.a_2 decodeResult) {
                // Decodes the raw stream with BitmapFactory, passes the bitmap through the helper
                // with 50 and false, and stores the result for display.
                decodeResult.a = com.kwad.sdk.core.imageloader.utils.a_2.a(
                        BitmapFactory.decodeStream(inputStream), 50, false);
                return true;
            }

            @Override
            public void onLoadingComplete(String s, View view,
                                          com.kwad.sdk.core.imageloader.decode.a_2 decodeResult) {
            }
        });
    }
}
