package com.kwai.theater.component.slide.detail.home.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.R;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.HomeDataLoader;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.HomeDetailPlayController;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.component.slide.detail.home.presenter.HomeLoadingPresenter;
import com.kwai.theater.component.slide.detail.home.refreshview.KsAdHotRefreshView;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.TimerHelper;
import com.kwai.theater.widget.progress.MilanoProgressView;
import com.kwai.theater.widget.seekbar.IProgressView;
import com.kwai.theater.widget.seekbar.MilanoProgressGetter;

/**
 * Base of the slide home pages (SlideDetailHomeFragment, PreviewSlideHomeFragment,
 * GameSlideHomeFragment, LiveSlideHomeFragment, RecSlideHomeFragment, DramaListSlideHomeFragment)
 * that HomePageHelper points back to. It reads the page's SlideHomeParam from the arguments
 * ("KEY_SLIDE_PARAM") and the scene the data fetcher asks with; the subclasses name the page,
 * the data fetcher and their presenters through the hooks below. On its main start the page makes
 * its HomeCallerContext (page helper, episode pager, data loader over the subclass's fetcher), lets
 * the subclass adjust it, starts the pager (which loads the first page) and binds the loading
 * presenter with the subclass's presenters. Its progress bar is the one its episode pages
 * (DetailPhotoFragment) find among their parents.
 */
public abstract class BaseSlideHomeFragment extends BaseKSFragment implements MilanoProgressGetter {

    /** The page's parameter from the arguments; null when the page was made without one. */
    @Nullable
    public SlideHomeParam mEpisodeParam;

    /** The scene the data fetcher requests with: the slide page, the jump source, the ad param. */
    public SlideLocalScene mSlideScene;

    public boolean mIsLandscape;

    /** The page's shared state, made on the main start; null before it and after the view goes. */
    @Nullable
    public HomeCallerContext mCallerContext;

    /** The progress bar of the layout, shown under the pager. */
    public MilanoProgressView mMilanoProgressView;

    @Nullable
    private Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mEpisodeParam = (SlideHomeParam) arguments.getSerializable(SlideHomeParam.KEY_SLIDE_PARAM);
        }
        if (mEpisodeParam != null) {
            mIsLandscape = mEpisodeParam.isLandscape;
        }
        // The page name may depend on the orientation, so it is asked once mIsLandscape is set.
        mSlideScene = SlideLocalScene.obtain().setSlideScene(getSlidePage());
        if (mEpisodeParam != null) {
            mSlideScene.setJumpSource(mEpisodeParam.mJumpSource)
                    .setSlideAdParam(mEpisodeParam.mSlideAdParam);
            // The subclasses read mEpisodeParam (and the launch monitor made in super.onCreate).
            handleCustomParam(arguments);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.slide_home_fragment;
    }

    @Override
    public IProgressView getMilanoProgressView() {
        return mMilanoProgressView;
    }

    @Override
    public void onMainStart() {
        super.onMainStart();
        SlidePlayViewPager viewPager = findViewById(R.id.ksad_slide_play_view_pager);
        KsAdHotRefreshView refreshLayout = findViewById(R.id.ksad_refresh_layout);
        mMilanoProgressView = findViewById(R.id.milano_progress_view);

        HomeCallerContext callerContext = new HomeCallerContext();
        HomePageHelper homePageHelper = callerContext.mHomePageHelper;
        onCreateHomePageHelper(homePageHelper);
        homePageHelper.mSlidePage = getSlidePage();
        homePageHelper.mRefreshLayout = refreshLayout;
        // The title bar over the episodes, whose buttons the episode pages' presenters bind.
        homePageHelper.mHomeTopTitleContainer = findViewById(R.id.title_bar_container);
        // The page's clear-screen mode, which its episode pages switch and follow; the helper's
        // release ends it.
        homePageHelper.mSlideClearPlayMode = new SlideClearPlayMode();
        if (mEpisodeParam != null) {
            homePageHelper.mEpisodeHomeParam = mEpisodeParam;
        }
        HomeDataLoader dataLoader = new HomeDataLoader(getDataLoader());
        homePageHelper.mDataLoader = dataLoader;
        homePageHelper.mHomeDetailPlayController = new HomeDetailPlayController();
        // The page's visibility (threshold 70, as the tab pages watch theirs) and its play timers;
        // the context's release stops the observation.
        FragmentPageVisibleHelper visibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        visibleHelper.startObserveViewVisible();
        homePageHelper.mFragmentPageVisibleHelper = visibleHelper;
        homePageHelper.mTotalPlayTimerHelper = new TimerHelper();
        homePageHelper.mAdGapPlayTimerHelper = new TimerHelper();

        callerContext.mFragment = this;
        callerContext.mSlidePage = getSlidePage();
        callerContext.mEpisodeParam = mEpisodeParam;
        callerContext.mSlideScene = mSlideScene;
        callerContext.mDataLoader = dataLoader;
        callerContext.mViewPager = viewPager;
        callerContext.mMilanoProgressView = mMilanoProgressView;
        callerContext.mProgressView = mMilanoProgressView;
        callerContext.mPageLaunchMonitor = mPageLaunchMonitor;
        callerContext.mHomeDetailPlayController = homePageHelper.mHomeDetailPlayController;
        callerContext.mFragmentVisibleHelper = visibleHelper;
        onCreateCallerContext(callerContext);
        mCallerContext = callerContext;

        // The pager makes its own presenters and asks the loader for the first page.
        viewPager.init(callerContext, refreshLayout, mIsLandscape);

        // The pages' own presenters after the shared one: the loading view and the load errors.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new HomeLoadingPresenter());
        onCreatePresenter(presenter);
        presenter.create(getView());
        presenter.bind(callerContext);
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        if (mCallerContext != null) {
            if (mCallerContext.mViewPager != null) {
                mCallerContext.mViewPager.destroy();
            }
            mCallerContext.release();
            mCallerContext = null;
        }
        super.onDestroyView();
    }

    /**
     * Lets the subclass set up the page's context (pull to refresh or load more, the first
     * position, the progress view) before the pager starts.
     *
     * @return whether the subclass changed it
     */
    public boolean onCreateCallerContext(HomeCallerContext callerContext) {
        return false;
    }

    /**
     * Lets a subclass take what else it needs from the arguments once mEpisodeParam is read.
     *
     * @return whether the subclass handled them
     */
    public boolean handleCustomParam(Bundle bundle) {
        return false;
    }

    /** Points the page helper back to this page; subclasses add their own flags after this. */
    public void onCreateHomePageHelper(HomePageHelper homePageHelper) {
        homePageHelper.mHomeFragment = this;
        homePageHelper.mIsLandscape = mIsLandscape;
    }

    /** The fetcher of the pages' items, built from mEpisodeParam and mSlideScene. */
    public abstract DataFetcher getDataLoader();

    /** Adds the page's own presenters to the root presenter. */
    public void onCreatePresenter(Presenter rootPresenter) {
    }

    /** The slide page's name (a SlidePage value), also the scene's slide scene. */
    public abstract String getSlidePage();
}
