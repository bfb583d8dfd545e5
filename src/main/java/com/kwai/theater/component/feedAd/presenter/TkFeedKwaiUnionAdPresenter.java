/*
 * Shows a union ad on a detail page through a template-rendered card, and falls back to native
 * action bars when that template fails to load. onCreate wraps TkCardKwaiUnionPresenter in a child
 * presenter and hands it the load and small-bar listeners, and onBind and onUnbind drive that
 * child and reset the fallback. A load failure runs handleTkAdFailed, which shows the landscape
 * card or the small action bar, and a later success hides them again. The mHasHandleError flag
 * links these two paths, and the fallback views report shows and clicks through logAdShow and
 * logAdClick.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.report.AdReportHelper;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.report.ExtDataBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.download.helper.AdClickHelper;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.actionbar.normal.LandscapeAdDefaultCard;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TkFeedKwaiUnionAdPresenter extends DetailBasePresenter {

    @Nullable
    private DetailInfo mDetailInfo;
    @Nullable
    private AdTemplate mUnionAdTemplate;
    @Nullable
    private ActionBarNormalData mActionBarNormalData;
    /**
     * True while the fallback is up for the current bind. It stops handleTkAdFailed from running
     * twice and tells onTkLoadSuccess to undo the fallback; onBind and a late success clear it.
     */
    @NotNull
    private AtomicBoolean mHasHandleError;
    /**
     * elapsedRealtime when the fallback starts, sent with the render-succeed report as its start
     * time.
     */
    private long mStartTime;
    @Nullable
    private ViewGroup mBottomContentContainer;
    @Nullable
    private Presenter mPresenter;
    @Nullable
    private AdSmallActionBar mSmallActionBar;
    /**
     * Cast in onCreate and then used with no null check in onBind, handleTkAdFailed and
     * onTkLoadSuccess, so the layout needs slide_detail_hor_ad_default_card.
     */
    private LandscapeAdDefaultCard mLandscapeAdDefaultCard;

    /**
     * Posts each request as a SmallBarRunnable to the UI thread, because that runnable changes
     * view alpha and visibility.
     */
    @NotNull
    private WebCardSetSmallBarHandler.SmallBarListener mSmallBarListener;

    /**
     * Given to the child template presenter in onCreate and set to null in onDestroy.
     */
    @Nullable
    private AdTkLoadListener mAdTkLoadListener;

    @NotNull
    private AdSmallActionBar.SmallActionBarListener mSmallActionBarListener;

    @NotNull
    private LandscapeAdDefaultCard.HorizontalActionBarListener mHorizontalActionBarListener;

    @NotNull
    private String TAG;

    /**
     * Each method first asks PatchProxy whether it handled the call and returns at once if so; in
     * the constructor that early return leaves every listener field unset.
     */
    public TkFeedKwaiUnionAdPresenter() {
        if (PatchProxy.applyVoid(this, TkFeedKwaiUnionAdPresenter.class, "1")) {
            return;
        }
        TAG = "TkFeedKwaiUnionAdPresenter";
        mHasHandleError = new AtomicBoolean(false);
        mSmallBarListener = smallBarData -> {
            if (PatchProxy.applyVoidTwoRefsWithListener(this, smallBarData,
                    null, TkFeedKwaiUnionAdPresenter.class, "12")) {
                return;
            }
            Utils.postOnUiThread(new SmallBarRunnable(this, smallBarData));
            PatchProxy.onMethodExit(TkFeedKwaiUnionAdPresenter.class, "12");
        };

        mAdTkLoadListener = new AdTkLoadListener() {
            @Override
            public void onTkLoadFailed(@NotNull String templateId, @NotNull String tkReaderScene) {
                if (PatchProxy.applyVoidTwoRefs(templateId, tkReaderScene, this,
                        getClass(), "1")) {
                    return;
                }
                // Repeated failures do nothing more, because handleTkAdFailed checks the flag.
                handleTkAdFailed();
            }

            @Override
            public void onTkLoadSuccess(@NotNull String templateId, long loadStartTime, long loadEndTime, long renderCostTime) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(templateId, Long.valueOf(loadStartTime), Long.valueOf(loadEndTime), Long.valueOf(renderCostTime), this, getClass(), "2")) {
                    return;
                }
                // the template rendered after the fallback bar was shown: drop the fallback again
                if (mHasHandleError.get()) {
                    AdSmallActionBar adSmallActionBar = mSmallActionBar;
                    if (null != adSmallActionBar) {
                        adSmallActionBar.setForbidHidde(true);
                    }
                    // Clearing the flag lets a later failure in the same bind bring the fallback
                    // back.
                    mHasHandleError.set(false);
                    AdSmallActionBar adSmallActionBar2 = mSmallActionBar;
                    if (null != adSmallActionBar2) {
                        adSmallActionBar2.setVisibility(View.GONE);
                    }
                    mLandscapeAdDefaultCard.setVisibility(View.GONE);
                    findViewById(R.id.ksad_photo_detail_bottom_toolbar).setVisibility(View.GONE);
                }
            }
        };

        // The weak bar's show reports as a small-bar show (808), the weak-light bar's as a normal
        // show (729), and a click passes isDirect on as the small-bar flag.
        mSmallActionBarListener = new AdSmallActionBar.SmallActionBarListener() {
            @Override
            public void onSmallWeakBarStartShow() {
                if (PatchProxy.applyVoid(this,
                        getClass(), "1")) {
                    return;
                }
                logAdShow(true);
            }

            @Override
            public void onSmallWeakLightBarStartShow() {
                if (PatchProxy.applyVoid(this,
                        getClass(), "2")) {
                    return;
                }
                logAdShow(false);
            }

            @Override
            public void onAdClick(boolean isDirect) {
                if (PatchProxy.applyVoidBoolean(getClass(),
                        "3", this, isDirect)) {
                    return;
                }
                logAdClick(isDirect);
            }
        };

        // The landscape card always takes the non-small-bar path: show action 729 and click type
        // 1.
        mHorizontalActionBarListener = new LandscapeAdDefaultCard.HorizontalActionBarListener() {
            @Override
            public void onAdShow() {
                if (PatchProxy.applyVoid(this,
                        getClass(), "1")) {
                    return;
                }
                logAdShow(false);
            }

            @Override
            public void onAdClick() {
                if (PatchProxy.applyVoid(this,
                        getClass(), "2")) {
                    return;
                }
                logAdClick(false);
            }
        };
    }

    /**
     * Builds the native fallback at most once per bind. Landscape binds and shows the horizontal
     * default card; portrait first restores the bottom area and then binds and shows the small
     * action bar there.
     */
    private void handleTkAdFailed() {
        if (PatchProxy.applyVoid(this, TkFeedKwaiUnionAdPresenter.class, "2")) {
            return;
        }
        // A second failure before a success or a rebind returns here with no report and no view
        // changes.
        if (mHasHandleError.get()) {
            return;
        }
        if (!mCallerContext.mHomePageHelper.mIsLandscape) {
            showBottomArea();
        }
        // The flag is set before any view work, so a success that arrives afterwards undoes this
        // fallback.
        mHasHandleError.set(true);
        mStartTime = SystemClock.elapsedRealtime();
        DetailInfo detailInfo = mCallerContext.mAdTemplate;
        // The start and succeed reports surround the fallback render with the same arguments, and
        // the succeed report is sent even when no action bar data could be built.
        AdFeedMonitor.reportActionBarRenderStart(detailInfo, "", 5, true);
        findViewById(R.id.feed_ad_action_container).setVisibility(View.GONE);
        findViewById(R.id.feed_ad_card_container).setVisibility(View.GONE);
        // Rebuilt from the caller context's ad template, replacing the data onBind built, and also
        // read by logAdClick; if it comes back null, no fallback view is bound or shown.
        this.mActionBarNormalData = ActionBarNormalData.createFromUnionAd(mCallerContext.mAdTemplate.adTemplate);
        ActionBarNormalData actionBarNormalData = this.mActionBarNormalData;
        if (actionBarNormalData != null) {
            if (mCallerContext.mHomePageHelper.mIsLandscape) {
                LandscapeAdDefaultCard landscapeAdDefaultCard = this.mLandscapeAdDefaultCard;
                landscapeAdDefaultCard.bindData(actionBarNormalData, mHorizontalActionBarListener);
                landscapeAdDefaultCard.show();
                landscapeAdDefaultCard.initClickListener();
            } else {
                // Each step reads mSmallActionBar again and is skipped when the layout has none.
                // The order is: make visible, bind into mBottomContentContainer, setForbidHidde,
                // showActionBar, then wire the clicks.
                AdSmallActionBar adSmallActionBar = mSmallActionBar;
                if (null != adSmallActionBar) {
                    adSmallActionBar.setVisibility(View.VISIBLE);
                }
                AdSmallActionBar adSmallActionBar2 = mSmallActionBar;
                if (null != adSmallActionBar2) {
                    adSmallActionBar2.bindData(actionBarNormalData, mBottomContentContainer, mSmallActionBarListener);
                }
                AdSmallActionBar adSmallActionBar3 = mSmallActionBar;
                if (null != adSmallActionBar3) {
                    adSmallActionBar3.setForbidHidde(true);
                }
                AdSmallActionBar adSmallActionBar4 = mSmallActionBar;
                if (null != adSmallActionBar4) {
                    adSmallActionBar4.showActionBar();
                }
                AdSmallActionBar adSmallActionBar5 = mSmallActionBar;
                if (null != adSmallActionBar5) {
                    adSmallActionBar5.initClickListener();
                }
            }
        }
        DetailInfo adTemplate = mCallerContext.mAdTemplate;
        AdFeedMonitor.reportActionBarRenderSucceed(adTemplate, "", 5, true, mStartTime);
    }

    /**
     * Portrait layout for the fallback and after unbind: the template containers and the big
     * action bar are gone, and the bottom content and the toolbar are visible.
     */
    private void showBottomArea() {
        if (PatchProxy.applyVoid(this, TkFeedKwaiUnionAdPresenter.class, "9")) {
            return;
        }
        findViewById(R.id.feed_ad_action_container).setVisibility(View.GONE);
        findViewById(R.id.feed_ad_card_container).setVisibility(View.GONE);
        findViewById(R.id.ksad_bottom_content_container).setVisibility(View.VISIBLE);
        findViewById(R.id.slide_detail_ad_big_action_bar).setVisibility(View.GONE);
        findViewById(R.id.ksad_photo_detail_bottom_toolbar).setVisibility(View.VISIBLE);
    }

    /**
     * Hides every bottom ad view so the template card has the bottom region to itself.
     */
    private void hideBottomArea() {
        if (PatchProxy.applyVoid(this, TkFeedKwaiUnionAdPresenter.class, "8")) {
            return;
        }
        findViewById(R.id.feed_ad_action_container).setVisibility(View.GONE);
        findViewById(R.id.feed_ad_card_container).setVisibility(View.GONE);
        findViewById(R.id.ksad_bottom_content_container).setVisibility(View.GONE);
        findViewById(R.id.slide_detail_ad_big_action_bar).setVisibility(View.GONE);
        findViewById(R.id.ksad_photo_detail_bottom_toolbar).setVisibility(View.GONE);
    }

    /**
     * Looks up the fallback views once and starts both hidden. It then builds the child presenter
     * and creates it on this presenter's root view, so the template card shares this layout and is
     * ready for onBind.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TkFeedKwaiUnionAdPresenter.class, "3")) {
            return;
        }
        super.onCreate();
        mBottomContentContainer = (ViewGroup) findViewById(R.id.ksad_bottom_content_container);
        mSmallActionBar = (AdSmallActionBar) findViewById(R.id.slide_detail_ad_small_bar);
        View cardView = findViewById(R.id.slide_detail_hor_ad_default_card);
        LandscapeAdDefaultCard landscapeAdDefaultCard = (LandscapeAdDefaultCard) cardView;
        this.mLandscapeAdDefaultCard = landscapeAdDefaultCard;
        landscapeAdDefaultCard.setVisibility(View.GONE);
        AdSmallActionBar adSmallActionBar = this.mSmallActionBar;
        if (null != adSmallActionBar) {
            adSmallActionBar.setForbidHidde(true);
        }
        AdSmallActionBar adSmallActionBar2 = this.mSmallActionBar;
        if (null != adSmallActionBar2) {
            adSmallActionBar2.setVisibility(View.GONE);
        }
        Presenter presenter = new Presenter();
        this.mPresenter = presenter;
        presenter.addPresenter(new TkCardKwaiUnionPresenter(mAdTkLoadListener, mSmallBarListener));
        Presenter presenter2 = this.mPresenter;
        if (presenter2 != null) {
            presenter2.create(getRootView());
        }
    }

    /**
     * Readies a new item: clears the flag, hides both fallback views, binds the template card,
     * derives the union ad and its action bar data, and then hides the bottom area.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TkFeedKwaiUnionAdPresenter.class, "4")) {
            return;
        }
        super.onBind();
        this.mDetailInfo = mCallerContext.mAdTemplate;
        // Clearing the flag here lets this item's own load failure show the fallback, even if the
        // previous item had one.
        mHasHandleError.set(false);
        AdSmallActionBar adSmallActionBar = mSmallActionBar;
        if (null != adSmallActionBar) {
            adSmallActionBar.setForbidHidde(true);
        }
        AdSmallActionBar adSmallActionBar2 = mSmallActionBar;
        if (null != adSmallActionBar2) {
            adSmallActionBar2.setVisibility(View.GONE);
        }
        LandscapeAdDefaultCard landscapeAdDefaultCard = this.mLandscapeAdDefaultCard;
        landscapeAdDefaultCard.setVisibility(View.GONE);
        Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.bind(mCallerContext);
        }

        DetailInfo detailInfo = this.mDetailInfo;
        if (detailInfo != null) {
            // When mDetailInfo is null, both fields keep the values from the previous bind.
            this.mUnionAdTemplate = DetailInfoHelper.getUnionAd(detailInfo);
            this.mActionBarNormalData = ActionBarNormalData.createFromUnionAd(this.mUnionAdTemplate);
        }
        // Runs after the child is bound, so the bottom region stays empty until a failure calls
        // showBottomArea.
        hideBottomArea();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TkFeedKwaiUnionAdPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        Presenter presenter = this.mPresenter;
        if (presenter != null) {
            presenter.unbind();
        }
        // After unbind, the bottom content and the toolbar are left visible and the template
        // containers hidden.
        showBottomArea();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, TkFeedKwaiUnionAdPresenter.class, "6")) {
            return;
        }
        super.onDestroy();
        Presenter presenter = this.mPresenter;
        if (presenter != null) {
            presenter.destroy();
        }
        this.mAdTkLoadListener = null;
    }

    /**
     * Reports a show on the bound detail's ad template with the union extra data, and reports
     * nothing when no detail is bound. For example, isSmallBar true sends 808 and false sends 729.
     */
    private void logAdShow(boolean isSmallBar) {
        if (PatchProxy.applyVoidBoolean(TkFeedKwaiUnionAdPresenter.class, "10", this, isSmallBar)) {
            return;
        }
        DetailInfo detailInfo = this.mDetailInfo;
        if (null != detailInfo) {
            AdReportHelper.reportAdAction(detailInfo.adTemplate, isSmallBar ? 808 : 729, new ReportParams().setExtData(appendUnionExtData()).build());
        }
    }

    /**
     * Combines the bound detail's tube id, or an empty string when the detail or its tube info is
     * missing, with the jump source of the caller context's slide scene.
     */
    private String appendUnionExtData() {
        Object result = PatchProxy.apply(this, TkFeedKwaiUnionAdPresenter.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        ExtDataBuilder extDataBuilder = ExtDataBuilder.create();
        DetailInfo detailInfo = this.mDetailInfo;
        String tubeId = null;
        if (detailInfo != null) {
            TubeInfo tubeInfo = detailInfo.tubeInfo;
            if (tubeInfo != null) {
                tubeId = tubeInfo.tubeId;
            }
        }
        return extDataBuilder.setTubeId(tubeId == null ? "" : tubeId).setJumpSource(mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource).build();
    }

    /**
     * The click always reaches AdFeedMonitor, but it is handled only when action bar data exists;
     * isSmallBar true sets item click type 51 and false sets 1.
     */
    private void logAdClick(boolean isSmallBar) {
        if (PatchProxy.applyVoidBoolean(TkFeedKwaiUnionAdPresenter.class, "11", this, isSmallBar)) {
            return;
        }
        DetailInfo detailInfo = mCallerContext.mAdTemplate;
        AdFeedMonitor.reportConvertAdUserClicked(detailInfo, 5, true);
        ActionBarNormalData actionBarNormalData = this.mActionBarNormalData;
        if (actionBarNormalData != null) {
            // The click targets mUnionAdTemplate from onBind, while its download helper comes from
            // mActionBarNormalData, which handleTkAdFailed may have rebuilt from the caller
            // context's ad template.
            AdClickHelper.handlerAdClick(AdClickHelper.AdClickConfig.obtain(getContext()).setAdTemplate(mUnionAdTemplate).setApkDownloadHelper(actionBarNormalData.unionAdDownloadHelper).setNeedReport(true)
                    .setEnablePauseByView(true).setCloseCompliance(true).setIsLandscape(mCallerContext.mHomePageHelper.mIsLandscape)
                    .setClientParams(new ReportParams()
                            .setItemClickType(isSmallBar ? 51 : 1)
                            .setExtData(appendUnionExtData())
                            .build()));
        }
    }
}
