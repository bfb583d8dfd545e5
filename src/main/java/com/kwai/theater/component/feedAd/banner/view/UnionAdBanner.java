/*
 * UnionAdBanner shows one ad from an AdTemplate in the banner layout and hands clicks on it to the
 * shared ad click and download helpers. It swaps the inherited button for its own
 * download-progress button. bindData stores the detail info and the ad, creates the download
 * helper, then fills the icon, title, description and button. Show and click reports go through
 * AdReportManager, and a serial id is added when the detail info has a tube id. Ten seconds after
 * binding, a posted runnable runs the button colour animation; release cancels that runnable and
 * detaches the button's download listener.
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

import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.AdReportInfo;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.bannerAd.R;
import com.kwai.theater.component.base.core.download.helper.AdClickHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.json.JSONObject;

public class UnionAdBanner extends AdBanner {
    /**
     * Created in bindData; stays null until then, which is why release checks it before use.
     */
    private ApkDownloadHelper mApkDownloadHelper;
    private AdDownloadProgressView mUnionBannerBtn;
    private AdTemplate mUnionAdTemplate;
    /**
     * Created once in the constructor and kept in a field, so release can remove the same instance
     * that showUnionData posted.
     */
    private ChangeButtonStyleRunnable mChangeButtonStyleRunnable;

    public UnionAdBanner(@NonNull Context context) {
        this(context, null);
    }

    public UnionAdBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnionAdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UnionAdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The body runs when PatchProxy is unsupported or declines the call; otherwise the proxy
        // has already handled construction.
        if (!PatchProxy.isSupport(UnionAdBanner.class)
                || !PatchProxy.applyVoidFourRefs(context, attrs, defStyleAttr, defStyleRes, this, UnionAdBanner.class, "1")) {
            mChangeButtonStyleRunnable = new ChangeButtonStyleRunnable();
            mUnionBannerBtn = (AdDownloadProgressView) findViewById(R.id.ksad_union_banner_ad_btn);
            // The inherited button stays in the layout as INVISIBLE, so it keeps its space, while
            // the union progress button is shown in its place.
            mBannerBtn.setVisibility(INVISIBLE);
            mUnionBannerBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * The show report is tied to the union ad, not to mAdTemplate; mAdTemplate only supplies the
     * optional serial id.
     */
    private void logAdBannerShow() {
        if (PatchProxy.applyVoid(this, UnionAdBanner.class, "9")) {
            return;
        }
        AdReportInfo reportInfo = new AdReportInfo();
        // The ext JSON is attached only when the detail info, its tubeInfo and a non-empty tubeId
        // are all present; otherwise the report carries no ext data.
        if (mAdTemplate != null && mAdTemplate.tubeInfo != null && !TextUtils.isEmpty(mAdTemplate.tubeInfo.tubeId)) {
            JSONObject ext = new JSONObject();
            JsonUtil.putValue(ext, "serialId", mAdTemplate.tubeInfo.tubeId);
            reportInfo.setExtData(ext.toString());
        }
        AdReportManager.reportAdShow(mUnionAdTemplate, null, reportInfo);
    }

    /**
     * This must run before any click or style change that relies on the download helper. The
     * parameter mUnionAdTemplate hides the field of the same name, hence the explicit this below.
     */
    public void bindData(DetailInfo adTemplate, AdTemplate mUnionAdTemplate) {
        if (!PatchProxy.applyVoidTwoRefs(adTemplate, mUnionAdTemplate, this, UnionAdBanner.class, "2")) {
            mAdTemplate = adTemplate;
            this.mUnionAdTemplate = mUnionAdTemplate;
            // Each bind makes a new helper for the given ad, and showUnionData then attaches the
            // button's download listener to it.
            mApkDownloadHelper = new ApkDownloadHelper(mUnionAdTemplate);
            showUnionData(mUnionAdTemplate);
        }
    }

    /**
     * Sends one error report for each empty field, each with its own code: 2 for the icon URL, 3
     * for the author name, 4 for the description. For example, an ad with no icon and no
     * description sends two reports, with codes 2 and 4.
     */
    private void logBannerInfoErrorIfNeed(AdInfo adInfo) {
        if (PatchProxy.applyVoidOneRefs(adInfo, this, UnionAdBanner.class, "10")) {
            return;
        }
        long creativeId = AdInfoHelper.getCreativeId(adInfo);
        if (TextUtils.isEmpty(AdInfoHelper.getIconUrl(adInfo))) {
            KCLogReporter.reportBannerInfoError(1, creativeId, 2);
        }
        if (TextUtils.isEmpty(AdInfoHelper.getAuthorName(adInfo))) {
            KCLogReporter.reportBannerInfoError(1, creativeId, 3);
        }
        if (TextUtils.isEmpty(AdInfoHelper.getAdDescription(adInfo))) {
            KCLogReporter.reportBannerInfoError(1, creativeId, 4);
        }
    }

    /**
     * Each call posts the style runnable again. Only release removes it, so the animation runs ten
     * seconds after the most recent bind unless the banner is released first.
     */
    private void showUnionData(AdTemplate adTemplate) {
        if (PatchProxy.applyVoidOneRefs(adTemplate, this, UnionAdBanner.class, "3")) {
            return;
        }
        mBannerAdContainer.setVisibility(VISIBLE);
        // Switch the button to the highlighted style after 10 seconds
        Utils.runOnUiThreadDelay(mChangeButtonStyleRunnable, 10000L);
        // The icon is centre-cropped and then rounded with an 8dp radius, which is converted to
        // pixels for the current screen density.
        Glide.with(getContext()).load(AdInfoHelper.getIconUrl(AdTemplateHelper.getAdInfo(adTemplate)))
                .apply(new com.kwad.sdk.glide.request.RequestOptions().transform(new CenterCrop(),
                        new RoundedCorners(ViewUtils.dip2px(getContext(), 8f))))
                .into(mBannerIcon);
        mBannerTitle.setText(AdInfoHelper.getAuthorName(AdTemplateHelper.getAdInfo(adTemplate)));
        mBannerDescription.setText(AdInfoHelper.getAdDescription(AdTemplateHelper.getAdInfo(adTemplate)));
        mUnionBannerBtn.showData(AdInfoHelper.getAdActionDesc(AdTemplateHelper.getAdInfo(adTemplate)));
        mUnionBannerBtn.setOnClickListener(this);
        // The listener comes from the button itself, so download progress updates show on the
        // button; release removes the same listener.
        mApkDownloadHelper.addAdDownloadListener(mUnionBannerBtn.getUnionAdDownloadListener());
        // The show report is sent on every bind, after the views are filled, and the field checks
        // run after it.
        logAdBannerShow();
        logBannerInfoErrorIfNeed(AdTemplateHelper.getAdInfo(adTemplate));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, UnionAdBanner.class, "4")) {
            return;
        }
        // The clicked view picks the branch. The union button allows pause by view, while the icon
        // and any other view do not. Each branch reports a different click source through its
        // listener: 29, 30 or 53.
        if (v == mUnionBannerBtn) {
            // A fast click returns from the whole method, so neither the ad click nor the banner
            // click report below is sent.
            if (ViewUtils.isFastClick()) {
                return;
            }
            AdClickHelper.handlerAdClick(new AdClickHelper.AdClickConfig(v.getContext())
                    .setAdTemplate(mUnionAdTemplate)
                    .setApkDownloadHelper(mApkDownloadHelper)
                    .setEnablePauseByView(true)
                    .setCloseCompliance(true)
                    .setListener(new AdClickHelper.AdClickListener() {
                        @Override
                        public void onAdClicked() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            notifyAdClick(29);
                        }
                    }));
        } else if (v == mBannerIcon) {
            if (ViewUtils.isFastClick()) {
                return;
            }
            AdClickHelper.handlerAdClick(new AdClickHelper.AdClickConfig(v.getContext())
                    .setAdTemplate(mUnionAdTemplate)
                    .setApkDownloadHelper(mApkDownloadHelper)
                    .setEnablePauseByView(false)
                    .setCloseCompliance(true)
                    .setListener(new AdClickHelper.AdClickListener() {
                        @Override
                        public void onAdClicked() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            notifyAdClick(30);
                        }
                    }));
        } else {
            if (ViewUtils.isFastClick()) {
                return;
            }
            AdClickHelper.handlerAdClick(new AdClickHelper.AdClickConfig(v.getContext())
                    .setAdTemplate(mUnionAdTemplate)
                    .setApkDownloadHelper(mApkDownloadHelper)
                    .setEnablePauseByView(false)
                    .setCloseCompliance(true)
                    .setListener(new AdClickHelper.AdClickListener() {
                        @Override
                        public void onAdClicked() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            notifyAdClick(53);
                        }
                    }));
        }
        // This runs right after handlerAdClick for every click that passes the fast-click check,
        // whichever branch ran. It does not wait for the listener's onAdClicked.
        KCLogReporter.reportBannerClick(1, "", AdTemplateHelper.getCreativeId(mUnionAdTemplate));
    }

    /**
     * Builds the same optional serial id ext as the show report, adds the click source, and
     * reports the click against the union ad.
     */
    private void notifyAdClick(int clickSource) {
        if (PatchProxy.applyVoidInt(UnionAdBanner.class, "5", this, clickSource)) {
            return;
        }
        AdReportInfo reportInfo = new AdReportInfo();
        if (mAdTemplate != null && mAdTemplate.tubeInfo != null && !TextUtils.isEmpty(mAdTemplate.tubeInfo.tubeId)) {
            JSONObject ext = new JSONObject();
            JsonUtil.putValue(ext, "serialId", mAdTemplate.tubeInfo.tubeId);
            reportInfo.setExtData(ext.toString());
        }
        reportInfo.setClickSource(clickSource);
        AdReportManager.reportAdClick(mUnionAdTemplate, reportInfo, null);
    }

    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, UnionAdBanner.class, "6")) {
            return;
        }
        // Super cleanup runs first, then the pending style runnable and the download listener are
        // detached.
        super.release();
        // Stops this banner's pending style change from firing after the banner is released.
        Utils.removeUiThreadCallbacks(mChangeButtonStyleRunnable);
        // If bindData never ran, the helper is still null and there is no listener to remove.
        if (mApkDownloadHelper != null) {
            mApkDownloadHelper.removeAdDownloadListener(mUnionBannerBtn.getUnionAdDownloadListener());
        }
    }

    @Override
    public void setButtonStyle(final int bannerButtonBgStyle) {
        if (PatchProxy.applyVoidInt(UnionAdBanner.class, "7", this, bannerButtonBgStyle)) {
            return;
        }
        // Returns quietly if the union button was never found, for example when construction was
        // handled by the proxy.
        if (mUnionBannerBtn == null) {
            return;
        }
        // Drawable changes are posted to the UI thread, so callers may invoke this from any
        // thread.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Any value other than 1 or 2 falls through to the default blue style. Style 2
                // pairs its background with a separate progress drawable, while styles 0 and 1
                // reuse the background drawable for progress.
                switch (bannerButtonBgStyle) {
                    case 0:
                    default:
                        mUnionBannerBtn.setNormalBackground(getResources().getDrawable(R.drawable.bg_banner_ad_btn));
                        mUnionBannerBtn.updateProgressDrawable(getResources().getDrawable(R.drawable.bg_banner_ad_btn));
                        break;
                    case 1:
                        mUnionBannerBtn.setNormalBackground(getResources().getDrawable(R.drawable.bg_banner_ad_btn_orange));
                        mUnionBannerBtn.updateProgressDrawable(getResources().getDrawable(R.drawable.bg_banner_ad_btn_orange));
                        break;
                    case 2:
                        mUnionBannerBtn.setNormalBackground(getResources().getDrawable(R.drawable.bg_banner_ad_btn_purple));
                        mUnionBannerBtn.updateProgressDrawable(getResources().getDrawable(R.drawable.progress_banner_ad_btn_purple));
                        break;
                }
                // Asks for a new layout so the button redraws with its new drawables.
                mUnionBannerBtn.requestLayout();
            }
        });
    }

    @Override
    public void changeButtonStyleWithAnimation() {
        if (PatchProxy.applyVoid(this, UnionAdBanner.class, "8")) {
            return;
        }
        int beginColorInt = StringUtil.getSafeColor("#1AFFFFFF", "#1AFFFFFF");
        int endColorInt = StringUtil.getSafeColor("#FFFF8E28", "#FFFF8E28");
        // Animates between the two parsed ARGB ints over 300 ms, with ArgbEvaluator blending each
        // channel.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), beginColorInt, endColorInt);
        animator.setDuration(300);
        animator.addUpdateListener(updatedAnimator -> {
            int color = (int) updatedAnimator.getAnimatedValue();
            // Each frame loads the empty button drawable and tints it with SRC_IN, so the
            // drawable's shape keeps the current animated colour. The same drawable is used as
            // both the normal and the progress background.
            Drawable drawable = getResources().getDrawable(R.drawable.bg_banner_ad_btn_empty);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mUnionBannerBtn.setNormalBackground(drawable);
            mUnionBannerBtn.updateProgressDrawable(drawable);
        });
        // Uses a cubic Bezier curve with control points (0.25, 0.1) and (0.25, 0.1) to ease the
        // colour change.
        animator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 0.1f));
        animator.start();
    }

    /**
     * Only UnionAdBanner can create this, since the constructor is private. Its single job is to
     * start the colour animation when the delayed post from showUnionData fires.
     */
    public class ChangeButtonStyleRunnable extends SafeRunnable {
        private ChangeButtonStyleRunnable() {
        }

        @Override
        public void doTask() {
            if (PatchProxy.applyVoid(this, UnionAdBanner.ChangeButtonStyleRunnable.class, "1")) {
                return;
            }
            changeButtonStyleWithAnimation();
        }
    }
}
