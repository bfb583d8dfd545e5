/*
 * Shared state passed to every mine page presenter. It holds the collapsed toolbar height, the
 * view pager, the hosting fragment and its visibility helper, the loaded page data and a selection
 * view model. All of these are public fields that callers assign and read directly.
 */
package com.kwai.theater.component.mine.page.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.support.KSViewPager;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.page.request.MineResultData;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class MineNewCallerContext extends CallerContext {
    public int mMinimumHeight;
    public KSViewPager mViewPager;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public BaseKSFragment mFragment;
    public MineResultData mMineResultData;
    public SelectViewModel mSelectViewModel;

    public MineNewCallerContext() {
        if (!PatchProxy.applyVoid(this, MineNewCallerContext.class, "1")) {
            // The result data is created up front, so presenters that read mMineResultData get an
            // empty object rather than null until someone replaces it.
            this.mMineResultData = new MineResultData();
        }
    }

    /**
     * Releasing does nothing, so every field keeps its reference after release.
     */
    @Override // com.kwai.theater.framework.core.mvp.CallerContext
    public void release() {
    }
}
