/*
 * Shows a landscape app-download ad bar with an icon, the app name, either a score and a download
 * size or a description, and a progress button whose text follows the download state. The
 * constructor inflates the layout through initView and caches the child views. bindAd must run
 * next: it stores the template, its AdInfo, the optional DownloadHelper and the ClickListener,
 * fills the views, and registers one lazily built listener that redraws the button. Taps and long
 * presses both go through handleClick into DownloadHelper2, whose onAdClicked callback tells the
 * ClickListener which gesture caused it.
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

public class ActionBarAppLandscape extends LinearLayout implements ClickCallback {

    public ImageView adIconView;

    public TextView titleView;

    public TextView descView;

    public AppScoreView scoreView;

    public TextView downloadSizeView;

    public TextProgressBar progressBar;

    /**
     * May be null; it is checked before each use, so binding without a listener only skips the
     * callback.
     */
    public ActionBarAppLandscape.ClickListener clickListener;

    /**
     * Built at most once per bar by getAppDownloadListener, so repeated bindAd calls hand the same
     * instance to the helper.
     */
    public AppDownloadListener appDownloadListener;

    /**
     * These stay null until bindAd sets them. The listener callbacks and handleClick read them at
     * call time, so a later bindAd changes what they use.
     */
    public AdInfo adInfo;
    public AdTemplate adTemplate;
    public DownloadHelper downloadHelper;

    /**
     * Hidden while a download is running or paused, and shown in every other state. A click on it
     * gives actionType 1.
     */
    public View tagView;

    public ActionBarAppLandscape(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarAppLandscape(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every callback sets both the button text and progress and the tag visibility, so each
     * download state is drawn in one place.
     */
    private AppDownloadListener getAppDownloadListener() {
        if (appDownloadListener == null) {
            appDownloadListener = new DownloadListenerAdapter() {

                @Override
                public void onDownloading(int progress) {
                    // The same progress value feeds both the text and the bar fill. For example,
                    // 40 gives the downloading text for 40 and a bar filled to 40.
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
                    // A failure resets the button to the idle action text with 0 progress, the
                    // same look as onIdle.
                    progressBar.setTextAndProgress(AdInfoHelper2.getActionText(adInfo), 0);
                    tagView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDownloadFinished() {
                    // Unlike the other states, this text comes from the template rather than from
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
        // A tap passes isClick as true, and a long press passes false.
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
     * The fields are stored before anything else because updateInfo, the listener and handleClick
     * read them. The button is reset to the action text at 0 before the listener is added, so
     * later download callbacks overwrite that start state. With a null helper, the button keeps
     * the static action text.
     */
    public void bindAd(
            @NonNull AdTemplate template,
            @Nullable DownloadHelper downloadHelper,
            ActionBarAppLandscape.ClickListener clickListener) {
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

        // Both the whole bar and the tag report to this object as ClickCallback. handleClick tells
        // them apart by the view passed in.
        new ViewClickBinder(this, this);
        new ViewClickBinder(tagView, this);
    }

    /**
     * All view fields are assigned here, so this must run before bindAd or updateInfo. The
     * constructor calls it. The button text is set to 16dp, converted to pixels, in white.
     */
    public final void initView() {
        ViewInflater.inflate(getContext(), RewardLayoutIds.actionBarAppLandscape, this);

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
     * actionType is 1 for the tag and 2 for any other view. preferDownload is true only when the
     * view is progressBar. For example, a tag tap sends actionType 1 and preferDownload false.
     */
    public final void handleClick(final View view, final boolean isClick) {
        int actionType = (view == tagView ? 1 : 2);
        DownloadHelper2.handleClick(new DownloadHelper2.DownloadParams(view.getContext())
                .setAdTemplate(adTemplate)
                .setDownloadTask(downloadHelper)
                .setPreferDownload(view == progressBar)
                .setActionType(actionType)
                .setAdClickListener(new DownloadHelper2.AdClickListener() {
                    @Override
                    public void onAdClicked() {
                        // isClick is captured from the gesture, so the listener hears true for a
                        // tap and false for a long press.
                        if (clickListener != null) {
                            clickListener.onAction(isClick);
                        }
                    }
                }));
    }

    /**
     * A score is shown only at 3.0 or above, so 2.9 counts as no score. The first two branches
     * only turn views on and never hide them. Only when both score and size are missing are all
     * three views set, and the description is then shown alone.
     */
    public final void updateInfo() {
        float score = AdInfoHelper2.getScore(adInfo);
        boolean hasScore = score >= 3.0F;
        if (hasScore) {
            scoreView.setScore(score);
            scoreView.setVisibility(View.VISIBLE);
        }
        String downloadSize = AdInfoHelper2.getDownloadSize(adInfo);
        boolean hasDownloadSize = !TextUtils.isEmpty(downloadSize);
        if (hasDownloadSize) {
            downloadSizeView.setText(downloadSize);
            downloadSizeView.setVisibility(View.VISIBLE);
        }
        // If either value is present, the description is hidden. For example, a score of 4.5 with
        // an empty size shows the score and hides the description.
        if (hasDownloadSize || hasScore) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(AdInfoHelper2.getAdDescription(adInfo));
            scoreView.setVisibility(View.GONE);
            downloadSizeView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
        }
    }

    public interface ClickListener {
        void onAction(boolean isClick);
    }
}
