/*
 * Shared state passed among home page presenters: the data loader, the hosting fragment, progress
 * views, the launch monitor and flags for back refresh, pull to load, pull to refresh, sliding and
 * looping. Fields are public and mutable, so each presenter sees the values others set.
 */
package com.kwai.theater.component.ct.home;

import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.monitor.launch.IPageLaunchMonitor;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.utility.functions.Function;
import com.kwai.theater.widget.progress.MilanoProgressView;
import com.kwai.theater.widget.seekbar.IProgressView;

import java.util.List;

public abstract class HomeBaseCallerContext extends CallerContext {
    public int mActionBarHeight;

    public DataLoader mDataLoader;
    public boolean mEnableBackRefresh;
    public boolean mEnablePullToLoad;
    public boolean mEnablePullToRefresh;
    public boolean mEnableSlideLeft;

    public int mStartSelectedPosition;
    public boolean mIsLoop;
    public int mLoadMorePositionLimit;

    /**
     * Reads mStartSelectedPosition at call time and ignores the list, so later changes to the
     * field take effect; assign another function to pick a position from the data.
     */
    public Function<List<CtAdTemplate>, Integer> mFirstPositionFunction =
            new Function<List<CtAdTemplate>, Integer>() {
                @Override
                public Integer apply(List<CtAdTemplate> ctAdTemplates) {
                    return mStartSelectedPosition;
                }
            };

    public BaseKSFragment mFragment;
    public MilanoProgressView mMilanoProgressView;
    public IProgressView mProgressView;

    public IPageLaunchMonitor mPageLaunchMonitor;
}
