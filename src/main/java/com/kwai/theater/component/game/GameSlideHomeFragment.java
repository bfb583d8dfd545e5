/*
 * Defines the game tab's slide home page on top of BaseSlideHomeFragment. newInstance puts a
 * SlideHomeParam into the arguments. getDataLoader supplies the feed through DataFetcherGameImpl,
 * built on the inherited mSlideScene. The remaining overrides fix the page names, turn off
 * pull-to-refresh and lazy loading, and add no presenters of their own. Methods guarded by
 * PatchProxy return the supplied value, or stop early, when PatchProxy handles the call.
 */
package com.kwai.theater.component.game;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.game.request.DataFetcherGameImpl;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.detail.home.base.BaseSlideHomeFragment;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;

public class GameSlideHomeFragment extends BaseSlideHomeFragment {
    @Override
    public DataFetcher getDataLoader() {
        Object result = PatchProxy.apply(this, GameSlideHomeFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (DataFetcher) result;
        }
        return new DataFetcherGameImpl(mSlideScene);
    }

    @Override
    public String getSlidePage() {
        return "GAME_SLIDE";
    }

    /**
     * Page parameters come from a freshly obtained ConanLogExpParam that is built with no fields
     * set here.
     */
    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, GameSlideHomeFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ConanLogExpParam.obtain().build();
    }

    @Override
    public boolean onCreateCallerContext(HomeCallerContext callerContext) {
        // Pull-to-refresh is switched off for this page before the context is returned to the base
        // class.
        callerContext.mEnablePullToRefresh = false;
        return true;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, GameSlideHomeFragment.class, "2")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, GameSlideHomeFragment.class, "3")) {
            return;
        }
        super.onMainStart();
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public String getPage2() {
        return "TUBE_HOME_LEISURE";
    }

    public static GameSlideHomeFragment newInstance() {
        Object result = PatchProxy.apply(null, GameSlideHomeFragment.class, "1");
        if (result != PatchProxyResult.class) {
            return (GameSlideHomeFragment) result;
        }
        // Use this factory rather than the plain constructor, which leaves the arguments unset.
        GameSlideHomeFragment ksSlideHomeFragment = new GameSlideHomeFragment();
        Bundle bundle = new Bundle();
        // The slide parameter goes under "KEY_SLIDE_PARAM", the key the base fragment is expected
        // to read.
        bundle.putSerializable("KEY_SLIDE_PARAM", SlideHomeParam.obtain());
        ksSlideHomeFragment.setArguments(bundle);
        return ksSlideHomeFragment;
    }
}
