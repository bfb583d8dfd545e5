/*
 * Shows one tube's episodes as a slide page. newInstance() stores the SlideHomeParam in the
 * fragment arguments, and the code here reads the inherited mEpisodeParam, mIsLandscape and
 * mSlideScene. The base fragment calls these overrides to set up the caller context, page helper,
 * data fetcher and presenters. The caller context turns off pull-to-refresh and chooses the first
 * position to show. The fetcher is built from the episode param. The presenters, page names and
 * layout all depend on orientation: landscape gets a smaller presenter set and its own layout.
 */
package com.kwai.theater.component.slide.detail.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.component.api.banner.AdBannerComponent;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.HomeAdRestorePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.TubeEndRecoHomePresenter;
import com.kwai.theater.component.slide.detail.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.component.slide.detail.home.base.BaseSlideHomeFragment;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeAdBlockPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeCollectionHintPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeNextTubePresenter;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeNotificationLogPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodePendantContractPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeRetainStrategyPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeRewardAdFreePresenter;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeSlideExitPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.EpisodeWidgetTaskPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.HomeEpisodeEnterPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.HomeIAALogPresenter;
import com.kwai.theater.component.slide.detail.home.presenter.LandscapeHomeEpisodeEnterPresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.functions.Function;

import java.util.List;

public class SlideDetailHomeFragment extends BaseSlideHomeFragment {
    /**
     * Log tag for every Logger call in this fragment.
     */
    private static final String TAG = "SlideDetailHomeFragment";

    public static SlideDetailHomeFragment newInstance(SlideHomeParam slideHomeParam) {
        SlideDetailHomeFragment slideDetailHomeFragment = new SlideDetailHomeFragment();
        Bundle bundle = new Bundle();
        // The param is stored as Serializable under "KEY_SLIDE_PARAM", so reading it back needs
        // the same key.
        bundle.putSerializable("KEY_SLIDE_PARAM", slideHomeParam);
        slideDetailHomeFragment.setArguments(bundle);
        return slideDetailHomeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The log guards against a null param, printing "null" and -1 instead.
        Logger.i(TAG, "内流Fragment创建 tubeId=" + (mEpisodeParam != null ? mEpisodeParam.mTubeId : "null")
                + " firstEpisode=" + (mEpisodeParam != null ? mEpisodeParam.mFirstShowEpisodeNum : -1));
    }

    @Override
    public boolean onCreateCallerContext(HomeCallerContext callerContext) {
        callerContext.mEnablePullToRefresh = false;
        callerContext.mEnablePullToLoad = true;
        // Chooses the start position in three tiers: exact episode match, then first non-ad item
        // that is not an exciting episode, then 0.
        callerContext.mFirstPositionFunction = new Function<List<DetailInfo>, Integer>() {
            @Override
            public Integer apply(List<DetailInfo> data) {
                // This first pass needs mEpisodeParam to be non-null. It compares only non-ad
                // items with mFirstShowEpisodeNum. For example, with [ad, ep1, ep2, ep3] and a
                // first-show number of 3, the ad is skipped and position 3 is returned.
                for (int i = 0; i < data.size(); i++) {
                    DetailInfo info = data.get(i);
                    if (!DetailInfoHelper.isFeedAd(info)) {
                        if (CtPhotoInfoHelper.getTubeEpisodeNum(DetailInfoHelper.getPhotoInfo(info))
                                == mEpisodeParam.mFirstShowEpisodeNum) {
                            Logger.i(TAG, "内流初始定位(精确): firstShowEpisodeNum=" + mEpisodeParam.mFirstShowEpisodeNum + " → position=" + i);
                            return i;
                        }
                    }
                }
                // The fallback pass also skips feed ads, so only an episode that is not an
                // exciting episode can be chosen.
                for (int i = 0; i < data.size(); i++) {
                    // Runs only when no exact match exists. For example, with a first-show number
                    // of 9 and the list [ad, ep1 (exciting), ep2], the ad and ep1 are skipped and
                    // position 2 is returned.
                    DetailInfo info = data.get(i);
                    if (!DetailInfoHelper.isFeedAd(info)
                            && !TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(info), info.tubeInfo)) {
                        Logger.i(TAG, "内流初始定位(兜底): firstShowEpisodeNum=" + mEpisodeParam.mFirstShowEpisodeNum + " → position=" + i);
                        return i;
                    }
                }
                Logger.w(TAG, "内流初始定位(兜底0): firstShowEpisodeNum=" + mEpisodeParam.mFirstShowEpisodeNum);
                // Reached when the list is empty or every item was skipped. Position 0 is returned
                // even if that item is an ad.
                return 0;
            }
        };
        return true;
    }

    @Override
    public void onCreateHomePageHelper(HomePageHelper homePageHelper) {
        super.onCreateHomePageHelper(homePageHelper);
        // Runs after super, so the orientation copied onto the helper is what presenters reading
        // the helper will see.
        homePageHelper.mIsLandscape = mIsLandscape;
    }

    @Override
    public boolean handleCustomParam(Bundle bundle) {
        // The monitor may be absent. When it exists, its activity-created time comes from the
        // param's mStartTime, not from the bundle.
        if (mPageLaunchMonitor != null) {
            mPageLaunchMonitor.setActivityCreatedTime(mEpisodeParam.mStartTime);
        }
        return true;
    }

    @Override
    public DataFetcher getDataLoader() {
        // A new fetcher is built on each call from the current episode param and slide scene.
        return new DataFetcherTubeImpl(mEpisodeParam, mSlideScene);
    }

    @Override
    public void onCreatePresenter(Presenter rootPresenter) {
        // Presenters are added in order, so their order here is the order in which they join the
        // root presenter. Landscape gets a reduced set without the end-of-tube recommendations,
        // collection hint, retain strategy, next-tube, pendant and banner presenters.
        if (mIsLandscape) {
            rootPresenter.addPresenter(new LandscapeHomeEpisodeEnterPresenter());
            rootPresenter.addPresenter(new HomeIAALogPresenter());
            rootPresenter.addPresenter(new EpisodeSlideExitPresenter());
            rootPresenter.addPresenter(new EpisodeAdBlockPresenter());
            rootPresenter.addPresenter(new EpisodeRewardAdFreePresenter());
            rootPresenter.addPresenter(new EpisodeNotificationLogPresenter());
            rootPresenter.addPresenter(new EpisodeWidgetTaskPresenter());
            // The switch is read once, when presenters are created. Changing it later does not
            // affect this fragment's presenters.
            if (ConfigManagerSingle.Companion.getInstance().feedPanelAdReplaceSwitch()) {
                rootPresenter.addPresenter(new HomeAdRestorePresenter());
            }
        } else {
            rootPresenter.addPresenter(new TubeEndRecoHomePresenter());
            rootPresenter.addPresenter(new HomeIAALogPresenter());
            rootPresenter.addPresenter(new HomeEpisodeEnterPresenter());
            // In portrait, EpisodeSlideExitPresenter is added only when this config is on, while
            // landscape always adds it.
            if (SdkConfigManager.getConfig(ConfigList.theaterEnableRecSlideVideoResume)) {
                rootPresenter.addPresenter(new EpisodeSlideExitPresenter());
            }
            rootPresenter.addPresenter(new EpisodeAdBlockPresenter());
            rootPresenter.addPresenter(new EpisodeRewardAdFreePresenter());
            rootPresenter.addPresenter(new EpisodeNotificationLogPresenter());
            rootPresenter.addPresenter(new EpisodeCollectionHintPresenter());
            rootPresenter.addPresenter(new EpisodeWidgetTaskPresenter());
            rootPresenter.addPresenter(new EpisodeRetainStrategyPresenter());
            rootPresenter.addPresenter(new EpisodeNextTubePresenter());
            rootPresenter.addPresenter(new EpisodePendantContractPresenter());
            if (ConfigManagerSingle.Companion.getInstance().feedPanelAdReplaceSwitch()) {
                rootPresenter.addPresenter(new HomeAdRestorePresenter());
            }
            // The banner component is optional. When it is registered, it adds its own presenters
            // last, after every presenter above.
            AdBannerComponent component = ComponentsManager.get(AdBannerComponent.class);
            if (component != null) {
                component.onBannerCreatePresenter(rootPresenter);
            }
        }
    }

    @Override
    public String getPageParams() {
        // The log page parameters carry only the tube id from the episode param.
        return ConanLogExpParam.obtain()
                .setTubeId(mEpisodeParam.mTubeId)
                .build();
    }

    @Override
    public String getSlidePage() {
        // The slide page name depends only on orientation, not on the tube.
        return mIsLandscape ? "LANDSCAPE_EPISODE_SLIDE" : "EPISODE_SLIDE";
    }

    @Override
    public String getPage2() {
        // The secondary page name also depends only on orientation.
        return mIsLandscape ? "TUBE_LANDSCAPE_PHOTO_DETAIL" : "TUBE_PHOTO_DETAIL";
    }

    @Override
    public boolean enableLazy() {
        // Returns false for every instance, whatever the param or orientation.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        // Landscape uses its own layout, and portrait falls back to the base fragment's layout.
        return mIsLandscape ? com.kwai.theater.component.slide.detail.R.layout.landscape_home_fragment
                : super.getLayoutResId();
    }
}
