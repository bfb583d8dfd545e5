/*
 * Hosts a swipeable episode preview page built on BaseSlideHomeFragment. newInstance packs a
 * SlideHomeParam into the fragment arguments. The overrides then give the base class a preview
 * data loader, fixed page names, caller-context rules and presenters. Both the loader and the
 * starting-position rule read the inherited mEpisodeParam. Every method first checks PatchProxy
 * and returns a patched result when one is supplied.
 */
package com.kwai.theater.component.slide.detail.preview;

import android.os.Bundle;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.base.BaseSlideHomeFragment;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeSlideExitPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.HomePreviewBottomPresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.functions.Function;

import java.util.List;

public class PreviewSlideHomeFragment extends BaseSlideHomeFragment {

    public static PreviewSlideHomeFragment newInstance(SlideHomeParam result) {
        // When PatchProxy returns anything other than the PatchProxyResult.class marker, that
        // value replaces the method's own result. The same guard opens each method below.
        Object o = PatchProxy.applyOneRefs(result, null, PreviewSlideHomeFragment.class, "1");
        if (o != PatchProxyResult.class) {
            return (PreviewSlideHomeFragment) o;
        }
        PreviewSlideHomeFragment fragment = new PreviewSlideHomeFragment();
        Bundle rt = new Bundle();
        // The parameter is stored as a Serializable under KEY_SLIDE_PARAM, so it is kept with the
        // fragment arguments across fragment recreation.
        rt.putSerializable("KEY_SLIDE_PARAM", result);
        fragment.setArguments(rt);
        return fragment;
    }

    @Override
    public DataFetcher getDataLoader() {
        Object result = PatchProxy.apply(this, PreviewSlideHomeFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (DataFetcher) result;
        }
        // mEpisodeParam and mSlideScene are inherited state, and a new loader is built on each
        // call.
        return new DataFetcherPreviewImpl(mEpisodeParam,mSlideScene);
    }

    @Override
    public String getSlidePage() {
        // Same string that PugcEpisodeInfoHelper writes as the slide scene of each converted
        // DetailInfo.
        return "PREVIEW_SLIDE";
    }

    @Override
    public String getPage2() {
        return "TUBE_AUTHOR_COLLECTION_PREVIEW_PHOTO";
    }


    @Override
    public boolean handleCustomParam(Bundle param) {
        Object result = PatchProxy.applyOneRefs(param, this, PreviewSlideHomeFragment.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The launch monitor may be null. When present, its activity-created time is taken from
        // mEpisodeParam.mStartTime, so launch timing is measured from the start time carried in
        // the episode parameters.
        if (mPageLaunchMonitor != null) {
            mPageLaunchMonitor.setActivityCreatedTime(mEpisodeParam.mStartTime);
        }
        return true;
    }

    @Override
    public boolean onCreateCallerContext(HomeCallerContext caller) {
        Object o = PatchProxy.applyOneRefs(caller, this, PreviewSlideHomeFragment.class, "4");
        if (o != PatchProxyResult.class) {
            return (Boolean) o;
        }
        // Pull-to-refresh and pull-to-load are both turned off for the preview list.
        caller.mEnablePullToRefresh = false;
        caller.mEnablePullToLoad = false;
        caller.mFirstPositionFunction = new Function<List<DetailInfo>, Integer>() {

            @Override
            public Integer apply(List<DetailInfo> detailInfoList) {
                Object result = PatchProxy.applyOneRefs(detailInfoList, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Integer) result;
                }
                // Picks the starting item: the index of the first non-ad item whose episode number
                // equals mFirstShowEpisodeNum. For example, [ad, ep1, ep2] with
                // mFirstShowEpisodeNum 2 gives 2.
                for (int i = 0; i < detailInfoList.size(); i++) {
                    DetailInfo detailInfo = detailInfoList.get(i);
                    if (!DetailInfoHelper.isFeedAd(detailInfo)) {
                        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
                        // Ads are filtered out before their photo info is read. If nothing
                        // matches, or the list is empty, the loop ends and 0 is returned.
                        if (CtPhotoInfoHelper.getTubeEpisodeNum(photoInfo) == mEpisodeParam.mFirstShowEpisodeNum) {
                            return i;
                        }
                    }
                }
                return 0;
            }
        };
        return true;
    }

    @Override
    public void onCreateHomePageHelper(HomePageHelper helper) {
        if (PatchProxy.applyVoidOneRefs(helper, this, PreviewSlideHomeFragment.class, "5")) {
            return;
        }
        super.onCreateHomePageHelper(helper);
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, PreviewSlideHomeFragment.class, "6")) {
            return;
        }
        // The exit presenter is added only when the theaterEnableRecSlideVideoResume config is on.
        // The preview bottom presenter is added in every case, after it.
        if (SdkConfigManager.getConfig(ConfigList.theaterEnableRecSlideVideoResume).booleanValue()) {
            presenter.addPresenter(new EpisodeSlideExitPresenter());
        }
        presenter.addPresenter(new HomePreviewBottomPresenter());
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, PreviewSlideHomeFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Page params come from a newly obtained ConanLogExpParam, built with no fields set here.
        return ConanLogExpParam.obtain().build();
    }

}
