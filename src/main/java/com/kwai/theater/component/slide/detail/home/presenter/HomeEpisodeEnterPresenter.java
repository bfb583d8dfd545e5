/*
 * Drives the home feed's bottom episode bar and the tube panel it opens. An EpisodeLockStatusEvent
 * shows or hides the episode-count entry. Tapping the entry, an OpenTubePanelEvent or an
 * actors-panel event adds the panel as a child fragment. DetailPanelNotifier show and hide
 * callbacks lock and unlock pager swiping under flag 12, and when the panel at position 1 hides,
 * they remove the fragment and clear mIsTubePanelOpened. Back presses reach the panel through the
 * home page helper. onCreate finds the views, onBind wires the listeners and registers with
 * EventBus and the notifier, and onUnbind undoes those registrations.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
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

/**
 * desc: 首页短剧信息条
 */
public class HomeEpisodeEnterPresenter extends HomeBasePresenter {

    private View mBottomLayout;
    private View mEnterContainer;
    private TextView mEnterTubeNumberTv;
    private HomePageHelper mHomePageHelper;

    /**
     * This is the panel fragment currently added, or null when there is none. While it is null,
     * mBackPressable returns false and removeTubePanelFragment does nothing.
     */
    private BaseKSFragment mTubePanelTabFragment;
    /**
     * Set after a fragment is added so that a second openTubePanel call cannot stack another one.
     * It is cleared only when the position-1 panel hides.
     */
    private boolean mIsTubePanelOpened;
    /**
     * Holds the tube ids whose bar-show event has already been logged, so each tube is logged once
     * per presenter instance. This class only adds to the list and never clears it.
     */
    private List<String> mShowedEpisode = new ArrayList<>();

    public HomeEpisodeEnterPresenter() {

    }

    /**
     * Forwards panel lifecycle callbacks into onTubePanelStatusEvent: show start counts as
     * showing, and hide end counts as hidden.
     */
    private DetailPanelListener mPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onPanelHideEnd(int position, BaseKSFragment fragment) {
            super.onPanelHideEnd(position, fragment);
            onTubePanelStatusEvent(position, false);
        }

        @Override
        public void onPanelShowStart(int position, BaseKSFragment fragment) {
            super.onPanelShowStart(position, fragment);
            onTubePanelStatusEvent(position, true);
        }
    };

    /**
     * A back press is consumed only when a panel fragment exists and that fragment handles the
     * back press itself.
     */
    private BackPressable mBackPressable = new BackPressable() {
        @Override
        public boolean onBackPressed() {
            return mTubePanelTabFragment != null && mTubePanelTabFragment.onBackPressed();
        }
    };

    private void initBottomLogo() {
        ImageView bottomLogoBar = findViewById(R.id.bottom_logo_bar);

        bottomLogoBar.setImageResource(R.drawable.logo_bar);
    }

    private void logPanelClick(DetailInfo detailInfo) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_BOTTOM_BAR")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(detailInfo)
                        .build()));
    }

    /**
     * Deduplicates by tube id. For example, two lock events for the same tube log one show event,
     * and the second call returns at the contains check.
     */
    private void logPanelShow(DetailInfo detailInfo) {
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
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(detailInfo)
                        .build()));
    }

    private void onTubePanelStatusEvent(int position, boolean isShowing) {
        // Callbacks that arrive while the home page is not visible are ignored, so they change
        // neither the pager lock nor the panel state.
        if (!mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.isPageVisible()) {
            return;
        }

        // Only position 1 is handled, which is the position the bottom-bar tap opens with. Panels
        // at other positions do not change the lock, the fragment or the flag here.
        if (position != 1) {
            return;
        }

        mCallerContext.mHomePageHelper.mTubePanelShowing = isShowing;
        // Swiping is disabled under flag 12 while the panel shows and re-enabled for that flag
        // when it hides.
        mCallerContext.mViewPager.setEnabledWithFlag(!isShowing, 12);
        if (!isShowing) {
            // The fragment is removed before the flag is cleared, so the next openTubePanel call
            // creates a new fragment.
            removeTubePanelFragment();
            mIsTubePanelOpened = false;
        }
    }

    /**
     * The guards return early when a panel is already open, when the fragment page is not visible,
     * or when the pager has no current item. In any of those cases nothing is added and no click
     * is logged.
     */
    private void openTubePanel(int position, boolean expanded) {
        if (mIsTubePanelOpened) {
            return;
        }

        if (!mCallerContext.mFragmentVisibleHelper.isPageVisible()) {
            return;
        }

        DetailInfo detailInfo = mCallerContext.mViewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }

        mTubePanelTabFragment = DetailPagePanelHomeFragment.newInstance(DetailPagePanelParam.obtain()
                .setEnterTemplate(detailInfo)
                .setPosition(position)
                .setFullPage(false)
                .setOpenFromEpisode(true)
                .setDetailExpanded(expanded));

        // commitAllowingStateLoss lets the add go through even after the fragment's state was
        // saved; plain commit would throw in that case.
        mCallerContext.mFragment.getChildFragmentManager()
                .beginTransaction()
                .add(R.id.ksad_tube_panel_container, mTubePanelTabFragment, "tube_panel_home")
                .commitAllowingStateLoss();
        logPanelClick(detailInfo);
        // The flag is set only after the transaction and the click log, so the early returns above
        // leave it false.
        mIsTubePanelOpened = true;
    }

    private void removeTubePanelFragment() {
        if (mTubePanelTabFragment == null) {
            return;
        }

        mCallerContext.mFragment.getChildFragmentManager()
                .beginTransaction()
                .remove(mTubePanelTabFragment)
                .commitAllowingStateLoss();
        // Clearing the reference stops back-press forwarding and makes a repeated remove a no-op.
        mTubePanelTabFragment = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActorsPanelShow(TubeActorsPanelStatusEvent event) {
        // The pager lock follows the actors panel's visibility under the same flag 12 that the
        // tube panel uses.
        mCallerContext.mViewPager.setEnabledWithFlag(!event.getShowPanel(), 12);
        if (event.getShowDetailPage()) {
            // When the event asks for the detail page, the panel opens at position 0, collapsed.
            this.openTubePanel(0, false);
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mBottomLayout.setVisibility(View.VISIBLE);

        mHomePageHelper = mCallerContext.mHomePageHelper;
        mHomePageHelper.addBackPressable(mBackPressable);

        // A tap opens the panel at position 1, collapsed, which is the position
        // onTubePanelStatusEvent tracks.
        mEnterContainer.setOnClickListener(new DuplicatedClickListener(view -> {
            openTubePanel(1, false);
        }));

        // Touches on the bottom layout are handed to the progress view, with a height range of 0
        // to 44 dp converted to pixels.
        SeekBarOnTouchListener seekBarOnTouchListener = new SeekBarOnTouchListener(getContext(), mCallerContext.mMilanoProgressView);
        seekBarOnTouchListener.setHeightRange(0, ViewUtils.dip2px(getContext(), 44));
        mBottomLayout.setOnTouchListener(seekBarOnTouchListener);

        // EventBus registration makes the three @Subscribe methods live, and they run on the main
        // thread.
        EventBus.getDefault().register(this);

        DetailPanelNotifier.getInstance().register(mPanelListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These lookups must happen before onBind, which uses mBottomLayout and mEnterContainer
        // without null checks.
        mBottomLayout = findViewById(R.id.preview_bottom_container);
        mEnterContainer = findViewById(R.id.episode_bottom_enter_container);
        mEnterTubeNumberTv = mEnterContainer.findViewById(R.id.enter_container_number);
        initBottomLogo();
    }


    /**
     * 显示短剧推荐信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEpisodeLockStatusEvent(EpisodeLockStatusEvent event) {
        // The text comes from the pager's current item, not from the event, and nothing changes
        // when the pager has no current item.
        DetailInfo detailInfo = mCallerContext.mViewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }

        if (event.getShowLocking()) {
            TubeInfo tubeInfo = detailInfo.tubeInfo;
            // The label reads 全N集 or 更新至N集. For example, a finished tube with totalEpisodeCount 80
            // shows 全80集, and an unfinished one shows 更新至80集.
            if (tubeInfo.isFinished) {
                mEnterTubeNumberTv.setText("全" + tubeInfo.totalEpisodeCount + "集");
            } else {
                mEnterTubeNumberTv.setText("更新至" + tubeInfo.totalEpisodeCount + "集");
            }
            mEnterContainer.setVisibility(View.VISIBLE);
            // The show is logged only when the entry becomes visible, and logPanelShow limits it
            // to once per tube.
            logPanelShow(detailInfo);
        } else {
            mEnterContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenTubePanelEvent(OpenTubePanelEvent event) {
        openTubePanel(event.getPosition(), event.getDetailExpanded());
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        EventBus.getDefault().unregister(this);
        mHomePageHelper.removeBackPressable(mBackPressable);

        DetailPanelNotifier.getInstance().unRegister(mPanelListener);
    }
}
