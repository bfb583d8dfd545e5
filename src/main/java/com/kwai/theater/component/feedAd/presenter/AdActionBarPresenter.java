/*
 * Presenter that shows the conversion action bar for a feed ad page: a landscape card, or a small
 * and a big bar in portrait. onCreate finds the views. onBind picks the Kwai or union source,
 * builds ActionBarNormalData, binds the bars while keeping them hidden, and registers an attach
 * listener. Attaching the page shows the bars and reports render success with the bind time, and
 * detaching releases them. Clicks, impressions and closes are routed by
 * mActionBarNormalData.adType: 2 goes through AdConvertHelper and AdPbReportManager, and 1 goes
 * through AdClickHelper and AdReportHelper. The landscape flag is read again at each step, so it
 * must stay the same from bind to destroy, or the wrong views get released.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.report.AdReportHelper;
import com.kwad.sdk.core.report.ExtDataBuilder;
import com.kwad.sdk.core.report.ReportParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.core.download.helper.AdClickHelper;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData;
import com.kwai.theater.component.feedAd.actionbar.normal.AdBigActionBar;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.actionbar.normal.LandscapeAdDefaultCard;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class AdActionBarPresenter extends DetailBasePresenter {

    /**
     * Taken from the caller context on each bind; its tubeInfo must be non-null on the Kwai click,
     * impression and ext-data paths.
     */
    private DetailInfo mDetailInfo;
    /**
     * Set only when the bound DetailInfo is a union feed ad.
     */
    private AdTemplate mUnionAdTemplate;
    /**
     * Set only when the bound DetailInfo is a Kwai feed ad.
     */
    private KwaiAdInfo mAdInfo;

    private AdBigActionBar mBigActionBar;
    private AdSmallActionBar mSmallActionBar;
    private LandscapeAdDefaultCard mLandscapeAdDefaultCard;
    private View mDescContainer;
    private ViewGroup mBottomContentContainer;

    /**
     * Click, impression and close handling all read adType from this object, so onBind must have
     * set it before any listener fires.
     */
    private ActionBarNormalData mActionBarNormalData;

    /**
     * 绑定时刻，用于上报 ActionBar 渲染成功
     */
    private long mStartShowTime;

    /**
     * The listeners read the presenter's fields at call time rather than copying them, so after
     * each bind they act on the current ad.
     */
    public AdActionBarPresenter() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "1")) {
            return;
        }

        mSmallActionBarListener = new AdSmallActionBar.SmallActionBarListener() {
            @Override
            public void onAdClick(boolean isCoverClick) {
                if (PatchProxy.applyVoidBoolean(getClass(), "3", this, isCoverClick)) {
                    return;
                }
                // A cover click is reported with item click type 51 and any other small-bar click
                // with 1, and both go through the same handler.
                int itemClickType = isCoverClick ? 51 : 1;
                handleAdClick(itemClickType);
            }

            @Override
            public void onSmallWeakBarStartShow() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                reportAdImpression(808);
            }

            @Override
            public void onSmallWeakLightBarStartShow() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                reportAdImpression(729);
            }
        };

        mBigActionBarListener = new AdBigActionBar.BigActionBarListener() {
            @Override
            public void onActionBarShow() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Showing the big bar hides the small one, and when the big bar finishes hiding
                // the small bar fades back in.
                mSmallActionBar.setVisibility(View.GONE);
                reportAdImpression(241);
            }

            // 大 Bar 消失
            @Override
            public void onActionBarHideEnd() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                mSmallActionBar.showSmallActionBarOnlyWithAlpha();
            }

            @Override
            public void onAdClick() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                handleAdClick(29);
            }

            @Override
            public void onCloseClick() {
                if (PatchProxy.applyVoid(this, getClass(), "4")) {
                    return;
                }
                reportCardClose();
            }
        };

        mHorizontalActionBarListener = new LandscapeAdDefaultCard.HorizontalActionBarListener() {
            @Override
            public void onAdClick() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                handleAdClick(1);
            }

            // 在 LandscapeAdDefaultCard 显示时回调
            @Override
            public void onAdShow() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                reportAdImpression(729);
            }
        };

        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }

                super.becomesAttachedOnPageSelected();
                // Pages that are neither Kwai nor union feed ads get no action bar and no
                // render-success report. For the others, the report carries mStartShowTime taken
                // in onBind.
                if (DetailInfoHelper.isKwaiFeedAd(mDetailInfo)
                        || DetailInfoHelper.isUnionFeedAd(mDetailInfo)) {
                    tryShowActionBar();
                    AdFeedMonitor.reportActionBarRenderSucceed(
                            mDetailInfo,
                            "",
                            6,
                            true,
                            mStartShowTime);
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }

                super.becomesDetachedOnPageSelected();
                // Detaching releases the bars so a later attach starts from a hidden state.
                resetViewStatus();
            }
        };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "2")) {
            return;
        }

        super.onCreate();
        // All five views are looked up whatever the orientation, but only the views for the
        // current orientation are bound later.
        mDescContainer = findViewById(com.kwai.theater.component.feedAd.R.id.transitions_container);
        mBottomContentContainer = findViewById(com.kwai.theater.component.feedAd.R.id.ksad_bottom_content_container);
        mSmallActionBar = findViewById(com.kwai.theater.component.feedAd.R.id.slide_detail_ad_small_bar);
        mBigActionBar = findViewById(com.kwai.theater.component.feedAd.R.id.slide_detail_ad_big_action_bar);
        mLandscapeAdDefaultCard = findViewById(com.kwai.theater.component.feedAd.R.id.slide_detail_hor_ad_default_card);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "3")) {
            return;
        }

        super.onBind();

        // In this presenter the caller context's mAdTemplate holds the DetailInfo.
        mDetailInfo = mCallerContext.mAdTemplate;
        if (DetailInfoHelper.isKwaiFeedAd(mDetailInfo)) {
            mAdInfo = DetailInfoHelper.getAdInfo2(mDetailInfo);
            mActionBarNormalData = ActionBarNormalData.createFromKwaiAd(mAdInfo);
        } else if (DetailInfoHelper.isUnionFeedAd(mDetailInfo)) {
            mUnionAdTemplate = DetailInfoHelper.getUnionAd(mDetailInfo);
            mActionBarNormalData = ActionBarNormalData.createFromUnionAd(mUnionAdTemplate);
        }

        if (mCallerContext.mHomePageHelper.mIsLandscape) {
            mLandscapeAdDefaultCard.bindData(
                    mActionBarNormalData,
                    mHorizontalActionBarListener
            );
            mLandscapeAdDefaultCard.show();
            mLandscapeAdDefaultCard.initClickListener();
            // In landscape the card is shown at once, while the portrait bars below wait for the
            // page to attach.
            hideBottomArea();
        } else {
            showBottomArea();

            mSmallActionBar.bindData(mActionBarNormalData,
                    mBottomContentContainer,
                    mSmallActionBarListener
            );
            // The portrait bars are bound but kept GONE until becomesAttachedOnPageSelected calls
            // tryShowActionBar.
            mSmallActionBar.setVisibility(View.GONE);

            mBigActionBar.bindData(mActionBarNormalData, mBigActionBarListener);
            mBigActionBar.setVisibility(View.GONE);

            mSmallActionBar.initClickListener();
            mBigActionBar.initClickListener();
        }

        // Adding the listener here and removing it in onUnbind keeps one registration per bind
        // cycle.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mStartShowTime = SystemClock.elapsedRealtime();
        AdFeedMonitor.reportActionBarRenderStart(
                mDetailInfo,
                "",
                6,
                true);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "4")) {
            return;
        }

        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "5")) {
            return;
        }

        super.onDestroy();
        // Releases the same set of views that onBind chose, because it reads the same landscape
        // flag.
        if (mCallerContext.mHomePageHelper.mIsLandscape) {
            mLandscapeAdDefaultCard.release();
        } else {
            mSmallActionBar.release();
            mBigActionBar.release();
        }
    }

    /**
     * Every click is first reported to AdFeedMonitor; an adType other than 2 or 1 then gets no
     * further click handling.
     */
    private void handleAdClick(int itemClickType) {
        if (PatchProxy.applyVoidInt(AdActionBarPresenter.class, "8", this, itemClickType)) {
            return;
        }

        AdFeedMonitor.reportConvertAdUserClicked(
                mDetailInfo,
                6,
                true);
        // adType 2: 快手广告，1: 联盟广告
        if (mActionBarNormalData.adType == 2) {
            AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(getContext())
                    .setAdDownloadHelper(mActionBarNormalData.adDownloadHelper)
                    .setItemClickType(itemClickType)
                    .setTubeId(mDetailInfo.tubeInfo.tubeId)
                    .setAdInfo(mAdInfo)
                    .setIsLandscape(mCallerContext.mHomePageHelper.mIsLandscape)
            );
        } else if (mActionBarNormalData.adType == 1) {
            // The union path sends the click type and the tube and jump-source ext data inside
            // ReportParams instead of through a config setter.
            AdClickHelper.handlerAdClick(AdClickHelper.AdClickConfig.obtain(getContext())
                    .setAdTemplate(mUnionAdTemplate)
                    .setApkDownloadHelper(mActionBarNormalData.unionAdDownloadHelper)
                    .setNeedReport(true)
                    .setEnablePauseByView(true)
                    .setCloseCompliance(true)
                    .setIsLandscape(mCallerContext.mHomePageHelper.mIsLandscape)
                    .setClientParams(new ReportParams()
                            .setItemClickType(itemClickType)
                            .setExtData(appendUnionExtData())
                            .build())
            );
        }
    }

    /**
     * 横屏时隐藏底部区域
     */
    private void hideBottomArea() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "12")) {
            return;
        }

        // The landscape layout hides the portrait containers, the big bar and the bottom toolbar
        // so that only the landscape card is visible.
        findViewById(com.kwai.theater.component.feedAd.R.id.feed_ad_action_container).setVisibility(View.GONE);
        findViewById(com.kwai.theater.component.feedAd.R.id.feed_ad_card_container).setVisibility(View.GONE);
        findViewById(com.kwai.theater.component.feedAd.R.id.ksad_bottom_content_container).setVisibility(View.GONE);
        findViewById(com.kwai.theater.component.feedAd.R.id.slide_detail_ad_big_action_bar).setVisibility(View.GONE);
        findViewById(com.kwai.theater.component.feedAd.R.id.ksad_photo_detail_bottom_toolbar).setVisibility(View.GONE);
    }

    /**
     * actionType is passed through unchanged. The Kwai path adds the tube id as serial id, and the
     * union path adds the ext data from appendUnionExtData.
     */
    private void reportAdImpression(int actionType) {
        if (PatchProxy.applyVoidInt(AdActionBarPresenter.class, "7", this, actionType)) {
            return;
        }
        if (mActionBarNormalData.adType == 2) {
            AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(mAdInfo, actionType)
                    .setExtData(
                            AdLogExpParam.obtain()
                                    .setSerialId(mDetailInfo.tubeInfo.tubeId)
                                    .build())
            );
        } else if (mActionBarNormalData.adType == 1) {
            AdReportHelper.reportAdAction(mDetailInfo.adTemplate,
                    actionType,
                    new ReportParams().setExtData(appendUnionExtData()).build());
        }
    }

    /**
     * The ext data holds the bound tube id and the jump source of the caller context's slide
     * scene, so both must be non-null after bind.
     */
    private String appendUnionExtData() {
        Object result = PatchProxy.apply(
                this, AdActionBarPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ExtDataBuilder.create()
                .setTubeId(mDetailInfo.tubeInfo.tubeId)
                .setJumpSource(mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource)
                .build();
    }

    private void reportCardClose() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "9")) {
            return;
        }

        // Closes are reported to the monitor first, then as action 243 through the channel that
        // matches adType; the Kwai close log carries no serial id.
        AdFeedMonitor.reportConvertAdUserClose(
                mDetailInfo,
                6,
                true);
        if (mActionBarNormalData.adType == 2) {
            AdPbReportManager.reportAdlog(
                    AdLogMetaData.obtainActionType(mAdInfo, 243)
                            .setExtData(AdLogExpParam.obtain().build()));
        } else if (mActionBarNormalData.adType == 1) {
            AdReportHelper.reportAdAction(mDetailInfo.adTemplate,
                    243,
                    new ReportParams().setExtData(appendUnionExtData()).build());
        }
    }

    private void resetViewStatus() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "11")) {
            return;
        }

        // Unlike onDestroy, this also sets the portrait bars back to GONE so they stay hidden
        // until the next attach shows them.
        if (mCallerContext.mHomePageHelper.mIsLandscape) {
            mLandscapeAdDefaultCard.release();
        } else {
            mSmallActionBar.release();
            mSmallActionBar.setVisibility(View.GONE);
            mBigActionBar.release();
            mBigActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 竖屏时显示底部内容区域和工具栏
     */
    private void showBottomArea() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "13")) {
            return;
        }

        // This matches hideBottomArea except that the bottom content container and the toolbar are
        // made visible for portrait.
        findViewById(com.kwai.theater.component.feedAd.R.id.feed_ad_action_container).setVisibility(View.GONE);
        findViewById(com.kwai.theater.component.feedAd.R.id.feed_ad_card_container).setVisibility(View.GONE);
        findViewById(com.kwai.theater.component.feedAd.R.id.ksad_bottom_content_container).setVisibility(View.VISIBLE);
        findViewById(com.kwai.theater.component.feedAd.R.id.slide_detail_ad_big_action_bar).setVisibility(View.GONE);
        findViewById(com.kwai.theater.component.feedAd.R.id.ksad_photo_detail_bottom_toolbar).setVisibility(View.VISIBLE);
    }

    private void tryShowActionBar() {
        if (PatchProxy.applyVoid(this, AdActionBarPresenter.class, "10")) {
            return;
        }

        // Only this view is null-checked; the bars and the card are assumed to exist in the
        // layout.
        if (mDescContainer != null) {
            mDescContainer.setVisibility(View.VISIBLE);
        }
        if (mCallerContext.mHomePageHelper.mIsLandscape) {
            mLandscapeAdDefaultCard.show();
        } else {
            // Both portrait bars get a show request; the big bar's show callback then hides the
            // small bar.
            mSmallActionBar.showActionBar();
            mBigActionBar.showActionBar();
        }
    }

    /**
     * These listener fields are assigned once in the constructor and reused on every bind.
     */
    private AdSmallActionBar.SmallActionBarListener mSmallActionBarListener;

    private AdBigActionBar.BigActionBarListener mBigActionBarListener;

    private LandscapeAdDefaultCard.HorizontalActionBarListener mHorizontalActionBarListener;

    private AttachChangedListener mAttachChangedListener;
}
