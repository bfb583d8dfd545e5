/*
 * Base for the end-of-video tail frame: it inflates a layout, binds an ad template to either an
 * app bar or an H5 bar, and turns clicks into ad click handling. Calls run as initViews,
 * applyStyle, setCallerContext2, then bind; bind stores the template, report JSON and callback,
 * and bindViews picks the bar and registers the views whose clicks return through onViewClick and
 * onViewLongClick. For downloadable app ads a DownloadHelper keeps the app bar and progress bar
 * text in step with the download state. pause stops the bars' pulses, while reset also hides the
 * bars and clears click handling.
 */
package com.kwai.theater.component.reward.reward.widget.tailframe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.download.helper.DownloadHelper;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper2;
import com.kwai.theater.component.base.widget.KsLogoView;
import com.kwai.theater.component.reward.RewardIds;
import com.kwai.theater.component.reward.reward.RewardPresenter;
import com.kwai.theater.component.reward.widget.appbar.AppBarView;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper2;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateStatus;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.widget.TextProgressBar;
import com.kwai.theater.framework.core.wrapper.ViewInflater;
import com.kwai.theater.framework.download.core.download.helper.DownloadStatusListener;
import com.kwai.theater.widget.ViewClickBinder;
import com.kwai.theater.widget.OnViewClickListener;

import org.json.JSONObject;

public abstract class TailFrameBase implements OnViewClickListener {
    /**
     * Layout resource inflated by initViews, fixed per subclass through the constructor.
     */
    public int layoutId;
    public View rootView;
    public View installContainer;
    public ImageView coverView;
    public KsLogoView logoView;
    public AppBarView appBar;
    public TailFrameBarH5View h5Bar;
    /**
     * Set only for H5 ads; handleClick compares it by identity to tell a button click from a frame
     * click.
     */
    public TextView h5OpenBtnText;
    /**
     * Taken from the app bar for app and direct-open ads; handleClick compares it by identity and
     * it alone sets preferDownload.
     */
    public TextProgressBar progressBar;
    /**
     * Created only for app ads that are not direct-open; null otherwise and after
     * clearClickListener.
     */
    public DownloadHelper downloadHelper;
    public AdTemplate adTemplate;
    public AdInfo adInfo;
    public JSONObject reportJson;
    public TailFrameCallback listener;
    /**
     * Used only for direct-open ads, where handleClick forwards the click to it, so it must be set
     * before such a click.
     */
    public RewardPresenter callerContext;

    public TailFrameBase(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Each download state refreshes the app bar and sets the progress bar: idle and failed show
     * the ad's button text at 0, downloading and paused show progress text at that progress,
     * finished and installed show their own text at 0. appBar and progressBar must already be set,
     * which bindViews does before calling this.
     */
    public final void initDownloadHelper() {
        this.downloadHelper = new DownloadHelper(adTemplate, reportJson, new DownloadStatusListener() {
            @Override
            public void onIdle() {
                getAppBar(TailFrameBase.this).updateAdInfo(adInfo);
                getProgressBar(TailFrameBase.this).setTextAndProgress(AdInfoHelper2.getButtonText(adInfo), 0);
            }

            @Override
            public void onDownloading(int progress) {
                getAppBar(TailFrameBase.this).updateAdInfo(adInfo);
                getProgressBar(TailFrameBase.this).setTextAndProgress(AdInfoHelper2.getDownloadingText(progress), progress);
            }

            @Override
            public void onPaused(int progress) {
                getAppBar(TailFrameBase.this).updateAdInfo(adInfo);
                getProgressBar(TailFrameBase.this).setTextAndProgress(AdInfoHelper2.getPausedText(progress), progress);
            }

            @Override
            public void onDownloadFailed() {
                getAppBar(TailFrameBase.this).updateAdInfo(adInfo);
                getProgressBar(TailFrameBase.this).setTextAndProgress(AdInfoHelper2.getButtonText(adInfo), 0);
            }

            @Override
            public void onDownloadFinished() {
                getAppBar(TailFrameBase.this).updateAdInfo(adInfo);
                String name = AdInfoHelper2.getDownloadFinishedText(adTemplate);
                getProgressBar(TailFrameBase.this).setTextAndProgress(name, 0);
            }

            @Override
            public void onInstalled() {
                getAppBar(TailFrameBase.this).updateAdInfo(adInfo);
                getProgressBar(TailFrameBase.this).setTextAndProgress(AdInfoHelper2.getInstalledText(adInfo), 0);
            }
        });
    }

    /**
     * Static accessors the anonymous listeners use to reach this instance's fields.
     */
    public static AppBarView getAppBar(TailFrameBase sefl) {
        return sefl.appBar;
    }

    public static TextProgressBar getProgressBar(TailFrameBase sefl) {
        return sefl.progressBar;
    }

    public static TailFrameCallback getListener(TailFrameBase sefl) {
        return sefl.listener;
    }

    /**
     * Needs initViews first, since h5Bar comes from the inflated root; only the H5 bar is
     * restyled, even for app ads.
     */
    public void applyStyle(boolean isVideoLandscape, boolean isActivityLandscape) {
        h5Bar.applyLayout(isVideoLandscape, isActivityLandscape);
    }

    public void initViews(Context context) {
        // Inflated without a parent; TailFrameView attaches it afterwards.
        rootView = ViewInflater.inflate(context, layoutId, null, false);
        coverView = rootView.findViewById(RewardIds.tail_frame_cover_image);
        logoView = rootView.findViewById(RewardIds.tail_frame_logo);
        appBar = rootView.findViewById(RewardIds.tail_frame_app_bar);
        h5Bar = rootView.findViewById(RewardIds.tail_frame_h5_bar);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Requires initViews to have run, since logoView, rootView and the bars must exist. adInfo is
     * derived before bindViews reads it.
     */
    public void bind(@NonNull AdTemplate adTemplate, JSONObject reportJson
            , TailFrameCallback listener) {
        this.adTemplate = adTemplate;
        this.adInfo = AdTemplateHelper.getAdInfo(this.adTemplate);
        this.reportJson = reportJson;
        this.listener = listener;
        this.logoView.bindAdTemplate(this.adTemplate);
        bindViews();
        // Making the root clickable and binding it means a tap anywhere on the frame reaches
        // onViewClick, not only taps on the buttons.
        rootView.setClickable(true);
        new ViewClickBinder(rootView, this);
    }

    public void setCallerContext2(RewardPresenter callerContext) {
        this.callerContext = callerContext;
    }

    /**
     * Null checks let either bar be absent from the layout; clearClickListener also drops the
     * download helper.
     */
    public void reset() {
        if (appBar != null) {
            appBar.stopPulse();
            appBar.setVisibility(View.GONE);
        }
        if (h5Bar != null) {
            h5Bar.stopPulse();
            h5Bar.setVisibility(View.GONE);
        }
        clearClickListener();
    }

    /**
     * Direct-open ads use the app bar even when they are not app ads. For other app ads the
     * progress bar becomes the click target and download tracking starts; for direct-open ads the
     * install container is the target; every remaining ad uses the H5 bar's open button.
     */
    public final void bindViews() {
        if (AdInfoHelper2.isAppAd(adInfo) || AdTemplateHelper.isDirectOpen(adTemplate)) {
            // app ad
            appBar.bind(adTemplate);
            appBar.setVisibility(View.VISIBLE);

            progressBar = appBar.getTextProgressBar();
            if (!AdTemplateHelper.isDirectOpen(adTemplate)) {
                progressBar.setClickable(true);
                new ViewClickBinder(progressBar, this);
                initDownloadHelper();
            } else {
                installContainer = appBar.getBtnInstallContainer();
                installContainer.setClickable(true);
                new ViewClickBinder(installContainer, this);
            }
        } else {
            // h5 ad
            h5Bar.bind(adTemplate);
            h5OpenBtnText = h5Bar.getH5OpenBtn();
            h5OpenBtnText.setClickable(true);
            h5Bar.setVisibility(View.VISIBLE);
            new ViewClickBinder(h5OpenBtnText, this);
        }
    }

    /**
     * Only stops the pulses; views and click handling stay, unlike reset.
     */
    public void pause() {
        if (appBar != null) {
            appBar.stopPulse();
        }
        if (h5Bar != null) {
            h5Bar.stopPulse();
        }
    }

    /**
     * With downloadHelper nulled, later clicks pass a null download task to DownloadHelper2.
     */
    public final void clearClickListener() {
        rootView.setOnClickListener(null);
        downloadHelper = null;
    }

    @Override
    public void onViewClick(View v) {
        handleClick(v, true);
    }

    /**
     * Long presses are handled only while the template is valid and are reported with isFrameClick
     * false.
     */
    @Override
    public void onViewLongClick(View v) {
        if (AdTemplateStatus.isValid(adTemplate)) {
            handleClick(v, false);
        }
    }

    /**
     * Direct-open ads skip DownloadHelper2 and go to the caller context with 1 for a tap or 153
     * for a long press, plus 1 if the install container was hit, else 2. Other ads count as a
     * button click when the app ad's progress bar or the H5 ad's open button was hit; for an H5
     * ad, tapping the background gives page type 0 and action type 2, tapping the open button
     * gives 1 and 1.
     */
    public final void handleClick(View clickView, boolean isFrameClick) {
        if (AdTemplateHelper.isDirectOpen(this.adTemplate)) {
            int actionType = isFrameClick ? 1 : 153;
            int actionType2 = clickView == installContainer ? 1 : 2;
            callerContext.handleClick(1, rootView.getContext(), actionType, actionType2);
            return;
        }
        boolean isBtnClick = false;
        if (AdInfoHelper2.isAppAd(adInfo)) {
            if (clickView == progressBar) {
                isBtnClick = true;
            }
        } else if (clickView == h5OpenBtnText) {
            isBtnClick = true;
        }

        DownloadHelper2.handleClick(
                (new DownloadHelper2.DownloadParams(clickView.getContext()))
                        .setAdTemplate(adTemplate)
                        .setDownloadTask(downloadHelper)
                        .setPageType(isBtnClick ? 1 : 0)
                        .setJumpType(1)
                        .setPreferDownload(clickView == progressBar)
                        .setActionType(isBtnClick ? 1 : 2)
                        .setAdClickListener(new DownloadHelper2.AdClickListener() {
                            @Override
                            public void onAdClicked() {
                                // The callback may be null, so it is checked before forwarding
                                // whether the gesture was a tap.
                                TailFrameCallback tailFrameCallback = TailFrameBase.getListener(TailFrameBase.this);
                                if (tailFrameCallback != null) {
                                    tailFrameCallback.onFrameClicked(isFrameClick);
                                }
                            }
                        }));

    }
}
