/*
 * Shared state for the mine page presenters: the hosting fragment, its view pager, a minimum
 * height and the latest mine response, which MineRefreshPresenter replaces on each successful
 * request.
 */
package com.kwai.theater.component.mine.mvp;

import com.kwai.theater.component.base.widget.support.KSViewPager;
import com.kwai.theater.component.mine.request.MineResultData;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class MineNewCallerContext extends CallerContext {
    public BaseKSFragment mFragment;
    public KSViewPager mViewPager;
    public int mMinimumHeight;

    public MineResultData mMineResultData = new MineResultData();

    @Override
    public void release() {
    }
}
