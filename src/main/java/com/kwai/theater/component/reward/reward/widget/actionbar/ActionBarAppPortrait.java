/*
 * Shows a portrait app-download ad bar with an icon, the app name, a score, a download size or
 * description, and a progress button that tracks the download. The constructor inflates the layout
 * and caches the child views through initView. bindAd then stores the template, its AdInfo, the
 * optional DownloadHelper and the ClickListener, fills the views, and registers one cached
 * listener that redraws the button on each download state. Taps and long presses both reach
 * handleClick, which sends a jump type, a page type and an action type to DownloadHelper2 and
 * relays onAdClicked to the ClickListener with the gesture kind.
 */
package com.kwai.theater.component.reward.reward.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.AdImageLoader;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper2;
import com.kwai.theater.component.reward.RewardIds;
import com.kwai.theater.component.reward.RewardLayoutIds;
import com.kwai.theater.component.reward.widget.AppScoreView;
import com.kwai.theater.framework.core.api.AppDownloadListener;
import com.kwai.theater.framework.core.response.helper.AdCheckHelper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper2;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.widget.TextProgressBar;
import com.kwai.theater.framework.core.wrapper.ViewInflater;
import com.kwai.theater.framework.download.core.download.helper.DownloadListenerAdapter;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.widget.ClickCallback;
import com.kwai.theater.widget.ViewClickBinder;

public class ActionBarAppPortrait extends LinearLayout implements ClickCallback {

    public ImageView adIconView;

    public TextView titleView;

    public TextView descView;

    public AppScoreView scoreView;

    public TextView downloadSizeView;

    public TextProgressBar progressBar;

    /**
     * May be null; it is checked before each callback.
     */
    public ClickListener clickListener;

    /**
     * Created once by getAppDownloadListener and reused on every bindAd.
     */
    public AppDownloadListener appDownloadListener;

    /**
     * These stay null until bindAd sets them. The listener and handleClick read them when they
     * run, not when they are created.
     */
    public AdInfo adInfo;
    public AdTemplate adTemplate;
    public DownloadHelper downloadHelper;

    /**
     * Hidden while downloading or paused, and visible otherwise. Clicks on it use page and action
     * type 1.
     */
    public View tagView;

    public ActionBarAppPortrait(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarAppPortrait(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each callback writes the button text, the progress and the tag visibility together, so no
     * state leaves stale text behind.
     */
    private AppDownloadListener getAppDownloadListener() {
        if (appDownloadListener == null) {
            appDownloadListener = new DownloadListenerAdapter() {

                @Override
                public void onDownloading(int progress) {
                    // progress drives both the label and the fill. For example, 75 shows the
                    // downloading text for 75 with the bar at 75.
                    progressBar.setTextAndProgress(AdInfoHelper2.getDownloadingText(progress), progress);
                    tagView.setVisibility(View.GONE);
                }

                @Override
                public void onPaused(int progress) {
                    progressBar.setTextAndProgress(AdInfoHelper2.getPausedText(progress), progress);
                    tagView.setVisibility(View.GONE);
                }

                @Override
                public void onDownloadFailed() {
                    // Failure falls back to the idle look, with the action text and 0 progress.
                    progressBar.setTextAndProgress(AdInfoHelper2.getActionText(adInfo), 0);
                    tagView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDownloadFinished() {
                    // The finished text is read from the template, while the other states read
                    // adInfo.
                    String text = AdInfoHelper2.getFinishedText(adTemplate);
                    progressBar.setTextAndProgress(text, 0);
                    tagView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onIdle() {
                    progressBar.setTextAndProgress(AdInfoHelper2.getActionText(adInfo), 0);
                    tagView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onInstalled() {
                    progressBar.setTextAndProgress(AdInfoHelper2.getInstalledText(adInfo), 0);
                    tagView.setVisibility(View.VISIBLE);
                }
            };
        }
        return appDownloadListener;
    }

    @Override
    public void onClick(View v) {
        // A tap passes isClick as true, so the listener can tell it from a long press.
        handleClick(v, true);
    }

    /*
    长按作为下载区域点击上报
     */
    @Override
    public void onLongClick(View v) {
        if (AdCheckHelper.isValid(adTemplate)) {
            handleClick(v, false);
        }
    }

    /**
     * The fields must be set before updateInfo and the listener run, because both read them. The
     * button starts at the action text with 0 progress, and later download callbacks replace it.
     * With no helper, it keeps that text.
     */
    public void bindAd(
            @NonNull AdTemplate template,
            @Nullable DownloadHelper downloadHelper,
            ActionBarAppPortrait.ClickListener clickListener) {
        this.adTemplate = template;
        this.adInfo = AdTemplateHelper.getAdInfo(template);
        this.clickListener = clickListener;
        this.downloadHelper = downloadHelper;

        AdImageLoader.loadAppIcon(adIconView, AdInfoHelper2.getImageUrl(adInfo), template, 12);
        titleView.setText(AdInfoHelper2.getAppName(adInfo));
        updateInfo();
        progressBar.setTextAndProgress(AdInfoHelper2.getActionText(adInfo), 0);
        if (downloadHelper != null) {
            downloadHelper.addListener(getAppDownloadListener());
        }
        setClickable(true);

        // The bar and the tag both report to this object, and handleClick separates them by view.
        new ViewClickBinder(this, this);
        new ViewClickBinder(tagView, this);
    }

    /**
     * Every view field is assigned here, so it must run before any other method uses them. The
     * button text is 16dp, converted to pixels, in white.
     */
    public final void initView() {
        ViewInflater.inflate(getContext(), RewardLayoutIds.actionBarAppPortrait, this);

        adIconView = findViewById(RewardIds.appIcon);
        titleView = findViewById(RewardIds.appName);
        descView = findViewById(RewardIds.appDesc);
        scoreView = findViewById(RewardIds.appScore);
        downloadSizeView = findViewById(RewardIds.appDownloadSize);
        progressBar = findViewById(RewardIds.appDownloadButton);
        progressBar.setTextDimen(ScreenUtils.dpToPx(getContext(), 16));
        progressBar.setTextColor(Color.WHITE);
        tagView = findViewById(RewardIds.adTag);
    }

    /**
     * pageType and actionType are both 2 by default, and both switch to 1 for the tag. jumpType is
     * always 1. preferDownload is true only for progressBar. For example, a bar tap sends page 2,
     * action 2 and preferDownload false.
     */
    public final void handleClick(final View view, final boolean isClick) {
        int pageType = 2;
        int actionType = 2;
        if (view == tagView) {
            pageType = 1;
            actionType = 1;
        }
        DownloadHelper2.handleClick(new DownloadHelper2.DownloadParams(view.getContext())
                .setAdTemplate(adTemplate)
                .setDownloadTask(downloadHelper)
                .setJumpType(1)
                .setPageType(pageType)
                .setPreferDownload(view == progressBar)
                .setActionType(actionType)
                .setAdClickListener(new DownloadHelper2.AdClickListener() {
                    @Override
                    public void onAdClicked() {
                        // Passes on the captured gesture kind: true for a tap, false for a long
                        // press.
                        if (clickListener != null) {
                            clickListener.onAction(isClick);
                        }
                    }
                }));
    }

    /**
     * Unlike the landscape bar, each of the four branches sets all three views, so no visibility
     * is left over from an earlier state. A score counts only at 3.0 or above.
     */
    public final void updateInfo() {
        String downloadSize = AdInfoHelper2.getDownloadSize(adInfo);
        boolean hasDownloadSize = !TextUtils.isEmpty(downloadSize);
        float score = AdInfoHelper2.getScore(adInfo);
        boolean hasScore = score >= 3.0F;
        // With both a size and a score, the title and score margins shrink to 1dp so all three
        // lines fit. These margins are not reset in the other branches.
        if (hasDownloadSize && hasScore) {
            // 更新间距
            ((LinearLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = ScreenUtils.dpToPx(getContext(), 1);
            ((LinearLayout.LayoutParams) scoreView.getLayoutParams()).bottomMargin = ScreenUtils.dpToPx(getContext(), 1);

            downloadSizeView.setText(downloadSize);
            downloadSizeView.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setScore(score);
            descView.setVisibility(View.GONE);
        } else if (hasDownloadSize) {
            downloadSizeView.setText(downloadSize);
            downloadSizeView.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        } else if (hasScore) {
            downloadSizeView.setVisibility(View.GONE);
            scoreView.setScore(score);
            scoreView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(AdInfoHelper2.getAdDescription(adInfo));
            downloadSizeView.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
        }
    }

    public interface ClickListener {
        void onAction(boolean isClick);
    }
}
