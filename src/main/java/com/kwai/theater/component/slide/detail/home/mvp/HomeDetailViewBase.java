/*
 * Holds the shared, mutable state of a home detail page, which presenters read and write directly:
 * page index, load and visibility flags, progress and seek widgets, the hosting fragment, the data
 * source, a switching flag and a launch monitor. Every field is public and has no accessor, so any
 * holder of the instance can change it.
 */
package com.kwai.theater.component.slide.detail.home.mvp;

import com.kwai.theater.component.api.home.loader.HomeDataSource;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.monitor.launch.PageLaunchMonitor;
import com.kwai.theater.framework.core.mvp.BaseModel;
import com.kwai.theater.utility.functions.Function2;
import com.kwai.theater.widget.progress.MilanoProgressView;
import com.kwai.theater.widget.seekbar.SeekBar;

import java.util.List;

public abstract class HomeDetailViewBase extends BaseModel {
    public int pageIndex;
    public boolean isEmpty;
    public boolean isLoaded;
    public boolean isVisibleToUser;
    public boolean isFirstLoad;

    public MilanoProgressView progressView;
    public BaseFragment pageContext;
    public SeekBar seekBar;
    public HomeDataSource homeLoader;
    public boolean isSwitching;

    public int lastIndex;

    /**
     * Ignores its list argument and returns pageIndex as it is at call time, so later writes to
     * pageIndex show up in later calls.
     */
    public Function2<List<DetailInfo>, Integer> pageIndexFunc =
            new Function2<List<DetailInfo>, Integer>() {
                @Override
                public Integer apply(List<DetailInfo> list) {
                    return pageIndex;
                }
            };

    public PageLaunchMonitor launchMonitor;
}
