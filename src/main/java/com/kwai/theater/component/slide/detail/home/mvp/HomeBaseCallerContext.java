/*
 * Holds the shared state that home-slide presenters read from one caller context: the starting
 * position, the loop, refresh and load-more switches, the data loader, progress views, launch
 * monitor and host fragment. The fields are public and are filled in by whoever builds the
 * context. The constructor only installs a default rule for picking the first position.
 */
package com.kwai.theater.component.slide.detail.home.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.monitor.launch.IPageLaunchMonitor;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.utility.functions.Function;
import com.kwai.theater.widget.progress.MilanoProgressView;
import com.kwai.theater.widget.seekbar.IProgressView;

import java.util.List;

public abstract class HomeBaseCallerContext extends CallerContext {
    // 初始选中的position
    public int mStartSelectedPosition;

    // 是否循环播放
    public boolean mIsLoop;

    public boolean mEnableBackRefresh;

    public DataLoader mDataLoader;

    // 是否支持向左滑动
    public boolean mEnableSlideLeft;

    // 是否支持下拉刷新
    public boolean mEnablePullToRefresh;

    // 是否支持上拉加载更多
    public boolean mEnablePullToLoad;

    public int mActionBarHeight;

    public Function<List<DetailInfo>, Integer> mFirstPositionFunction;

    // 加载更多时距列表尾部的item数
    public int mLoadMorePositionLimit;

    public MilanoProgressView mMilanoProgressView;

    public IProgressView mProgressView;

    public IPageLaunchMonitor mPageLaunchMonitor;

    public BaseKSFragment mFragment;

    public HomeBaseCallerContext() {
        if (PatchProxy.applyVoid(this, HomeBaseCallerContext.class, "1")) {
            return;
        }
        // The default rule ignores the list and returns mStartSelectedPosition as read at call
        // time, so setting that field to 3 after construction makes apply(anyList) return 3. If
        // the proxy yields anything other than PatchProxyResult.class, that value is cast to
        // Integer and returned instead.
        mFirstPositionFunction = new Function<List<DetailInfo>, Integer>() {
            @Override
            public Integer apply(List<DetailInfo> dataList) {
                Object result = PatchProxy.applyOneRefs(dataList, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Integer) result;
                }
                return mStartSelectedPosition;
            }
        };
    }
}
