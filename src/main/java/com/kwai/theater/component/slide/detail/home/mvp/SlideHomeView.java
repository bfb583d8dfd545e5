/*
 * Concrete home page model that adds to the shared base the view pager, visibility, request and
 * home helpers, the current detail info, scene, launch parameters and tube list. Presenters reach
 * it through homeView. Releasing the model only delegates to the HomePageHelper held in homeState.
 */
package com.kwai.theater.component.slide.detail.home.mvp;

import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.HomeHelper;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.request.RequestHelper;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class SlideHomeView extends HomeDetailViewBase {

    public SlidePlayViewPager viewPager;
    public VisibleHelper visibilityHelper;
    public RequestHelper requestHelper;
    public HomeHelper homeHelper;
    /**
     * Created eagerly. Presenters use its taskHandler and isCoinBoxShowing from the moment they
     * bind.
     */
    public HomePageHelper homeState = new HomePageHelper();
    public DetailInfo detailInfo;
    public SlideLocalScene localScene;
    public SlideHomeParam homeParam;
    /**
     * Starts as an empty list rather than null, so readers can iterate it before any data arrives.
     */
    public List<TubeInfo> tubeInfos = new ArrayList<>();

    public boolean isReady;

    @SlidePage
    public String pageType;

    @Override
    public void release() {
        HomePageHelper homePageHelper = homeState;
        // homeState is public and can be reassigned, so it is null-checked before release.
        if (homePageHelper != null) {
            homePageHelper.release();
        }
    }
}
