/*
 * Shows a third-party union feed ad on a detail page and drives its two action bars. onCreate
 * looks up the bars and containers, and onBind builds ActionBarNormalData from the caller's
 * template. onBind then passes the views and listeners to
 * ThirdUnionFeedAdUtils.showThirdUnionFeedAd, binds both bars hidden, and registers the attach and
 * playback listeners. Attaching the page shows both bars, and detaching releases and hides them.
 * Playback, show, click, error and close callbacks pass the ad's data to reporting helpers, and
 * download callbacks go to both bars' buttons. onCreate must run before onBind, and onUnbind
 * removes what onBind registered.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData;
import com.kwai.theater.component.feedAd.actionbar.normal.AdBigActionBar;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.response.ad.ThirdUnionFeedAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * All callbacks read mCtAdTemplate and mActionBarNormalData, which are only set in onBind, so they
 * assume a bind has happened before any listener fires.
 */
public class AdActionBarThirdUnionPresenter extends DetailBasePresenter {
    private static final String TAG = "UnionFeedAdActionBarPresenter";
    private AdBigActionBar mBigActionBar;
    private AdSmallActionBar mSmallActionBar;
    private View mDescContainer;
    private CtAdTemplate mCtAdTemplate;
    private ActionBarNormalData mActionBarNormalData;
    /**
     * Holds the last total duration passed to onMediaPlayProgress, not the playback position. The
     * pause and error reports reuse it, and it stays 0 if no progress tick came first.
     */
    private long mPlayDuration;

    private ViewGroup mBottomContentContainer;

    /**
     * Registered with the play module in onBind and removed in onUnbind, so it only reports for
     * the template currently bound.
     */
    private final VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayCompleted() {
            ThirdUnionFeedAdUtils.Companion.reportVideoCompleted(
                    mCtAdTemplate.feedAd.thirdUnionFeedAdData);
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
            Logger.d(TAG, "onMediaPlayError: " + what + " extra: " + extra);
            ThirdUnionFeedAdUtils.Companion.reportVideoError(
                    mCtAdTemplate.feedAd.thirdUnionFeedAdData,
                    mPlayDuration,
                    what,
                    extra);
        }

        @Override
        public void onMediaPlayPaused() {
            ThirdUnionFeedAdUtils.Companion.reportVideoPause(
                    mCtAdTemplate.feedAd.thirdUnionFeedAdData,
                    mPlayDuration);
        }

        @Override
        public void onMediaPlayProgress(long position, long duration) {
            // Stores the duration argument, so a tick of (3000, 15000) stores 15000. A resume
            // report with that duration is sent on every progress tick, not once per resume.
            mPlayDuration = duration;
            ThirdUnionFeedAdUtils.Companion.reportVideoResume(
                    mCtAdTemplate.feedAd.thirdUnionFeedAdData,
                    duration);
        }

        @Override
        public void onMediaPlayStart() {
            ThirdUnionFeedAdUtils.Companion.reportVideoStart(
                    mCtAdTemplate.feedAd.thirdUnionFeedAdData);
        }
    };

    private final AdSmallActionBar.SmallActionBarListener
            mSmallActionBarListener =
            new AdSmallActionBar.SmallActionBarListener() {
                @Override
                public void onAdClick(boolean fromImpJoinAnim) {
                }

                @Override
                public void onSmallWeakBarStartShow() {
                    // The flag lives on the template, not on this presenter. The show-success
                    // report is sent once per template, even if the weak bar shows again or the
                    // same template is bound again later.
                    if (!mCtAdTemplate.mHasThirdUnionReportLogShow) {
                        mCtAdTemplate.mHasThirdUnionReportLogShow = true;
                        ThirdUnionFeedAdMonitor.reportFeedAdShowSuccess(
                                mActionBarNormalData.adType,
                                mCtAdTemplate.feedAd.biddingInfos,
                                mCtAdTemplate.feedAd.thirdUnionFeedAdData.sessionId);
                    }
                }

                @Override
                public void onSmallWeakLightBarStartShow() {
                }
            };

    private final AdBigActionBar.BigActionBarListener mBigActionBarListener =
            new AdBigActionBar.BigActionBarListener() {
                @Override
                public void onAdClick() {
                }

                @Override
                public void onCloseClick() {
                    // Close reporting uses the adType from the third-party data, while the show
                    // and click monitor calls use the adType from mActionBarNormalData.
                    ThirdUnionFeedAdData feedAdData = mCtAdTemplate.feedAd.thirdUnionFeedAdData;
                    int adType = feedAdData.adType;

                    // The tube id is only attached when the caller's slide page equals
                    // "EPISODE_SLIDE"; any other page, including a null one, reports null instead.
                    AdThirdReportManager.reportAdCloseEvent(AdThirdReportManager.createReportParams(
                            ThirdUnionFeedAdUtils.Companion.getAdSource(adType),
                            ThirdUnionFeedAdUtils.Companion.getFeedPosId(adType),
                            feedAdData.ecpm,
                            feedAdData.sessionId,
                            "EPISODE_SLIDE"
                                    .equals(
                                            mCallerContext.mHomePageHelper.mSlidePage
                                    )
                                    ? mCtAdTemplate.tubeInfo.tubeId
                                    : null,
                            ThirdUnionFeedAdUtils.Companion.getLossAdInfo(mCtAdTemplate.feedAd.biddingInfos)
                    ));
                }

                // The two bars swap places. When the big bar finishes hiding, the small bar comes
                // back with only an alpha change, and showing the big bar sets the small one to
                // GONE.
                @Override
                public void onActionBarHideEnd() {
                    mSmallActionBar.showSmallActionBarOnlyWithAlpha();
                }

                @Override
                public void onActionBarShow() {
                    mSmallActionBar.setVisibility(View.GONE);
                }
            };

    private final AttachChangedListener mAttachChangedListener =
            new AttachChangedListenerAdapter() {
                // Each time the page becomes attached and selected, the description container and
                // both bars are shown again.
                @Override
                public void becomesAttachedOnPageSelected() {
                    super.becomesAttachedOnPageSelected();
                    tryShowActionBar();
                }

                // Detaching releases and hides both bars, so a later attach starts them from the
                // state tryShowActionBar sets up.
                @Override
                public void becomesDetachedOnPageSelected() {
                    super.becomesDetachedOnPageSelected();
                    resetViewStatus();
                }
            };

    /**
     * Non-download ads get null, so only download ads get a listener that forwards download state
     * to the bars.
     */
    @Nullable
    private FeedAdDownloadListener getFeedAdDownloadListener() {
        if (!mCtAdTemplate.feedAd.thirdUnionFeedAdData.isDownloadAd) {
            return null;
        }
        // Each callback sends the same event first to the small bar's button and then to the big
        // bar's action button, so both buttons show the same download state.
        return new FeedAdDownloadListener() {
            @Override
            public void onIdle() {
                mSmallActionBar.mAdBtn.getAppDownloadListener().onIdle();
                mBigActionBar.mActionbar
                        .getAppDownloadListener()
                        .onIdle();
            }

            @Override
            public void onDownloadStarted() {
                mSmallActionBar.mAdBtn.getAppDownloadListener()
                        .onDownloadStarted();
                mBigActionBar.mActionbar
                        .getAppDownloadListener()
                        .onDownloadStarted();
            }

            @Override
            public void onDownloadProgress(int progress) {
                mSmallActionBar.mAdBtn.getAppDownloadListener()
                        .onDownloadProgress(progress);
                mBigActionBar.mActionbar
                        .getAppDownloadListener()
                        .onDownloadProgress(progress);
            }

            @Override
            public void onDownloadFinished() {
                mSmallActionBar.mAdBtn.getAppDownloadListener()
                        .onDownloadFinished();
                mBigActionBar.mActionbar
                        .getAppDownloadListener()
                        .onDownloadFinished();
            }

            @Override
            public void onInstalled() {
                mSmallActionBar.mAdBtn.getAppDownloadListener()
                        .onInstalled();
                mBigActionBar.mActionbar
                        .getAppDownloadListener()
                        .onInstalled();
            }

            @Override
            public void onDownloadFailed() {
                mSmallActionBar.mAdBtn.getAppDownloadListener()
                        .onDownloadFailed();
                mBigActionBar.mActionbar
                        .getAppDownloadListener()
                        .onDownloadFailed();
            }

            // The paused progress value is passed through unchanged to both buttons, the same way
            // onDownloadProgress passes its value.
            @Override
            public void onDownloadPaused(int progress) {
                mSmallActionBar.mAdBtn.getAppDownloadListener()
                        .onDownloadPaused(progress);
                mBigActionBar.mActionbar
                        .getAppDownloadListener()
                        .onDownloadPaused(progress);
            }
        };
    }

    @NonNull
    private FeedAdInteractionListener getFeedAdInteractionListener() {
        return new FeedAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Returns early without any report if the template, its feedAd or the bidding list
                // is null. The later loop and getLossAdInfo read that list.
                if (mCtAdTemplate == null || mCtAdTemplate.feedAd == null
                        || mCtAdTemplate.feedAd.biddingInfos == null) {
                    return;
                }
                // Two reports follow, a monitor show-success event and an AdThirdReportManager
                // show event, built from the same session id.
                ThirdUnionFeedAdData feedAdData =
                        mCtAdTemplate.feedAd.thirdUnionFeedAdData;
                ThirdUnionFeedAdMonitor.reportAdUnionFeedAdShowSuccess(
                        mActionBarNormalData.adType,
                        mCtAdTemplate.feedAd.biddingInfos,
                        feedAdData.sessionId);
                int adType = feedAdData.adType;
                // The report params are built the same way as in the close and click handlers: ad
                // source and feed position id from adType, then ecpm, session id, the optional
                // tube id and the loss info from the bidding list.
                AdThirdReportManager.reportAdShowEvent(AdThirdReportManager.createReportParams(
                        ThirdUnionFeedAdUtils.Companion.getAdSource(adType),
                        ThirdUnionFeedAdUtils.Companion.getFeedPosId(adType),
                        feedAdData.ecpm,
                        feedAdData.sessionId,
                        "EPISODE_SLIDE"
                                .equals(
                                        mCallerContext.mHomePageHelper.mSlidePage
                                )
                                ? mCtAdTemplate.tubeInfo.tubeId
                                : null,
                        ThirdUnionFeedAdUtils.Companion.getLossAdInfo(mCtAdTemplate.feedAd.biddingInfos)
                ));

                // This debug line is only built in develop builds. It logs the 1-based slot number
                // (mPosition + 1), the title, the ecpm and every bidding entry in brackets.
                if (BuildConfig.isDevelopEnable) {
                    List<FeedAdBiddingInfo> biddingInfos =
                            mCtAdTemplate.feedAd.biddingInfos;
                    StringBuilder debugStrBuilder = new StringBuilder();
                    debugStrBuilder.append("onAdShow ---> ")
                            .append(mCallerContext.mPosition + 1)
                            .append(", title：")
                            .append(mActionBarNormalData.actionBarTitle)
                            .append(", ecpm：")
                            .append(
                                    CtAdTemplateHelper.getEcpm(mCtAdTemplate))
                            .append("[");
                    for (FeedAdBiddingInfo info : biddingInfos) {
                        debugStrBuilder
                                .append(info.toString())
                                .append(", ");
                    }
                    // Removes the trailing ", " from the last entry, so with two entries "a, b, "
                    // becomes "a, b". An empty list is skipped so the length is never cut below
                    // the opening "[".
                    if (!biddingInfos.isEmpty()) {
                        // 去除尾部多余的", "
                        debugStrBuilder.setLength(debugStrBuilder.length() - 2);
                    }
                    debugStrBuilder.append("]");
                    Logger.d(TAG, debugStrBuilder.toString());
                }
            }

            @Override
            public void onAdError(int code, String errorMsg) {
                // A show failure uses the session id from the third-party data and the error code
                // and message as received.
                ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                        mActionBarNormalData.adType,
                        code,
                        errorMsg,
                        mCtAdTemplate.feedAd.thirdUnionFeedAdData.sessionId);
            }

            @Override
            public void onAdClicked() {
                // A click sends two reports, a monitor click event and an AdThirdReportManager
                // click event, and then a debug log with the bar title.
                ThirdUnionFeedAdData feedAdData =
                        mCtAdTemplate.feedAd.thirdUnionFeedAdData;
                ThirdUnionFeedAdMonitor.reportFeedAdClick(
                        mActionBarNormalData.adType,
                        mCtAdTemplate.feedAd.biddingInfos,
                        feedAdData.sessionId);

                int adType = feedAdData.adType;

                AdThirdReportManager.reportAdClickEvent(
                        AdThirdReportManager.createReportParams(
                                ThirdUnionFeedAdUtils.Companion.getAdSource(adType),
                                ThirdUnionFeedAdUtils.Companion.getFeedPosId(adType),
                                feedAdData.ecpm,
                                feedAdData.sessionId,
                                "EPISODE_SLIDE"
                                        .equals(mCallerContext.mHomePageHelper.mSlidePage)
                                        ? mCtAdTemplate.tubeInfo.tubeId
                                        : null,
                                ThirdUnionFeedAdUtils.Companion.getLossAdInfo(
                                        mCtAdTemplate.feedAd.biddingInfos)));
                Logger.d(
                        TAG,
                        "onAdClicked：" + mActionBarNormalData.actionBarTitle);
            }
        };
    }

    /**
     * Releases each bar before setting it to GONE. onDestroy does the same release without the
     * hide.
     */
    private void resetViewStatus() {
        mSmallActionBar.release();
        mSmallActionBar.setVisibility(View.GONE);
        mBigActionBar.release();
        mBigActionBar.setVisibility(View.GONE);
    }

    private void tryShowActionBar() {
        // The description container is optional, so it is only made visible when the lookup in
        // onCreate found it.
        if (mDescContainer != null) {
            mDescContainer.setVisibility(View.VISIBLE);
        }
        mSmallActionBar.showActionBar();
        mBigActionBar.showActionBar();
    }

    @Override
    public void onBind() {
        super.onBind();
        // The template comes from the shared caller context on every bind, so a presenter reused
        // for another slot picks up the new ad here.
        mCtAdTemplate = mCallerContext.mAdTemplate;
        mActionBarNormalData =
                ActionBarNormalData.createFromThirdAd(mCtAdTemplate);

        // The click-view list holds one new View that was never added to a layout. The action-bar
        // views list holds the big bar's action view and the small bar's button.
        List<View> mClickViews = new ArrayList<>();
        mClickViews.add(new View(getContext()));
        List<View> actionBarViews = new ArrayList<>();
        actionBarViews.add(mBigActionBar.mActionbar);
        actionBarViews.add(mSmallActionBar.mAdBtn);
        // Clears the bars' own click listeners before handing their inner views to the third-party
        // show call.
        mBigActionBar.setOnClickListener(null);
        mSmallActionBar.setOnClickListener(null);

        FeedAdDownloadListener downloadListener = getFeedAdDownloadListener();
        FeedAdInteractionListener interactionListener =
                getFeedAdInteractionListener();
        // requireNonNull throws if the fragment's root view is not yet created, so this bind must
        // happen after the fragment has a view.
        ThirdUnionFeedAdUtils.Companion.showThirdUnionFeedAd(
                mActionBarNormalData,
                mCtAdTemplate,
                (ViewGroup) Objects.requireNonNull(mCallerContext.mKsFragment.getView()),
                mClickViews,
                actionBarViews,
                interactionListener,
                downloadListener);
        // Each bar is bound with its data and listener and then set to GONE. Bars only appear once
        // the attach callback calls tryShowActionBar.
        mSmallActionBar.bindData(mActionBarNormalData,
                mBottomContentContainer,
                mSmallActionBarListener);
        mSmallActionBar.setVisibility(View.GONE);
        mBigActionBar.bindData(mActionBarNormalData, mBigActionBarListener);
        mBigActionBar.setVisibility(View.GONE);

        // Adds the listeners that onUnbind removes. Without that removal, a rebind would register
        // the same listener objects again.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(
                mVideoPlayStateListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All views come from this presenter's root in onCreate. onBind and the listeners use the
        // bars directly, so both bar ids must be present in the layout.
        mDescContainer = findViewById(R.id.transitions_container);
        mBottomContentContainer = (ViewGroup) findViewById(
                R.id.ksad_bottom_content_container);
        mSmallActionBar = ((AdSmallActionBar) findViewById(
                R.id.slide_detail_ad_small_bar));
        mBigActionBar = (AdBigActionBar) findViewById(
                R.id.slide_detail_ad_big_action_bar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both bars at destroy time without hiding them.
        mSmallActionBar.release();
        mBigActionBar.release();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removes the two listeners added in onBind, then calls unregisterViewForInteraction for
        // the template that was bound.
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(
                mVideoPlayStateListener);

        ThirdUnionFeedAdUtils.Companion.unregisterViewForInteraction(mCtAdTemplate);
    }
}
