/*
 * Opens a tube panel fragment inside the home page's panel container when EventBus asks for it,
 * and tracks that panel until it hides. mIsTubePanelOpened and mTubePanelTabFragment hold the open
 * panel. openTubePanel sets them, and onTubePanelStatusEvent clears them after the panel notifier
 * reports a hide of content type 1. While the panel shows, the view pager is locked with flag 12,
 * and back presses are routed to the panel fragment. onBind registers the EventBus subscriber, the
 * panel listener and the back handler, and onUnbind removes all three, so the two calls must come
 * in pairs.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.annotation.SuppressLint;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.OpenTubePanelEvent;
import com.kwai.theater.component.model.event.TubeActorsPanelStatusEvent;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.utils.SeekBarOnTouchListener;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockStatusEvent;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.panel.DetailPagePanelHomeFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LandscapeHomeEpisodeEnterPresenter extends HomeBasePresenter {

    /**
     * Tube ids that already had a bottom-bar show event logged. It grows for the presenter's
     * lifetime, so each tube id is logged at most once per presenter.
     */
    private List<String> mShowedEpisode;

    private HomePageHelper mHomePageHelper;

    /**
     * Set true only after the panel fragment is committed, and cleared only in the hide path of
     * onTubePanelStatusEvent. openTubePanel returns early while it is true, so a second open event
     * cannot add a second fragment.
     */
    private boolean mIsTubePanelOpened;
    private DetailPanelListener mPanelListener;
    /**
     * Panel fragment currently added to the container, or null when none is attached. The back
     * handler and removeTubePanelFragment both null-check it.
     */
    private BaseKSFragment mTubePanelTabFragment;
    private BackPressable mBackPressable;

    public LandscapeHomeEpisodeEnterPresenter() {
        if (PatchProxy.applyVoid(this, LandscapeHomeEpisodeEnterPresenter.class, "1")) {
            return;
        }
        mShowedEpisode = new ArrayList<>();

        // Forwards panel notifier callbacks as show=true at show start and show=false at hide end.
        // The pager lock therefore spans from the first to the last of these callbacks.
        mPanelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onPanelHideEnd(int contentType, BaseKSFragment panelFragment) {
                if (PatchProxy.applyVoidIntObject(
                        getClass(), "1", this, contentType, panelFragment)) {
                    return;
                }
                super.onPanelHideEnd(contentType, panelFragment);
                onTubePanelStatusEvent(contentType, false);
            }

            @Override
            public void onPanelShowStart(int contentType, BaseKSFragment panelFragment) {
                if (PatchProxy.applyVoidIntObject(
                        getClass(), "2", this, contentType,
                        panelFragment)) {
                    return;
                }
                super.onPanelShowStart(contentType, panelFragment);
                onTubePanelStatusEvent(contentType, true);
            }
        };

        // Returns true only when a panel fragment exists and that fragment consumes the press.
        // Otherwise it returns false so the press falls through to other handlers.
        mBackPressable = new BackPressable() {
            @Override
            public boolean onBackPressed() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                return mTubePanelTabFragment != null && mTubePanelTabFragment.onBackPressed();
            }
        };
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLockStatusEvent(EpisodeLockStatusEvent event) {
    }

    /**
     * The event's detail-expanded value is passed as openFromHotSpot, which ends up in
     * setDetailExpanded of the panel params.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenTubePanelEvent(OpenTubePanelEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, LandscapeHomeEpisodeEnterPresenter.class, "7")) {
            return;
        }
        openTubePanel(event.getPosition(), event.getDetailExpanded());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActorsPanelShow(TubeActorsPanelStatusEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, LandscapeHomeEpisodeEnterPresenter.class, "8")) {
            return;
        }
        // 12: paging lock flag held while the tube panel is open
        mCallerContext.mViewPager.setEnabledWithFlag(!event.getShowPanel(),
                12);
        // After the pager lock above is applied, a request to show the detail page opens the panel
        // at position 0, not expanded.
        if (event.getShowDetailPage()) {
            openTubePanel(0, false);
        }
    }

    /**
     * Logs the bottom-bar show event once per tube id. A null detailInfo logs nothing. Example:
     * two calls with the same tubeId log once, because the second call finds the id in
     * mShowedEpisode and returns.
     */
    private void logPanelShow(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, LandscapeHomeEpisodeEnterPresenter.class, "5")) {
            return;
        }
        if (detailInfo == null) {
            return;
        }
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        if (mShowedEpisode.contains(tubeInfo.tubeId)) {
            return;
        }
        mShowedEpisode.add(tubeInfo.tubeId);
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_BOTTOM_BAR")
                .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(detailInfo).build()));
    }

    /**
     * Unlike logPanelShow, there is no dedup here, so every call logs a click.
     */
    private void logPanelClick(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, LandscapeHomeEpisodeEnterPresenter.class, "11")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_BOTTOM_BAR")
                .setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(detailInfo).build()));
    }

    /**
     * Reacts only while the home fragment page is visible and only for contentType 1. Example:
     * contentType 1 with show=false clears mTubePanelShowing, re-enables paging under flag 12,
     * removes the fragment, and resets mIsTubePanelOpened so the next open request is accepted.
     */
    private void onTubePanelStatusEvent(int contentType, boolean show) {
        if (PatchProxy.applyVoidIntBoolean(
                LandscapeHomeEpisodeEnterPresenter.class, "6", this, contentType, show)) {
            return;
        }
        if (!mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.isPageVisible()) {
            return;
        }
        if (contentType != 1) {
            return;
        }
        mCallerContext.mHomePageHelper.mTubePanelShowing = show;
        mCallerContext.mViewPager.setEnabledWithFlag(!show, 12);
        if (!show) {
            removeTubePanelFragment();
            mIsTubePanelOpened = false;
        }
    }

    /**
     * Needs the caller fragment to be visible and the pager to have current data; otherwise
     * nothing is added and the opened flag stays false.
     */
    private void openTubePanel(int position, boolean openFromHotSpot) {
        if (PatchProxy.applyVoidIntBoolean(LandscapeHomeEpisodeEnterPresenter.class, "9", this, position, openFromHotSpot)) {
            return;
        }
        if (mIsTubePanelOpened) {
            return;
        }
        if (!mCallerContext.mFragmentVisibleHelper.isPageVisible()) {
            return;
        }
        DetailInfo currentData = mCallerContext.mViewPager.getCurrentData();
        if (currentData == null) {
            return;
        }
        mTubePanelTabFragment = DetailPagePanelHomeFragment.newInstance(
                DetailPagePanelParam.obtain()
                        .setEnterTemplate(currentData)
                        .setPosition(position)
                        .setFullPage(false)
                        .setOpenFromEpisode(true)
                        .setDetailExpanded(openFromHotSpot)
                        .setHalfScreenDialogType(3));
        // commitAllowingStateLoss lets this commit go through even after the host fragment has
        // saved its state. The fragment is added under the tag "tube_panel_home".
        mCallerContext.mFragment
                .getChildFragmentManager()
                .beginTransaction()
                .add(R.id.ksad_tube_panel_container,
                        mTubePanelTabFragment,
                        "tube_panel_home")
                .commitAllowingStateLoss();

        mIsTubePanelOpened = true;
    }

    /**
     * The null guard makes repeated hide callbacks harmless, and clearing the field afterward
     * keeps the back handler from reaching a removed fragment.
     */
    private void removeTubePanelFragment() {
        if (PatchProxy.applyVoid(this, LandscapeHomeEpisodeEnterPresenter.class, "10")) {
            return;
        }
        if (mTubePanelTabFragment == null) {
            return;
        }
        mCallerContext.mFragment
                .getChildFragmentManager()
                .beginTransaction()
                .remove(mTubePanelTabFragment)
                .commitAllowingStateLoss();
        mTubePanelTabFragment = null;
    }


    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, LandscapeHomeEpisodeEnterPresenter.class, "3")) {
            return;
        }
        super.onBind();

        mHomePageHelper = mCallerContext.mHomePageHelper;

        mHomePageHelper.addBackPressable(mBackPressable);

        // Sets the touch height range on the progress view to 0 through 44 dp, converted to pixels
        // for the current display.
        new SeekBarOnTouchListener(getContext(), mCallerContext.mMilanoProgressView)
                .setHeightRange(0, ViewUtils.dip2px(getContext(), 44f));

        EventBus.getDefault().register(this);
        DetailPanelNotifier.getInstance().register(mPanelListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, LandscapeHomeEpisodeEnterPresenter.class, "2")) {
            return;
        }
        super.onCreate();
    }

    /**
     * Uses mHomePageHelper, which is assigned in onBind, so onUnbind must follow a matching
     * onBind.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, LandscapeHomeEpisodeEnterPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);

        mHomePageHelper.removeBackPressable(mBackPressable);

        DetailPanelNotifier.getInstance().unRegister(mPanelListener);
    }
}
