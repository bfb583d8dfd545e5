/*
 * Renders a bottom banner ad inside a FrameLayout. bindData stores the ad template and ad info,
 * creates a download helper, and hands off to showData. showData fills the icon, title,
 * description and download button from the ad's bottom-banner info, logs an impression, reports
 * any empty fields, and schedules a delayed task that animates the button to the orange style.
 * release cancels that task and detaches the button's download listener. Clicks on the button, the
 * icon or the rest of the banner each go through one ad-click handler with a different click type,
 * after a fast-click check, and are then reported. setButtonStyle swaps the button drawables by a
 * style code.
 */
package com.kwai.theater.component.feedAd.banner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.bannerAd.R;
import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

public class AdBanner extends BaseAdBanner implements View.OnClickListener {
    /**
     * Created anew by every bindData call and null before the first one, which is why release
     * checks it for null.
     */
    private AdDownloadHelper mAdDownloadHelper;
    private KwaiAdInfo mAdInfo;
    /**
     * Only tubeInfo.tubeId is read from it, as the serial id for logs and clicks. An empty string
     * is used when this or its tubeInfo is null.
     */
    public DetailInfo mAdTemplate;
    public ConstraintLayout mBannerAdContainer;
    public ImageView mBannerIcon;
    public TextView mBannerTitle;
    public TextView mBannerDescription;
    @NonNull
    public KwaiAdDownloadProgressView mBannerBtn;
    /**
     * The same instance is both posted and removed, so release can cancel a pending highlight by
     * reference.
     */
    private ChangeButtonStyleRunnable mChangeButtonStyleRunnable;

    /**
     * The delayed task that showData posts; it runs the button highlight animation.
     */
    public class ChangeButtonStyleRunnable extends SafeRunnable {
        private ChangeButtonStyleRunnable() {
        }

        @Override
        public void doTask() {
            if (PatchProxy.applyVoid(this, ChangeButtonStyleRunnable.class, "1")) {
                return;
            }
            changeButtonStyleWithAnimation();
        }
    }

    public AdBanner(@NonNull Context context) {
        this(context, null);
    }

    public AdBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // When PatchProxy reports the call as handled, the constructor returns early. The runnable
        // is then never built and initView never runs, so every view field stays null.
        if (PatchProxy.isSupport(AdBanner.class) && PatchProxy
                .applyVoidFourRefs(context, attrs, defStyleAttr, defStyleRes, this,
                        AdBanner.class, "1")) {
            return;
        }
        // Built before any data is bound, so release always has a non-null runnable to remove.
        mChangeButtonStyleRunnable = new ChangeButtonStyleRunnable();
        initView();
    }

    private void initBannerAdLayout() {
        if (PatchProxy.applyVoid(this, AdBanner.class, "3")) {
            return;
        }
        int screenWidth = ViewUtils.getScreenWidth(getContext());
        // The cast throws ClassCastException unless the container's params are
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams
                layoutParams = (FrameLayout.LayoutParams) mBannerAdContainer.getLayoutParams();

        // The width is the screen width minus 11dp converted to pixels. For example, a 1080 px
        // screen at density 3 gives about 1080 - 33 = 1047 px.
        layoutParams.width = screenWidth - ViewUtils.dip2px(getContext(), 11.0f);
        mBannerAdContainer.setLayoutParams(layoutParams);
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, AdBanner.class, "2")) {
            return;
        }
        // Inflates with attachToRoot true, so the findViewById calls below find the new children
        // under this view.
        WrapperUtils.inflate(getContext(), R.layout.ad_banner_layout, this, true);
        mBannerAdContainer = findViewById(R.id.ksad_banner_ad_layout);
        mBannerIcon = findViewById(R.id.ksad_banner_ad_icon);
        mBannerTitle = findViewById(R.id.ksad_banner_ad_title);
        mBannerDescription = findViewById(R.id.ksad_banner_ad_description);
        mBannerBtn = findViewById(R.id.ksad_banner_ad_btn);
        mBannerBtn.setOnClickListener(this);
        mBannerIcon.setOnClickListener(this);
        // Three views share one listener; onClick tells the button and the icon apart by identity,
        // and every other click on the banner falls to its last branch.
        setOnClickListener(this);
        initBannerAdLayout();
    }

    private void logAdBannerShow() {
        if (PatchProxy.applyVoid(this, AdBanner.class, "10")) {
            return;
        }
        // The impression uses enter action "7". The extra data carries the tube id, or an empty
        // string when the template or its tubeInfo is absent.
        AdLogMetaData adLogMetaData = AdLogMetaData
                .obtainAdItemImpression(mAdInfo)
                .setEnterAction("7");
        String extExpData = AdLogExpParam
                .obtain().setSerialId(mAdTemplate != null && mAdTemplate.tubeInfo != null ?
                        mAdTemplate.tubeInfo.tubeId : "")
                .build();

        AdPbReportManager.reportAdlog(adLogMetaData.setExtData(extExpData));
    }

    /**
     * Sends one report per empty field, each with its own code (2 for icon, 3 for title, 4 for
     * description) plus the creative id. A single ad can therefore produce up to three reports;
     * code 1 is sent by showData when the whole banner info is missing.
     */
    private void logBannerInfoErrorIfNeed(KwaiAdInfo.XifanBottomBannerInfo info,
                                          long adCreativeId) {
        if (PatchProxy.applyVoidObjectLong(AdBanner.class, "11", this, info, adCreativeId)) {
            return;
        }
        if (TextUtils.isEmpty(info.iconUrl)) {
            KCLogReporter.reportBannerInfoError(2, adCreativeId, 2);
        }
        if (TextUtils.isEmpty(info.title)) {
            KCLogReporter.reportBannerInfoError(2, adCreativeId, 3);
        }
        if (TextUtils.isEmpty(info.description)) {
            KCLogReporter.reportBannerInfoError(2, adCreativeId, 4);
        }
    }

    private void showData(KwaiAdInfo adInfo) {
        if (PatchProxy.applyVoidOneRefs(adInfo, this, AdBanner.class, "5")) {
            return;
        }
        // Read before the null check, so the missing-info report in the else branch still carries
        // the creative id.
        long adCreativeId = AdInfo2Helper.getCreativeId(adInfo);

        if (adInfo != null && adInfo.xifanStyleInfo != null && adInfo.xifanStyleInfo.xifanBottomBannerInfo != null) {
            // Switch the button to its highlighted style after 10 seconds
            Utils.runOnUiThreadDelay(mChangeButtonStyleRunnable, 10000L);
            // The impression is logged whenever banner info exists, even if some of its fields are
            // empty.
            logAdBannerShow();
            KwaiAdInfo.XifanBottomBannerInfo xifanBottomBannerInfo = adInfo.xifanStyleInfo.xifanBottomBannerInfo;
            mBannerAdContainer.setVisibility(View.VISIBLE);
            // Glide loads the icon center-cropped with 8dp rounded corners, applying the
            // transforms in that order.
            Glide.with(getContext())
                    .load(xifanBottomBannerInfo.iconUrl)
                    .apply(new RequestOptions().transform(new CenterCrop(),
                            new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f))))
                    .into(mBannerIcon);
            mBannerTitle.setText(xifanBottomBannerInfo.title);
            mBannerDescription.setText(xifanBottomBannerInfo.description);
            mBannerBtn.showBannerData(adInfo);
            // Download progress reaches the button through this listener; release removes the same
            // listener object from the helper.
            mAdDownloadHelper.addAdDownloadListener(mBannerBtn.getAppDownloadListener());
            logBannerInfoErrorIfNeed(xifanBottomBannerInfo, adCreativeId);
        } else {
            // Nothing is shown and no highlight is scheduled; the container's visibility is left
            // as it was.
            KCLogReporter.reportBannerInfoError(2, adCreativeId, 1);
        }
    }

    /**
     * Must run before clicks or release, since both depend on the helper built here. A later call
     * replaces the template, the ad info and the helper.
     */
    public void bindData(DetailInfo adTemplate, KwaiAdInfo adInfo) {
        if (PatchProxy.applyVoidTwoRefs(adTemplate, adInfo, this, AdBanner.class, "4")) {
            return;
        }
        mAdTemplate = adTemplate;
        mAdInfo = adInfo;
        mAdDownloadHelper = new AdDownloadHelper(adInfo);
        showData(mAdInfo);
    }

    public void changeButtonStyleWithAnimation() {
        if (PatchProxy.applyVoid(this, AdBanner.class, "8")) {
            return;
        }
        int startColor = StringUtil.getSafeColor("#1AFFFFFF", "#1AFFFFFF");
        int endColor = StringUtil.getSafeColor("#FFFF8E28", "#FFFF8E28");
        // ArgbEvaluator interpolates each ARGB channel separately between the two colors over 300
        // ms.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedColor = (Integer) animation.getAnimatedValue();
                Drawable normalBg = getResources().getDrawable(R.drawable.bg_banner_ad_btn_empty);

                // SRC_IN keeps the drawable's shape and alpha and fills it with the current
                // animated color. The tinted drawable is then set as both the normal and the
                // progress background.
                normalBg.setColorFilter(animatedColor, PorterDuff.Mode.SRC_IN);
                mBannerBtn.setNormalBackground(normalBg);
                mBannerBtn.setProgressDrawable(normalBg);
            }
        });
        colorAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy
                                .applyVoidOneRefs(animation, this, getClass(), "1")) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        // At the end the tinted drawable is replaced by the fixed orange normal
                        // and progress drawables, so the final look comes from resources rather
                        // than the last animated frame.
                        mBannerBtn.setNormalBackground(getResources().getDrawable(R.drawable.bg_banner_ad_btn_orange));
                        mBannerBtn.setProgressDrawable(getResources().getDrawable(R.drawable.progress_banner_ad_btn_orange));
                    }
                });

        // A cubic Bezier easing curve with control points (0.25, 0.1) and (0.25, 0.1).
        colorAnimator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 0.1f));
        colorAnimator.start();
    }

    /**
     * Returns null until bindData has run.
     */
    public AdDownloadHelper getAdDownloadHelper() {
        return mAdDownloadHelper;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, AdBanner.class, "6")) {
            return;
        }
        String serialId = mAdTemplate != null && mAdTemplate.tubeInfo != null ? mAdTemplate.tubeInfo.tubeId : "";

        // Click type 29 is used for the button, 30 for the icon, and 53 for any other part of the
        // banner.
        if (view == mBannerBtn) {
            // A click rejected here returns before handling, so it is also never reported below.
            if (ViewUtils.isFastClick()) {
                return;
            }
            AdConvertConfig convertConfig = AdConvertConfig
                    .obtain(getContext()).setAdDownloadHelper(getAdDownloadHelper())
                    .setItemClickType(29).setTubeId(serialId).setAdInfo(mAdInfo);

            AdConvertHelper.handlerAdClick(convertConfig);
        } else if (view == mBannerIcon) {
            if (ViewUtils.isFastClick()) {
                return;
            }
            AdConvertConfig convertConfig = AdConvertConfig
                    .obtain(getContext()).setAdDownloadHelper(getAdDownloadHelper())
                    .setItemClickType(30).setTubeId(serialId).setAdInfo(mAdInfo);

            AdConvertHelper.handlerAdClick(convertConfig);
        } else {
            if (ViewUtils.isFastClick()) {
                return;
            }
            AdConvertConfig convertConfig = AdConvertConfig
                    .obtain(getContext()).setAdDownloadHelper(getAdDownloadHelper())
                    .setItemClickType(53).setTubeId(serialId).setAdInfo(mAdInfo);

            AdConvertHelper.handlerAdClick(convertConfig);
        }
        // Reached only when the branch taken did not return early; the report uses the same serial
        // id as the click config.
        KCLogReporter.reportBannerClick(2, serialId, AdInfo2Helper.getCreativeId(mAdInfo));
    }

    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, AdBanner.class, "9")) {
            return;
        }
        // Cancels the highlight if it is still pending. This can run before bindData, because the
        // runnable is created in the constructor.
        Utils.removeUiThreadCallbacks(mChangeButtonStyleRunnable);
        if (mAdDownloadHelper != null) {
            // Removes the very listener showData added, so the helper stops updating this button.
            mAdDownloadHelper.removeAdDownloadListener(mBannerBtn.getAppDownloadListener());
        }
    }

    /**
     * Style 1 selects the orange drawables and style 2 the purple ones. Any other value uses
     * bg_banner_ad_btn for both the normal and the progress drawable.
     */
    public void setButtonStyle(final int bannerButtonBgStyle) {
        if (PatchProxy.applyVoidInt(AdBanner.class, "7", this, bannerButtonBgStyle)) {
            return;
        }
        // The swap happens inside the runnable given to Utils.runOnUiThread; the parameter is
        // final so the runnable can capture it.
        Utils.runOnUiThread(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        switch (bannerButtonBgStyle) {
                            case 1:
                                mBannerBtn.setNormalBackground(R.drawable.bg_banner_ad_btn_orange);
                                mBannerBtn.setProgressDrawable(R.drawable.progress_banner_ad_btn_orange);
                                break;
                            case 2:
                                mBannerBtn.setNormalBackground(R.drawable.bg_banner_ad_btn_purple);
                                mBannerBtn.setProgressDrawable(R.drawable.progress_banner_ad_btn_purple);
                                break;
                            default:
                                mBannerBtn.setNormalBackground(R.drawable.bg_banner_ad_btn);
                                mBannerBtn.setProgressDrawable(R.drawable.bg_banner_ad_btn);
                                break;
                        }

                        // Asks for a fresh layout pass once both drawables have been replaced.
                        mBannerBtn.requestLayout();
                    }
                });
    }
}
