/*
 * Runs the detail page of a feed ad by hosting two child presenters, a Tk action bar and a Tk
 * card, which both report through one shared load listener. When either one fails to load, the
 * native fallback is shown instead: the small action bar in portrait or the default landscape card
 * in landscape. A later Tk success hides that fallback again. Bind and unbind hide the bottom
 * area, and later restore it, when the ad neither shows that area nor has a Tk action bar.
 * onCreate must run first, because it looks up the views and builds the child presenters that
 * onBind relies on.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.actionbar.normal.LandscapeAdDefaultCard;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TkFeedAdPresenter extends DetailBasePresenter {
    private Presenter mPresenter;
    private ViewGroup mBottomContentContainer;
    private AdSmallActionBar mSmallActionBar;
    private LandscapeAdDefaultCard mLandscapeAdDefaultCard;
    /**
     * Marks that the fallback is on screen for the current binding. Both child presenters report
     * through one listener, so this flag keeps a second failure from rebuilding the fallback. It
     * is cleared in onBind and by a later Tk success.
     */
    private AtomicBoolean mHasHandleError = new AtomicBoolean(false);
    /**
     * Filled only in handleTkAdFailed. logAdClick reads its adDownloadHelper, so clicks are only
     * expected from the fallback views that were bound with this data.
     */
    private ActionBarNormalData mActionBarNormalData;
    /**
     * Elapsed realtime taken when the fallback starts. The render-succeed report receives it at
     * the end of handleTkAdFailed.
     */
    private long mStartTime;
    /**
     * Kept from onBind so that onUnbind tests the same ad's flags that onBind tested when deciding
     * to hide the bottom area.
     */
    private KwaiAdInfo mKwaiAdInfo;
    /**
     * Given to TkCardPresenter. The animation and visibility work is posted through
     * Utils.postOnUiThread, so the view changes run there whichever thread calls
     * updateHeaderBarStatus.
     */
    private WebCardSetSmallBarHandler.SmallBarListener mSmallBarListener =
            new WebCardSetSmallBarHandler.SmallBarListener() {
                @Override
                public void updateHeaderBarStatus(
                        final WebCardSetSmallBarHandler.SmallBarData smallBarData) {
                    Utils.postOnUiThread(
                            new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    ObjectAnimator objectAnimator;
                                    // A visibility of 1 fades the action container in from alpha 0
                                    // to 1. Any other value fades it out from 1 to 0.
                                    if (smallBarData.visibility == 1) {
                                        objectAnimator =
                                                ObjectAnimator.ofFloat(
                                                        findViewById(R.id.feed_ad_action_container),
                                                        "alpha",
                                                        0.0f,
                                                        1.0f);
                                    } else {
                                        objectAnimator =
                                                ObjectAnimator.ofFloat(
                                                        findViewById(R.id.feed_ad_action_container),
                                                        "alpha",
                                                        1.0f,
                                                        0.0f);
                                    }
                                    // Either fade lasts 300 ms with an accelerating curve.
                                    objectAnimator.setDuration(300L);
                                    objectAnimator.setInterpolator(new AccelerateInterpolator());
                                    objectAnimator.start();
                                    // Unlike the fade, the author-name and transitions containers
                                    // switch at once between VISIBLE and INVISIBLE, so they keep
                                    // their layout space. Each is null-checked and changed only
                                    // when it is in the opposite state, so a GONE view is left
                                    // untouched.
                                    if (smallBarData.visibility == 1) {
                                        if (findViewById(R.id.ksad_bottom_author_name_container)
                                                        != null
                                                && findViewById(
                                                                        R.id
                                                                                .ksad_bottom_author_name_container)
                                                                .getVisibility()
                                                        == View.INVISIBLE) {
                                            findViewById(R.id.ksad_bottom_author_name_container)
                                                    .setVisibility(View.VISIBLE);
                                        }
                                        if (findViewById(R.id.transitions_container) != null
                                                && findViewById(R.id.transitions_container)
                                                                .getVisibility()
                                                        == View.INVISIBLE) {
                                            findViewById(R.id.transitions_container)
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (findViewById(R.id.ksad_bottom_author_name_container)
                                                        != null
                                                && findViewById(
                                                                        R.id
                                                                                .ksad_bottom_author_name_container)
                                                                .getVisibility()
                                                        == View.VISIBLE) {
                                            findViewById(R.id.ksad_bottom_author_name_container)
                                                    .setVisibility(View.INVISIBLE);
                                        }
                                        if (findViewById(R.id.transitions_container) != null
                                                && findViewById(R.id.transitions_container)
                                                                .getVisibility()
                                                        == View.VISIBLE) {
                                            findViewById(R.id.transitions_container)
                                                    .setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            });
                }
            };
    /**
     * Shared by both child presenters, so a failure from either one leads to the same fallback.
     */
    private AdTkLoadListener mAdTkLoadListener =
            new AdTkLoadListener() {
                @Override
                public void onTkLoadFailed(String errorCode, String errorMsg) {
                    // Safe to reach more than once: handleTkAdFailed returns early once the
                    // fallback is already shown.
                    handleTkAdFailed();
                }

                @Override
                public void onTkLoadSuccess(
                        String trackId,
                        long seqId,
                        long tkTimestamp,
                        long monitorScene) {
                    // A Tk success after an earlier failure takes back the native fallback: the
                    // small bar, the landscape card and the bottom toolbar are hidden, and the
                    // flag is reset so a later failure can fall back again.
                    if (mHasHandleError.get()) {
                        mSmallActionBar.setForbidHidde(true);
                        mHasHandleError.set(false);
                        mSmallActionBar.setVisibility(View.GONE);
                        mLandscapeAdDefaultCard.setVisibility(View.GONE);
                        // In portrait the fallback made this toolbar visible through
                        // showBottomArea. It is hidden here together with the small bar and card.
                        findViewById(R.id.ksad_photo_detail_bottom_toolbar)
                                .setVisibility(View.GONE);
                    }
                }
            };
    /**
     * Show events from the small bar are logged as action 808 for the weak bar and 729 for the
     * light bar. Clicks pass on whether the video is vertical.
     */
    private AdSmallActionBar.SmallActionBarListener mSmallActionBarListener =
            new AdSmallActionBar.SmallActionBarListener() {
                @Override
                public void onSmallWeakBarStartShow() {
                    logAdShow(true);
                }

                @Override
                public void onSmallWeakLightBarStartShow() {
                    logAdShow(false);
                }

                @Override
                public void onAdClick(boolean isVerticalVideo) {
                    logAdClick(isVerticalVideo);
                }
            };
    /**
     * The landscape card always logs as non-vertical, so its show uses action 729 and its click
     * uses item click type 1.
     */
    private LandscapeAdDefaultCard.HorizontalActionBarListener mHorizontalActionBarListener =
            new LandscapeAdDefaultCard.HorizontalActionBarListener() {
                @Override
                public void onAdShow() {
                    logAdShow(false);
                }

                @Override
                public void onAdClick() {
                    logAdClick(false);
                }
            };

    // Tk 加载失败时降级展示原生 actionBar
    private void handleTkAdFailed() {
        // A duplicate failure report, for example from the card after the action bar already
        // failed, returns here with no second render report.
        if (mHasHandleError.get()) {
            return;
        }
        // Only portrait reveals the bottom content container and toolbar. The small bar is bound
        // into that container below, while landscape uses its own card.
        if (!mCallerContext.mHomePageHelper.mIsLandscape) {
            showBottomArea();
        }
        // The flag is set before any rendering, so a failure reported again while the fallback is
        // being built is ignored.
        mHasHandleError.set(true);
        mStartTime = SystemClock.elapsedRealtime();
        // Opens a render measurement that the succeed report at the end closes, using the same
        // template, scene arguments and mStartTime.
        AdFeedMonitor.reportActionBarRenderStart(
                mCallerContext.mAdTemplate, "", 5, true);
        // Both Tk containers are hidden so that the fallback does not show alongside a partly
        // loaded Tk view.
        findViewById(R.id.feed_ad_action_container).setVisibility(View.GONE);
        findViewById(R.id.feed_ad_card_container).setVisibility(View.GONE);

        // The fallback data is built from the ad info at the moment of failure and is shared with
        // logAdClick.
        mActionBarNormalData =
                ActionBarNormalData.createFromKwaiAd(
                        DetailInfoHelper.getAdInfo2(mCallerContext.mAdTemplate));
        if (mCallerContext.mHomePageHelper.mIsLandscape) {
            mLandscapeAdDefaultCard.bindData(mActionBarNormalData, mHorizontalActionBarListener);
            mLandscapeAdDefaultCard.show();
            mLandscapeAdDefaultCard.initClickListener();
        } else {
            // Made visible before binding, then given mBottomContentContainer along with the
            // listener that reports its show and click events.
            mSmallActionBar.setVisibility(View.VISIBLE);
            mSmallActionBar.bindData(
                    mActionBarNormalData, mBottomContentContainer, mSmallActionBarListener);
            mSmallActionBar.setForbidHidde(true);
            mSmallActionBar.showActionBar();
            mSmallActionBar.initClickListener();
        }
        AdFeedMonitor.reportActionBarRenderSucceed(
                mCallerContext.mAdTemplate, "", 5, true, mStartTime);
    }

    /**
     * Differs from showBottomArea only in the bottom content container and the toolbar, which are
     * GONE here and VISIBLE there. The Tk containers and the big action bar are GONE in both.
     */
    private void hideBottomArea() {
        findViewById(R.id.feed_ad_action_container).setVisibility(View.GONE);
        findViewById(R.id.feed_ad_card_container).setVisibility(View.GONE);
        findViewById(R.id.ksad_bottom_content_container).setVisibility(View.GONE);
        findViewById(R.id.slide_detail_ad_big_action_bar).setVisibility(View.GONE);
        findViewById(R.id.ksad_photo_detail_bottom_toolbar).setVisibility(View.GONE);
    }

    /**
     * Reports the click to AdFeedMonitor and then hands the conversion to AdConvertHelper. The
     * item click type is 51 for a vertical video and 1 otherwise; for example, a landscape card
     * click passes false and sends 1. It needs mActionBarNormalData, which handleTkAdFailed sets.
     */
    private void logAdClick(boolean isVerticalVideo) {
        AdFeedMonitor.reportConvertAdUserClicked(mCallerContext.mAdTemplate, 5, true);
        KwaiAdInfo adInfo = DetailInfoHelper.getAdInfo2(mCallerContext.mAdTemplate);
        AdConvertHelper.handlerAdClick(
                AdConvertConfig.obtain(getContext())
                        .setAdDownloadHelper(mActionBarNormalData.adDownloadHelper)
                        .setItemClickType(isVerticalVideo ? 51 : 1)
                        .setTubeId(mCallerContext.mAdTemplate.tubeInfo.tubeId)
                        .setAdInfo(adInfo)
                        .setIsLandscape(mCallerContext.mHomePageHelper.mIsLandscape));
    }

    /**
     * Builds an ad log of action 808 for a vertical video and 729 otherwise, and uses the tube id
     * as the serial id in the extra data.
     */
    private void logAdShow(boolean isVerticalVideo) {
        AdLogMetaData logMetaData = AdLogMetaData.obtainActionType(
                        DetailInfoHelper.getAdInfo2(mCallerContext.mAdTemplate),
                        isVerticalVideo ? 808 : 729)
                .setExtData(
                        AdLogExpParam.obtain()
                                .setSerialId(mCallerContext.mAdTemplate.tubeInfo.tubeId)
                                .build());
        AdPbReportManager.reportAdlog(logMetaData);
    }

    /**
     * Keeps the Tk containers and the big bar GONE while it opens the bottom content and toolbar
     * used by the native small bar.
     */
    private void showBottomArea() {
        findViewById(R.id.feed_ad_action_container).setVisibility(View.GONE);
        findViewById(R.id.feed_ad_card_container).setVisibility(View.GONE);
        findViewById(R.id.ksad_bottom_content_container).setVisibility(View.VISIBLE);
        findViewById(R.id.slide_detail_ad_big_action_bar).setVisibility(View.GONE);
        findViewById(R.id.ksad_photo_detail_bottom_toolbar).setVisibility(View.VISIBLE);
    }

    /**
     * The fallback views and flag are reset before the child presenters bind, so any failure they
     * report afterwards builds the fallback again for the new ad.
     */
    @Override
    public void onBind() {
        super.onBind();
        mSmallActionBar.setForbidHidde(true);
        mSmallActionBar.setVisibility(View.GONE);
        mLandscapeAdDefaultCard.setVisibility(View.GONE);
        mHasHandleError.set(false);
        mPresenter.bind(mCallerContext);
        mKwaiAdInfo = DetailInfoHelper.getAdInfo2(mCallerContext.mAdTemplate);
        // The bottom area is hidden only when the ad neither asks for it nor has a Tk action bar.
        // onUnbind tests the same condition to undo this.
        if (!AdInfo2Helper.showFeedAdBottomArea(mKwaiAdInfo)
                && !AdInfo2Helper.hasTkActionBar(mKwaiAdInfo)) {
            hideBottomArea();
        }
    }

    /**
     * Views are looked up once here. Both child presenters are built on the root view with the
     * shared load listener, and the card presenter also gets the small-bar listener. onBind
     * depends on mSmallActionBar and mPresenter existing.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mBottomContentContainer =
                (ViewGroup) findViewById(R.id.ksad_bottom_content_container);
        mSmallActionBar = (AdSmallActionBar) findViewById(R.id.slide_detail_ad_small_bar);
        mSmallActionBar.setForbidHidde(true);
        mSmallActionBar.setVisibility(View.GONE);
        mLandscapeAdDefaultCard =
                (LandscapeAdDefaultCard) findViewById(R.id.slide_detail_hor_ad_default_card);
        mLandscapeAdDefaultCard.setVisibility(View.GONE);
        mPresenter = new Presenter();
        mPresenter.addPresenter(new TkActionBarPresenter(mAdTkLoadListener));
        mPresenter.addPresenter(new TkCardPresenter(mAdTkLoadListener, mSmallBarListener));
        mPresenter.create(getRootView());
    }

    /**
     * Destroys the child presenters and then clears this presenter's reference to the load
     * listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        mAdTkLoadListener = null;
    }

    /**
     * Unbinds the children, then restores the bottom area if onBind hid it. The test uses
     * mKwaiAdInfo saved at bind time, so the view is reset before it is reused for another ad.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        mPresenter.unbind();
        if (!AdInfo2Helper.showFeedAdBottomArea(mKwaiAdInfo)
                && !AdInfo2Helper.hasTkActionBar(mKwaiAdInfo)) {
            showBottomArea();
        }
    }
}
