/*
 * Shared state handed to every welfare page presenter: entry flags and sources, the hosting
 * fragment, the visibility helpers and a list of popup listeners. Presenters add listeners in
 * onBind and remove them in onUnbind. notifyPopupStatus passes each popup change to all of them,
 * and release frees whichever visibility helpers were set.
 */
package com.kwai.theater.component.welfare.page.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.welfare.page.listener.WelfarePopupStatusListener;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WelfareCallerContext extends CallerContext {

    public boolean isFromNovel;
    public boolean isFromEpisodeSlide;
    public boolean isTaskFinished;
    public String mEnterSource;
    public BaseKSFragment mFragment;
    public boolean mIsFromHomePage;
    public String mOpenSource;
    /**
     * Created in the constructor and never reassigned here, so presenters can add to it without a
     * null check; duplicates are not filtered, so a listener added twice is called twice.
     */
    public List<WelfarePopupStatusListener> mWelfarePopupListenerList;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public ViewVisibleHelper mViewVisibleHelper;
    public boolean mIsFromCoinBox;
    public int mLoadInterfaceHashCode;

    public WelfareCallerContext() {
        if (PatchProxy.applyVoid(this, WelfareCallerContext.class, "1")) {
            return;
        }
        mWelfarePopupListenerList = new ArrayList<>();
        mLoadInterfaceHashCode = 0;
    }

    /**
     * Either helper may be null and only the ones set are released; the popup listener list is
     * left untouched.
     */
    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, WelfareCallerContext.class, "2")) {
            return;
        }
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
        ViewVisibleHelper viewVisibleHelper = this.mViewVisibleHelper;
        if (viewVisibleHelper != null) {
            viewVisibleHelper.release();
        }
    }

    /**
     * Listeners are called in the order they were added, on the calling thread; with an empty list
     * nothing happens.
     */
    public void notifyPopupStatus(boolean isShow) {
        if (PatchProxy.applyVoidBoolean(WelfareCallerContext.class, "3", this, isShow)) {
            return;
        }
        Iterator<WelfarePopupStatusListener> it = this.mWelfarePopupListenerList.iterator();
        while (it.hasNext()) {
            it.next().onPopupVisibleChange(isShow);
        }
    }
}
