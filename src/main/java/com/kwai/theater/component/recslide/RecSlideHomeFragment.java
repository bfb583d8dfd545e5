/*
 * Slide home page for the recommended feed that shows or hides a progress view owned by an
 * ancestor fragment. It finds that view by walking up parent fragments to a MilanoProgressGetter,
 * caches it once found and passes it to the caller context. The view is shown only when the
 * selected rec tab is "REC_SLIDE_TUBE" and the home page helper does not block it. onMainStart
 * applies this rule once, then registers home-tab and rec-tab listeners that reapply it; onDestroy
 * unregisters them. Its SlideHomeParam arrives through arguments set by newInstance.
 */
package com.kwai.theater.component.recslide;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.recslide.presenter.RecSlideRemoveAdPresenter;
import com.kwai.theater.component.recslide.presenter.VajraPositionPresenter;
import com.kwai.theater.component.recslide.request.DataFetcherRecSlideImpl;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.base.BaseSlideHomeFragment;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.component.slide.detail.home.presenter.RecSlideSearchButtonPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.RecSlideVideoResumePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.widget.seekbar.IProgressView;
import com.kwai.theater.widget.seekbar.MilanoProgressGetter;

public class RecSlideHomeFragment extends BaseSlideHomeFragment {
    private static final String TAG = "RecSlideHomeFragment";
    /**
     * Last tab name reported by the rec-tab listener, overwritten on every change.
     */
    private String mHotTabName;
    /**
     * Home tab index this page sits at, read from the slide param in onCreate; it stays 0 when the
     * param is missing.
     */
    private int mRecSlidePosition;
    /**
     * Cache for getIProgressView; it stays null until a lookup finds a view.
     */
    private IProgressView progressView;
    public HomeTabChangeNotifier.Listener mListener;
    public RecTabChangeNotifier.Listener mHotTabListener;

    public RecSlideHomeFragment() {
        if (PatchProxy.applyVoid(this, RecSlideHomeFragment.class, "1")) {
            return;
        }
        // Home-tab changes go to onHomeTabChanged, which checks the position as well as the tab
        // name.
        this.mListener = (position, tabName) -> onHomeTabChanged(position, tabName);
        this.mHotTabListener = new RecTabChangeNotifier.Listener() {
            @Override
            public void onRecTabChange(int position, String tabName) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, position, tabName)) {
                    return;
                }
                RecSlideHomeFragment.this.mHotTabName = tabName;
                // Checks only the tab name, not the position. A change to "REC_SLIDE_TUBE" shows
                // the view unless a home page helper exists with mBlockIProgressShow set; a
                // missing caller context or helper counts as not blocked.
                if (RecSlideHomeFragment.this.getIProgressView() == null) {
                    return;
                }
                if ("REC_SLIDE_TUBE".equals(RecSlideHomeFragment.this.mHotTabName) && (RecSlideHomeFragment.this.mCallerContext == null || RecSlideHomeFragment.this.mCallerContext.mHomePageHelper == null || !RecSlideHomeFragment.this.mCallerContext.mHomePageHelper.mBlockIProgressShow)) {
                    RecSlideHomeFragment.this.getIProgressView().show();
                } else {
                    RecSlideHomeFragment.this.getIProgressView().hide();
                }
            }

            @Override
            public void onRecTabScrolled(int position, float positionOffset) {
            }
        };
    }

    private IProgressView findMilanoProgressView(KSFragment kSFragment) {
        Object result = PatchProxy.applyOneRefs(kSFragment, this, RecSlideHomeFragment.class, "8");
        if (result != PatchProxyResult.class) {
            return (IProgressView) result;
        }
        IProgressView iProgressView = null;
        if (kSFragment == null) {
            return null;
        }
        // Walk up the parents; the outermost progress getter wins
        KSFragment kSFragment2 = kSFragment;
        // The search starts at the fragment itself and returns null when neither it nor any
        // ancestor implements MilanoProgressGetter.
        while (kSFragment2 != null) {
            if (kSFragment2 instanceof MilanoProgressGetter) {
                iProgressView = ((MilanoProgressGetter) kSFragment2).getMilanoProgressView();
            }
            kSFragment2 = kSFragment2.getParentFragment();
        }
        return iProgressView;
    }

    private void onHomeTabChanged(int position, String tabName) {
        if (getIProgressView() == null) {
            return;
        }
        // Example: with mRecSlidePosition 1, a change to position 1 while "REC_SLIDE_TUBE" is the
        // selected rec tab shows the view unless the helper blocks it. A change to position 0, or
        // any other selected rec tab, falls through to hide.
        if (position == this.mRecSlidePosition && RecTabChangeNotifier.getInstance().getCurrentSelectTabName().equals("REC_SLIDE_TUBE")) {
            HomeCallerContext homeCallerContext = this.mCallerContext;
            if (homeCallerContext == null) {
                getIProgressView().show();
                return;
            }
            HomePageHelper homePageHelper = homeCallerContext.mHomePageHelper;
            if (homePageHelper == null || !homePageHelper.mBlockIProgressShow) {
                getIProgressView().show();
                return;
            }
        }
        // Reached for a different position, a different rec tab, or a helper that blocks the view.
        getIProgressView().hide();
    }

    public static RecSlideHomeFragment newInstance(SlideHomeParam slideHomeParam) {
        Object result = PatchProxy.applyOneRefs(slideHomeParam, null, RecSlideHomeFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (RecSlideHomeFragment) result;
        }
        RecSlideHomeFragment recSlideHomeFragment = new RecSlideHomeFragment();
        // The param is stored under "KEY_SLIDE_PARAM", the key onCreate reads back, so this
        // factory is how the fragment gets its tab position.
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SLIDE_PARAM", slideHomeParam);
        recSlideHomeFragment.setArguments(bundle);
        return recSlideHomeFragment;
    }

    @Override
    public DataFetcher getDataLoader() {
        Object result = PatchProxy.apply(this, RecSlideHomeFragment.class, "6");
        // Builds a new fetcher on each call from the episode param and slide scene held by the
        // base fragment.
        return result != PatchProxyResult.class ? (DataFetcher) result : new DataFetcherRecSlideImpl(this.mEpisodeParam, this.mSlideScene);
    }

    public IProgressView getIProgressView() {
        Object result = PatchProxy.apply(this, RecSlideHomeFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (IProgressView) result;
        }
        // Only a non-null result counts as cached. While no ancestor provides the view, each call
        // walks the parent chain again, so the view is picked up once the fragment sits under a
        // getter.
        IProgressView iProgressView = this.progressView;
        if (iProgressView != null) {
            return iProgressView;
        }
        IProgressView findMilanoProgressView = findMilanoProgressView(this);
        this.progressView = findMilanoProgressView;
        return findMilanoProgressView;
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, RecSlideHomeFragment.class, "12");
        // The log params carry only the tube id of the episode param.
        return result != PatchProxyResult.class ? (String) result : ConanLogExpParam.obtain().setTubeId(this.mEpisodeParam.mTubeId).build();
    }

    @Override
    public String getPage2() {
        return "TUBE_HOT";
    }

    @Override
    public String getSlidePage() {
        return "REC_SLIDE";
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, RecSlideHomeFragment.class, "3")) {
            return;
        }
        super.onCreate(bundle);
        // Expects the arguments set by newInstance; a missing slide param leaves mRecSlidePosition
        // at its default of 0.
        SlideHomeParam slideHomeParam = (SlideHomeParam) getArguments().getSerializable("KEY_SLIDE_PARAM");
        if (slideHomeParam != null) {
            this.mRecSlidePosition = slideHomeParam.mRecSlideTabPosition;
        }
        Logger.i("RecSlideHomeFragment", "外流创建 recSlidePosition=" + this.mRecSlidePosition);
    }

    @Override
    public boolean onCreateCallerContext(HomeCallerContext homeCallerContext) {
        Object result = PatchProxy.applyOneRefs(homeCallerContext, this, RecSlideHomeFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Pull-to-refresh is on and pull-to-load is off, and the ancestor progress view is handed
        // to the caller context, possibly null if no getter was found yet.
        homeCallerContext.mEnablePullToRefresh = true;
        homeCallerContext.mEnablePullToLoad = false;
        homeCallerContext.mProgressView = getIProgressView();
        return true;
    }

    @Override
    public void onCreateHomePageHelper(HomePageHelper homePageHelper) {
        if (PatchProxy.applyVoidOneRefs(homePageHelper, this, RecSlideHomeFragment.class, "11")) {
            return;
        }
        super.onCreateHomePageHelper(homePageHelper);
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, RecSlideHomeFragment.class, "10")) {
            return;
        }
        // Presenters are added in this order. The video resume presenter is added only when its
        // config is on, and the live ad component appends its own presenters last.
        presenter.addPresenter(new VajraPositionPresenter());
        if (SdkConfigManager.getConfig(ConfigList.theaterEnableRecSlideVideoResume).booleanValue()) {
            presenter.addPresenter(new RecSlideVideoResumePresenter());
        }
        presenter.addPresenter(new RecSlideSearchButtonPresenter());
        presenter.addPresenter(new RecSlideRemoveAdPresenter());
        ComponentsManager.get(LiveAdComponent.class).appendSlideHomePresenter(presenter);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, RecSlideHomeFragment.class, "13")) {
            return;
        }
        super.onDestroy();
        // Removes the listeners registered in onMainStart, so tab changes no longer reach this
        // fragment after it is destroyed.
        HomeTabChangeNotifier.getInstance().unregister(this.mListener);
        RecTabChangeNotifier.getInstance().unregister(this.mHotTabListener);
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, RecSlideHomeFragment.class, "5")) {
            return;
        }
        super.onMainStart();
        // The fragment's own progress view is hidden; only the ancestor's view is toggled below.
        this.mMilanoProgressView.setVisibility(View.GONE);
        // Applies the same show rule as the listeners once, so the view matches the current tab
        // before any change event arrives.
        if (getIProgressView() != null) {
            if ("REC_SLIDE_TUBE".equals(RecTabChangeNotifier.getInstance().getCurrentSelectTabName())) {
                HomeCallerContext homeCallerContext = this.mCallerContext;
                if (homeCallerContext != null) {
                    HomePageHelper homePageHelper = homeCallerContext.mHomePageHelper;
                    if (homePageHelper != null && homePageHelper.mBlockIProgressShow) {
                        getIProgressView().hide();
                    } else {
                        getIProgressView().show();
                    }
                } else {
                    getIProgressView().show();
                }
            } else {
                getIProgressView().hide();
            }
        }
        // The listeners are registered only after the initial show or hide state is set.
        HomeTabChangeNotifier.getInstance().register(this.mListener);
        RecTabChangeNotifier.getInstance().register(this.mHotTabListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, RecSlideHomeFragment.class, "4")) {
            return;
        }
        super.onViewCreated(view, bundle);
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }
}
