/*
 * Shared state for the chase-tab presenters: the fragment, a selection view model, the view pager
 * and its fragment list. It also has a helper that reports the page name of the tab currently
 * shown.
 */
package com.kwai.theater.component.mine.subTab.chase.mvp;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.chase.MineChaseTabFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.api.component.krn.multitab.scrollview.ScrollViewPager;

import java.util.List;

public class MineChaseTabCallerContext extends CallerContext {

    public MineChaseTabFragment mFragment;
    public SelectViewModel mSelectViewModel;
    public ScrollViewPager mViewPager;
    public List<FragmentDelegate> mFragmentList;

    @Override
    public void release() {
    }

    @NonNull
    public String getCurrentPageName() {
        Object result = PatchProxy.apply(this, MineChaseTabCallerContext.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Indexes mFragmentList by the pager's current item, so the list must be set and in the
        // same order as the pager's pages. An index past its end throws.
        return mFragmentList.get(mViewPager.getCurrentItem()).getKSFragment().getPage2();
    }

}
