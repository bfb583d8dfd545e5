/*
 * Sets up a slide-style playback page for one drama playlist by filling in the hooks of
 * BaseSlideHomeFragment. newInstance stores the SlideHomeParam in the arguments bundle. The base
 * class then asks this subclass for its data fetcher, caller-context settings, presenters, page
 * names and logging params, and several of these read the inherited mEpisodeParam. Most methods
 * first call PatchProxy; when it returns anything other than PatchProxyResult.class, they return
 * that value (or return early) instead of running their own body.
 */
package com.kwai.theater.component.recslide.dramalist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.banner.AdBannerComponent;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.recslide.dramalist.presenter.DramaListInteractionPresenter;
import com.kwai.theater.component.recslide.dramalist.presenter.DramaListTitleBarPresenter;
import com.kwai.theater.component.recslide.dramalist.presenter.DramaListTopInfoPresenter;
import com.kwai.theater.component.recslide.dramalist.request.DataFetcherDramaListImpl;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.base.BaseSlideHomeFragment;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.component.slide.detail.home.presenter.RecSlideVideoResumePresenter;
import com.kwai.theater.framework.base.compact.monitor.launch.IPageLaunchMonitor;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.functions.Function;

import java.util.List;

public class DramaListSlideHomeFragment extends BaseSlideHomeFragment {

    /**
     * Holds the fetcher built by the most recent getDataLoader call, which is the only place in
     * this class that assigns it.
     */
    private DataFetcherDramaListImpl mDataFetcherDramaList;

    public static DramaListSlideHomeFragment newInstance(SlideHomeParam slideParam) {
        // When PatchProxy supplies a result, that object is returned as the fragment and no
        // arguments bundle is built here.
        Object result = PatchProxy.applyOneRefs(slideParam, null, DramaListSlideHomeFragment.class, "1");
        if (result != PatchProxyResult.class) {
            return (DramaListSlideHomeFragment) result;
        }
        DramaListSlideHomeFragment fragment = new DramaListSlideHomeFragment();
        Bundle args = new Bundle();
        // Because the param goes into the fragment arguments, it is kept when the fragment is
        // recreated from saved state.
        args.putSerializable("KEY_SLIDE_PARAM", slideParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPage2() {
        return "TUBE_PLAYLIST_PLAYER";
    }

    @Override
    public String getSlidePage() {
        return "DRAMA_LIST_SLIDE";
    }


    @Override
    public DataFetcher getDataLoader() {
        Object result = PatchProxy.apply(this, DramaListSlideHomeFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (DataFetcher) result;
        }
        // Each call builds a new fetcher from the current mEpisodeParam and mSlideScene and
        // overwrites the field with it.
        return mDataFetcherDramaList = new DataFetcherDramaListImpl(mEpisodeParam, mSlideScene);
    }

    @Override
    public boolean handleCustomParam(@NonNull Bundle arguments) {
        Object result = PatchProxy.applyOneRefs(arguments, this, DramaListSlideHomeFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The monitor field is read once into a local, so the null check and the call use the same
        // reference.
        IPageLaunchMonitor pageLaunchMonitor = mPageLaunchMonitor;
        if (pageLaunchMonitor != null) {
            // The created time comes from the episode param's start time, not from the moment this
            // runs. The method returns true whether or not a monitor exists.
            pageLaunchMonitor.setActivityCreatedTime(mEpisodeParam.mStartTime);
        }
        return true;
    }

    @Override
    public boolean onCreateCallerContext(HomeCallerContext context) {
        Object result = PatchProxy.applyOneRefs(context, this, DramaListSlideHomeFragment.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Pull-to-refresh and pull-to-load are both switched off for this page.
        context.mEnablePullToRefresh = false;
        context.mEnablePullToLoad = false;
        // Start on the episode that was requested to be shown first, skipping ads.
        context.mFirstPositionFunction = new Function<List<DetailInfo>, Integer>() {
            @Override
            public Integer apply(List<DetailInfo> detailInfoList) {
                Object proxyResult = PatchProxy.applyOneRefs(detailInfoList, this, getClass(), "1");
                if (proxyResult != PatchProxyResult.class) {
                    return (Integer) proxyResult;
                }
                // Example: for items [ad, episode 1, episode 2] and mFirstShowEpisodeNum 2, index
                // 0 is skipped as a feed ad, index 1 does not match, and index 2 is returned.
                for (int i = 0; i < detailInfoList.size(); i++) {
                    DetailInfo item = detailInfoList.get(i);
                    if (DetailInfoHelper.isFeedAd(item)) {
                        continue;
                    }
                    if (CtPhotoInfoHelper.getTubeEpisodeNum(DetailInfoHelper.getPhotoInfo(item)) == mEpisodeParam.mFirstShowEpisodeNum) {
                        return i;
                    }
                }
                // When no non-ad item has the requested episode number, including when the list is
                // empty, the pager starts at position 0, even if that item is an ad.
                return 0;
            }
        };
        return true;
    }

    @Override
    public void onCreateHomePageHelper(HomePageHelper helper) {
        if (PatchProxy.applyVoidOneRefs(helper, this, DramaListSlideHomeFragment.class, "7")) {
            return;
        }
        // After the PatchProxy check, this only delegates to the base class.
        super.onCreateHomePageHelper(helper);
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, DramaListSlideHomeFragment.class, "8")) {
            return;
        }
        // These three presenters are always added, in this order, before the optional banner and
        // resume presenters.
        presenter.addPresenter(new DramaListInteractionPresenter());
        presenter.addPresenter(new DramaListTitleBarPresenter());
        presenter.addPresenter(new DramaListTopInfoPresenter());
        // The banner component is looked up at runtime and may be absent; when it is null, no
        // banner presenters are added.
        AdBannerComponent adBannerComponent = ComponentsManager.get(AdBannerComponent.class);
        if (adBannerComponent != null) {
            adBannerComponent.onBannerCreatePresenter(presenter);
        }
        // The resume presenter is added only when the theaterEnableRecSlideVideoResume config
        // switch is on.
        if (SdkConfigManager.getConfig(ConfigList.theaterEnableRecSlideVideoResume)) {
            presenter.addPresenter(new RecSlideVideoResumePresenter());
        }
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, DramaListSlideHomeFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The log params carry the playlist id from mEpisodeParam, so events from this page can be
        // tied to the playlist.
        return ConanLogExpParam.obtain()
                .setPlayListId(mEpisodeParam.dramaListId)
                .build();
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, DramaListSlideHomeFragment.class, "3")) {
            return;
        }
        super.onMainStart();
        // Once the base start logic has run, the top background view from the slide detail layout
        // is made visible.
        findViewById(com.kwai.theater.component.slide.detail.R.id.drama_slide_top_bg).setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, DramaListSlideHomeFragment.class, "2")) {
            return;
        }
        // After the PatchProxy check, this only delegates to the base implementation.
        super.onViewCreated(view, savedInstanceState);
    }
}
