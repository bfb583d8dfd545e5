/*
 * Extends the shared home state with page-specific objects: the slide page tag, view pager,
 * episode parameters, scene, last played detail, recommended tubes, play controller and
 * window-size listener. The constructor creates the page helper and an empty recommendation list,
 * and release() tears down only that helper.
 */
package com.kwai.theater.component.slide.detail.home.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.floatwindow.WindowSizeChangeListener;
import com.kwai.theater.component.slide.detail.home.HomeDetailPlayController;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.request.RetainStrategyInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeCallerContext extends HomeBaseCallerContext {

    @SlidePage
    public String mSlidePage;

    public RetainStrategyInfo mRetainStrategyInfo;

    public SlidePlayViewPager mViewPager;

    public SlideHomeParam mEpisodeParam;

    public HomePageHelper mHomePageHelper;

    public FragmentPageVisibleHelper mFragmentVisibleHelper;

    public SlideLocalScene mSlideScene;
    // 最后播放过的剧集 信息
    public DetailInfo mLastPlayedTubeDetailInfo;

    public List<TubeInfo> mRecommendOtherTubes;
    // 是否需要恢复广告位置
    public boolean needRestoreAdIndex;

    public HomeDetailPlayController mHomeDetailPlayController;

    public WindowSizeChangeListener mWindowSizeChangeListener;

    public HomeCallerContext() {
        if (PatchProxy.applyVoid(this, HomeCallerContext.class, "1")) {
            return;
        }
        // These are created eagerly so presenters can use the helper and add to the list without
        // null checks. Both are skipped when the proxy call returns true.
        mHomePageHelper = new HomePageHelper();
        mRecommendOtherTubes = new ArrayList<>();
    }

    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, HomeCallerContext.class, "2")) {
            return;
        }
        // Other fields are left untouched. release() only frees the page helper and does nothing
        // when the helper was never created.
        if (mHomePageHelper != null) {
            mHomePageHelper.release();
        }
    }
}
