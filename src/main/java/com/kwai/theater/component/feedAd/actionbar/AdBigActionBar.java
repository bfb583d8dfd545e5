/*
 * An ad action bar that appears after a delay with a fade-in and fades out on close. bindData
 * stores the ad and fills the title, description, icon and download button. startAutoHide then
 * registers the download listener and schedules autoHideTask, which shows the bar and reports
 * exposure. Hiding fades alpha to zero, sets the view gone and notifies the DismissListener.
 * cancelAnimators runs before each new animation, and release undoes the scheduling, the
 * animations and the download listener.
 */
package com.kwai.theater.component.feedAd.actionbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwad.sdk.base.ui.a_2;
import com.kwad.sdk.core.imageloader.d_2;
import com.kwai.theater.component.ad.base.widget.KwaiAdDownloadProgressView;
import com.kwai.theater.component.base.ad.convert.core.AdClickHandler;
import com.kwai.theater.component.base.ad.convert.core.AdClickParams;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.feedAd.FeedAdIds;
import com.kwai.theater.component.feedAd.FeedAdLayouts;
import com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.response.helper.AdModelHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResponseHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.wrapper.ViewWrapper;

public class AdBigActionBar extends LinearLayout implements View.OnClickListener {
    /**
     * These hold the current animators; each new one replaces the previous one only after
     * cancelAnimators has silenced it.
     */
    public Animator hideAnimator;
    public Animator showAnimator;
    public TextView titleView;
    public TextView descView;
    public KwaiAdDownloadProgressView downloadProgressView;
    public ImageView adIconView;
    public ImageView closeView;
    public AdDownloadHelper adDownloadHelper;

    public CtAdTemplate adTemplate;
    public KwaiAdInfo adInfo;

    public DismissListener listener;

    /**
     * Delay before the bar appears. It defaults to ten seconds and is replaced by the ad's value
     * in bindData.
     */
    public long hideDelayMillis = 10 * 1000L;

    /**
     * Runs hideDelayMillis after startAutoHide and shows the bar: it makes the view visible, fades
     * alpha up over 300 ms and logs exposure.
     */
    public final Runnable autoHideTask = new TaskRunnable() {
        @Override
        public void doTask() {
            setVisibility(View.VISIBLE);
            cancelAnimators();
            showAnimator = createShowAnimator(300L);
            showAnimator.start();
            reportExposure();
        }
    };

    /**
     * Called once the hide animation has finished.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public AdBigActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Starts from the current alpha. Only a hide that runs to completion sets the view gone and
     * calls onDismiss; one cancelled through cancelAnimators does neither, because its listeners
     * are removed first.
     */
    public final Animator createHideAnimator(long duration) {
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        hideAnimator.setDuration(duration);
        hideAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AdBigActionBar.this.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                }
        );
        return hideAnimator;
    }

    /**
     * Starts from the current alpha, so showing during a fade-out resumes from the partly faded
     * level instead of jumping.
     */
    public final Animator createShowAnimator(long duration) {
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f);
        showAnimator.setDuration(duration);
        return showAnimator;
    }

    /**
     * Must run before startAutoHide, onClick or reportExposure, which all read adInfo and
     * adTemplate. The root view gets a separate a_2 listener, while the download and close views
     * route to onClick.
     */
    public void bindData(CtAdTemplate adTemplate, DismissListener listener) {
        this.adTemplate = adTemplate;
        this.listener = listener;
        adInfo = AdModelHelper.getAdInfo(adTemplate);
        hideDelayMillis = AdResponseHelper.getActionBarShowDelay(adInfo);
        adDownloadHelper = new AdDownloadHelper(adInfo);
        setOnClickListener(new a_2());
        downloadProgressView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        downloadProgressView.bindAdInfo(adInfo);

        titleView.setText(AdResponseHelper.getActionBarTitle(adInfo));
        descView.setText(AdResponseHelper.getActionBarDescription(adInfo));
        d_2.g(adIconView, AdResponseHelper.getActionBarIconUrl(adInfo));
    }

    public AdDownloadHelper getAdDownloadHelper() {
        return adDownloadHelper;
    }

    /**
     * Cancelling first stops a running show and keeps an earlier hide from firing its end
     * listener.
     */
    public void hide() {
        cancelAnimators();
        hideAnimator = createHideAnimator(300L);
        hideAnimator.start();
    }

    public final void initViews() {
        ViewWrapper.inflate(getContext(), FeedAdLayouts.bigActionBar, this, true);

        titleView = findViewById(FeedAdIds.bigActionBarTitle);
        descView = findViewById(FeedAdIds.bigActionBarDesc);
        downloadProgressView = findViewById(FeedAdIds.bigActionBarDownload);
        adIconView = findViewById(FeedAdIds.bigActionBarIcon);
        closeView = findViewById(FeedAdIds.bigActionBarClose);
    }

    /**
     * Listeners are removed before cancel because an Android cancel also dispatches
     * onAnimationEnd, which for a hide animator would set the view gone and call onDismiss.
     */
    public final void cancelAnimators() {
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
    }

    /**
     * Logs event position 241 for this ad with the tube id; adTemplate and its tubeInfo must be
     * non-null.
     */
    public final void reportExposure() {
        int position = 241;
        AdLogEventBuilder adLogEventBuilder = AdLogEventBuilder
                .create(adInfo, position)
                .setClientParams((AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build()));
        AdLogReporter.report(adLogEventBuilder);
    }


    /**
     * Undoes startAutoHide: it drops any pending show, stops animations, hides at once without
     * calling onDismiss, and detaches the download listener once bindData has run.
     */
    public void release() {
        removeCallbacks(autoHideTask);
        cancelAnimators();
        setVisibility(View.GONE);
        if (adDownloadHelper != null) {
            adDownloadHelper.removeDownloadListener(downloadProgressView.getAppDownloadListener());
        }
    }

    /**
     * Returns early when the ad disables the big bar, so no download listener is added in that
     * case. Removing callbacks first keeps at most one show pending when this is called
     * repeatedly. bindData must have run, since adDownloadHelper is used directly.
     */
    public void startAutoHide() {
        if (!AdResponseHelper.isBigActionBarEnabled(adInfo)) {
            return;
        }
        adDownloadHelper.addDownloadListener(downloadProgressView.getAppDownloadListener());
        removeCallbacks(autoHideTask);
        postDelayed(autoHideTask, hideDelayMillis);
    }

    /**
     * The download button hands the ad to AdClickHandler with click scene 29. The close button
     * logs position 243 and then fades out. Other views are ignored here.
     */
    @Override
    public void onClick(View v) {
        if (v == downloadProgressView) {
            AdClickHandler.handle(
                    AdClickParams.create(getContext())
                            .setDownloadHelper(getAdDownloadHelper())
                            .setClickScene(29)
                            .setTubeId(adTemplate.tubeInfo.tubeId)
                            .setAdInfo(adInfo)
            );
        } else if (v == closeView) {
            int position = 243;
            AdLogEventBuilder adLogEventBuilder2 = AdLogEventBuilder
                    .create(adInfo, position)
                    .setClientParams(AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build());
            AdLogReporter.report(adLogEventBuilder2);
            hide();
        }
    }
}
