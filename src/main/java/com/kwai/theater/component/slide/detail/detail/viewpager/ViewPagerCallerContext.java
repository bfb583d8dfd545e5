/*
 * Public, mutable holder with no logic that bundles the view pager, an optional refresh layout,
 * the data loader, the fragment, the home context, a pull-to-load flag and a function from a
 * DetailInfo list to an Integer.
 */
package com.kwai.theater.component.slide.detail.detail.viewpager;

import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.base.widget.refreshview.SlidePlayRefreshView;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.utility.functions.Function;

import java.util.List;

public class ViewPagerCallerContext {
    public SlidePlayViewPager mViewPager;
    @Nullable
    public SlidePlayRefreshView mRefreshLayout;
    public DataLoader mDataLoader;
    public KSFragment mFragment;
    public boolean mEnablePullToLoad;
    public HomeCallerContext mHomeCallerContext;
    public Function<List<DetailInfo>, Integer> mFirstPositionFunction;
}
