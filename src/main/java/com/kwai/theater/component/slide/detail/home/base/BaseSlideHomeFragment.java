package com.kwai.theater.component.slide.detail.home.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * Base of the slide home pages (SlideDetailHomeFragment, PreviewSlideHomeFragment,
 * GameSlideHomeFragment, LiveSlideHomeFragment, RecSlideHomeFragment, DramaListSlideHomeFragment)
 * that HomePageHelper points back to. It reads the page's SlideHomeParam from the arguments
 * ("KEY_SLIDE_PARAM") and the scene the data fetcher asks with; the subclasses name the page,
 * the data fetcher and their presenters through the hooks below.
 */
public abstract class BaseSlideHomeFragment extends BaseKSFragment {

    /** The page's parameter from the arguments; null when the page was made without one. */
    @Nullable
    public SlideHomeParam mEpisodeParam;

    /** The scene the data fetcher requests with: the slide page, the jump source, the ad param. */
    public SlideLocalScene mSlideScene;

    public boolean mIsLandscape;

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
