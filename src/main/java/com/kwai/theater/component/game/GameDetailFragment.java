/*
 * Shows one game detail page inside a sliding ViewPager. onViewCreated reads the item index and a
 * DetailInfo from the fragment arguments. onCreateCallerContext packs them, together with the home
 * page helper, the pager and this fragment, into a DetailCallerContext. onCreatePresenter builds
 * the presenter tree that works on that context. Each method guarded by PatchProxy returns the
 * supplied value, or stops early, when PatchProxy handles the call.
 */
package com.kwai.theater.component.game;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.game.presenter.GameLikePresenter;
import com.kwai.theater.component.game.presenter.GameLogPresenter;
import com.kwai.theater.component.game.presenter.GameNavigationPresenter;
import com.kwai.theater.component.game.presenter.GameSlideGuidePresenter;
import com.kwai.theater.component.game.presenter.GameTitlePresenter;
import com.kwai.theater.component.game.presenter.GameWebViewNativePresenter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class GameDetailFragment extends DetailBaseFragment {
    private static final String TAG = "GameDetailFragment";
    /**
     * Detail data from the "key_template" argument; it is only assigned when onViewCreated finds a
     * DetailInfo there.
     */
    private DetailInfo mAdTemplate;
    /**
     * Page index from "KEY_INDEX_IN_VIEW_PAGER", copied into the caller context as its position.
     */
    private int mPosition;

    @Override
    public int getLayoutResId() {
        return R.layout.game_play_fragment_layout;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onMainStart() {
    }

    @NonNull
    @Override
    public Presenter onCreatePresenter() {
        Object result = PatchProxy.apply(this, GameDetailFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // One parent Presenter aggregates six child presenters, added in this order: web view,
        // log, title, slide guide, navigation, like.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new GameWebViewNativePresenter());
        presenter.addPresenter(new GameLogPresenter());
        presenter.addPresenter(new GameTitlePresenter());
        presenter.addPresenter(new GameSlideGuidePresenter());
        presenter.addPresenter(new GameNavigationPresenter());
        presenter.addPresenter(new GameLikePresenter());
        return presenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, GameDetailFragment.class, "1")) {
            return;
        }
        // With no arguments the method returns before super.onViewCreated, so the base view setup
        // is skipped and mAdTemplate is not set.
        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger.e(TAG, "bundle is null");
            return;
        }

        // Bundle.getInt yields 0 when the key is absent, so a missing index becomes position 0.
        mPosition = bundle.getInt("KEY_INDEX_IN_VIEW_PAGER");
        Serializable serializable = bundle.getSerializable("key_template");

        // instanceof is also false for null, so a missing template returns early just like a
        // wrongly typed one, again without calling super.onViewCreated.
        if (!(serializable instanceof DetailInfo)) {
            Logger.e(TAG, "data is not instanceof DetailInfo: " + serializable);
            return;
        }

        // Stored before the super call; onCreateCallerContext later copies this field into the
        // caller context.
        mAdTemplate = (DetailInfo) serializable;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, GameDetailFragment.class, "2")) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public DetailCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, GameDetailFragment.class, "3");
        if (result != PatchProxyResult.class) {
            return (DetailCallerContext) result;
        }
        DetailCallerContext callerContext = new DetailCallerContext();
        callerContext.mAdTemplate = mAdTemplate;
        callerContext.mPosition = mPosition;
        // mHomePageHelper comes from the base class and is dereferenced without a null check, so
        // it must already be set when the caller context is created.
        HomePageHelper homePageHelper = mHomePageHelper;
        callerContext.mSlidePage = homePageHelper.mSlidePage;
        callerContext.mHomePageHelper = homePageHelper;
        callerContext.mViewPager = mViewPager;
        callerContext.mKsFragment = this;
        return callerContext;
    }
}
