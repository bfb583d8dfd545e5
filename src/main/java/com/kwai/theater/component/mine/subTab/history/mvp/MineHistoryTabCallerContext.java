/*
 * Holds the state that the history tab's presenters share: the pager, the fragment delegates
 * behind its pages, the tab fragment and a selection view model. All are public fields, set by the
 * code that builds the context.
 */
package com.kwai.theater.component.mine.subTab.history.mvp;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.history.MineHistoryTabFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.api.component.krn.multitab.scrollview.ScrollViewPager;

import java.util.List;

public class MineHistoryTabCallerContext extends CallerContext {

    public ScrollViewPager mViewPager;
    public List<FragmentDelegate> mFragmentList;
    public MineHistoryTabFragment mFragment;
    public SelectViewModel mSelectViewModel;

    @NonNull
    public String getCurrentPageName() {
        Object result = PatchProxy.apply(this, MineHistoryTabCallerContext.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Uses the pager's current item as an index into mFragmentList, so the list must be in the
        // same order as the pager's pages. An index out of range throws.
        return mFragmentList.get(mViewPager.getCurrentItem()).getKSFragment().getPage2();
    }

    @Override
    public void release() {
        // 无需释放资源
    }
}
