/*
 * Shows one feed banner ad: it binds an ad template to an icon, title, description and a download
 * progress button, reports shows, clicks and missing fields, and tints the button ten seconds
 * after binding. bindData stores the detail info and template and creates the DownloadHelper, then
 * bindTemplate fills the views, schedules the tint task, registers the progress view's download
 * listener and sends the show and missing-field reports. Taps go through DownloadClickHandler,
 * whose callback calls reportClick with a click type chosen by the tapped view. onDetach removes
 * the download listener that bindTemplate added.
 */
package com.kwai.theater.component.feedAd.banner.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ReportBuilder;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.bannerAd.BannerAdColors;
import com.kwai.theater.component.bannerAd.BannerAdIds;
import com.kwai.theater.component.base.core.download.helper.DownloadClickHandler;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper;
import com.kwai.theater.component.base.widget.DownloadProgressView;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.response.helper.AdInfoFields;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.JsonUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import org.json.JSONObject;

/**
 * Feed 流中的横幅广告视图，通用部分在父类中实现
 */
public class FeedBannerAdView extends KwaiAdBannerView {
    // 延迟触发按钮变色动画
    public class StartAnimTask extends TaskRunnable {
        @Override
        public void doTask() {
            // Here pauseFlip plays the button color animation, so this task starts the tint ten
            // seconds after bindTemplate posts it.
            pauseFlip();
        }
    }

    /**
     * Created in bindData; stays null until the first bind, which onDetach checks before
     * unregistering.
     */
    public DownloadHelper downloadHelper;
    public AdTemplate adTemplate;
    public DownloadProgressView progressView;
    /**
     * One instance is reused for every bind.
     */
    public StartAnimTask startAnimTask = new StartAnimTask();

    public FeedBannerAdView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FeedBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The progress view comes from the layout built by the superclass constructor, so this
        // lookup only works after super has run; it replaces the plain download button, which is
        // hidden but keeps its space.
        progressView = (DownloadProgressView) findViewById(BannerAdIds.downloadProgressView);
        downloadButton.setVisibility(INVISIBLE);
        progressView.setVisibility(VISIBLE);
    }

    /**
     * Runs on each animation frame: it reads the interpolated ARGB int, loads a fresh drawable and
     * tints it with SRC_IN, so the drawable's shape and alpha keep but its color becomes the
     * animated one.
     */
    private void applyColor(ValueAnimator valueAnimator) {
        int color = (int) valueAnimator.getAnimatedValue();
        Drawable drawable = getResources().getDrawable(BannerAdColors.buttonBackgroundTintable);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // The same tinted drawable serves as both idle background and progress fill, so the whole
        // button shows one color while animating.
        progressView.setNormalBackground(drawable);
        progressView.setProgressDrawable(drawable);
    }

    /**
     * Entry point for binding: downloadHelper must exist before bindTemplate runs, because
     * bindTemplate registers a listener on it and clicks hand it to DownloadClickHandler.
     */
    public void bindData(DetailInfo detailInfo, AdTemplate adTemplate) {
        this.detailInfo = detailInfo;
        this.adTemplate = adTemplate;
        downloadHelper = new DownloadHelper(adTemplate);
        bindTemplate(adTemplate);
    }

    public final void bindTemplate(AdTemplate adTemplate) {
        adContainer.setVisibility(VISIBLE);
        // Ten seconds after binding, startAnimTask runs and the button color animation plays.
        ThreadUtils.postOnUiThreadDelayed(startAnimTask, 10 * 1000);
        Glide.with(getContext())
                .load(AdInfoFields.getIconUrl(AdTemplateHelper.getAdInfo(adTemplate)))
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(ViewUtils2.dip2px(getContext(), 8))))
                .into(iconView);

        titleView.setText(AdInfoFields.getTitle(AdTemplateHelper.getAdInfo(adTemplate)));
        descView.setText(AdInfoFields.getDescription(AdTemplateHelper.getAdInfo(adTemplate)));

        progressView.bindAdTemplate(adTemplate);
        progressView.setOnClickListener(this);

        // Progress updates from the download reach the button through this listener; onDetach
        // removes the same listener object.
        downloadHelper.addDownloadListener(progressView.getAppDownloadListener());

        reportTubeInfo();
        // Sent on every bind, after the show report.
        reportMissingInfo(AdTemplateHelper.getAdInfo(adTemplate));
    }

    /**
     * The series id goes into the extra JSON only when detailInfo, its tubeInfo and a non-empty
     * tubeId are all present; for example tubeId "abc" gives extra {"serialId":"abc"}, while an
     * empty id sends the click with no extra.
     */
    public final void reportClick(int clickType) {
        ReportBuilder reportBuilder = new ReportBuilder();
        if (detailInfo != null && detailInfo.tubeInfo != null && !TextUtils.isEmpty(detailInfo.tubeInfo.tubeId)) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putValue(jsonObject, "serialId", detailInfo.tubeInfo.tubeId);
            reportBuilder.setExtra(jsonObject.toString());
        }

        reportBuilder.setClickType(clickType);
        AdReporter.reportAdClick(adTemplate, reportBuilder, null);
    }

    /**
     * Each of icon URL, title and description is checked on its own, so an ad missing all three
     * sends three reports, each tagged with the creative id and a distinct field code.
     */
    public final void reportMissingInfo(AdInfo bindingInfo) {
        long creativeId = AdInfoFields.getCreativeId(bindingInfo);
        if (TextUtils.isEmpty(AdInfoFields.getIconUrl(bindingInfo))) {
            CommercialReporter.reportMissingMaterial(1, creativeId, 2);
        }
        if (TextUtils.isEmpty(AdInfoFields.getTitle(bindingInfo))) {
            CommercialReporter.reportMissingMaterial(1, creativeId, 3);
        }
        if (TextUtils.isEmpty(AdInfoFields.getDescription(bindingInfo))) {
            CommercialReporter.reportMissingMaterial(1, creativeId, 4);
        }
    }

    /**
     * Builds the same optional serialId extra as reportClick and sends it with a show report for
     * the bound template.
     */
    private void reportTubeInfo() {
        ReportBuilder reportBuilder = new ReportBuilder();
        if (detailInfo != null && detailInfo.tubeInfo != null && !TextUtils.isEmpty(detailInfo.tubeInfo.tubeId)) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putValue(jsonObject, "serialId", detailInfo.tubeInfo.tubeId);
            reportBuilder.setExtra(jsonObject.toString());
        }
        AdReporter.reportAdShow(adTemplate, null, reportBuilder);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Guards the case where the view detaches before bindData ever ran.
        if (downloadHelper != null) {
            downloadHelper.removeDownloadListener(progressView.getAppDownloadListener());
        }
    }

    @Override
    public void pauseFlip() {
        int firstStartColor = StringUtils2.parseColor("#1AFFFFFF", "#1AFFFFFF");
        int secondStartColor = StringUtils2.parseColor("#FFFF8E28", "#FFFF8E28");
        // ArgbEvaluator interpolates each of the alpha, red, green and blue channels separately
        // between the two parsed colors over 300 ms, following the given cubic curve.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), firstStartColor, secondStartColor);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(valueAnimator1 -> applyColor(valueAnimator1));
        valueAnimator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 0.1f));
        valueAnimator.start();
    }

    @Override
    public void onClick(View view) {
        // All three branches drop rapid repeat taps, build a handler request with the bound
        // template and helper, and differ only in whether the tap counts as coming from the
        // download button and in the click type reported.
        if (view == progressView) {
            if (ViewUtils2.isFastClick()) {
                return;
            }

            DownloadClickHandler.handleClick(new DownloadClickHandler.Builder(view.getContext())
                    .setAdTemplate(adTemplate)
                    .setDownloadHelper(downloadHelper)
                    .setFromDownloadButton(true)
                    .setClickEnabled(true)
                    .setClickListener(new DownloadClickHandler.AdClickListener() {
                        @Override
                        public void onAdClicked() {
                            // reportClick runs only if the handler calls back onAdClicked, not on
                            // every tap.
                            sendClickAction(FeedBannerAdView.this, 29);
                        }
                    }));
        } else if (view == iconView) {
            if (ViewUtils2.isFastClick()) {
                return;
            }

            DownloadClickHandler.handleClick(new DownloadClickHandler.Builder(view.getContext())
                    .setAdTemplate(adTemplate)
                    .setDownloadHelper(downloadHelper)
                    .setFromDownloadButton(false)
                    .setClickEnabled(true)
                    .setClickListener(new DownloadClickHandler.AdClickListener() {
                        @Override
                        public void onAdClicked() {
                            sendClickAction(FeedBannerAdView.this, 30);
                        }
                    }));
        } else {
            if (ViewUtils2.isFastClick()) {
                return;
            }

            DownloadClickHandler.handleClick(new DownloadClickHandler.Builder(view.getContext())
                    .setAdTemplate(adTemplate)
                    .setDownloadHelper(downloadHelper)
                    .setFromDownloadButton(false)
                    .setClickEnabled(true)
                    .setClickListener(new DownloadClickHandler.AdClickListener() {
                        @Override
                        public void onAdClicked() {
                            sendClickAction(FeedBannerAdView.this, 53);
                        }
                    }));
        }

        // Reached for every tap that was not dropped as a fast click, independent of whether the
        // handler's callback fired.
        CommercialReporter.reportClick(1, "", AdTemplateHelper.getCreativeId(adTemplate));
    }

    @Override
    public void setButtonStyle(int buttonStyle) {
        // Returns quietly when progressView has not been assigned yet.
        if (progressView == null) {
            return;
        }
        // The drawables are swapped on the UI thread, so callers on any thread may set the style.
        ThreadUtils.runOnUiThread(new TaskRunnable() {
            @Override
            public void doTask() {
                switch (buttonStyle) {
                    case 1:
                        progressView.setNormalBackground(BannerAdColors.buttonBackgroundStyleOne);
                        progressView.setProgressDrawable(BannerAdColors.buttonBackgroundStyleOne);
                        break;
                    // Style 2 is the only one whose progress fill uses a different drawable from
                    // its background; any value other than 1 or 2 falls back to the default pair.
                    case 2:
                        progressView.setNormalBackground(BannerAdColors.buttonBackgroundStyleTwo);
                        progressView.setProgressDrawable(BannerAdColors.buttonProgressStyleTwo);
                        break;
                    default:
                        progressView.setNormalBackground(BannerAdColors.buttonBackgroundDefault);
                        progressView.setProgressDrawable(BannerAdColors.buttonBackgroundDefault);
                        break;
                }
                progressView.requestLayout();
            }
        });
    }

    /**
     * Static bridge the anonymous click listeners use to reach reportClick on the enclosing view.
     */
    public static void sendClickAction(FeedBannerAdView feedBannerAdView, int clickType) {
        feedBannerAdView.reportClick(clickType);
    }
}
