/*
 * Sets up a slide-style home page for live content. It stores a SlideHomeParam in the fragment
 * arguments, loads data through a LiveDetailDataFetcher built from the episode parameter and
 * scene, turns off pull-to-refresh and pull-to-load, and hides the bottom container once the view
 * exists.
 */
package com.kwai.theater.component.adLive.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.detail.home.base.BaseSlideHomeFragment;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;

public class LiveSlideHomeFragment extends BaseSlideHomeFragment {
    public static LiveSlideHomeFragment newInstance(SlideHomeParam param) {
        LiveSlideHomeFragment fragment = new LiveSlideHomeFragment();
        Bundle bundle = new Bundle();
        // The parameter is stored under the "KEY_SLIDE_PARAM" key, so SlideHomeParam has to be
        // Serializable.
        bundle.putSerializable("KEY_SLIDE_PARAM", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DataFetcher getDataLoader() {
        // Each call builds a new fetcher from the current mEpisodeParam and mSlideScene values.
        return new LiveDetailDataFetcher(mEpisodeParam, mSlideScene);
    }

    @Override
    public String getPageParams() {
        return ConanLogExpParam.obtain().build();
    }

    @Override
    public boolean onCreateCallerContext(HomeCallerContext context) {
        context.mEpisodeParam = mEpisodeParam;
        // Refresh and load-more gestures are both switched off for this page.
        context.mEnablePullToRefresh = false;
        context.mEnablePullToLoad = false;
        return true;
    }

    @Override
    public String getPage2() {
        return "LIVE_WATCH";
    }

    @Override
    public String getSlidePage() {
        return "LIVE_SLIDE";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the super call, so the base class has already built the view tree that
        // holds this container.
        findViewById(R.id.slide_home_bottom_container).setVisibility(View.GONE);
    }

    @Override
    public boolean enableLazy() {
        return false;
    }
}
