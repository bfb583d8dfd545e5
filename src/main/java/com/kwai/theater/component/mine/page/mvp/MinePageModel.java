/*
 * Holds the shared state that the mine page presenters read: the fetched result data, the view
 * pager, a visibility helper, the host fragment and a minimum toolbar height.
 */
package com.kwai.theater.component.mine.page.mvp;

import com.kwai.theater.component.base.widget.support.KSViewPager;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.mine.page.request.MineResultData;
import com.kwai.theater.framework.base.compact.BaseFragment;

public class MinePageModel extends com.kwai.theater.framework.core.mvp.BaseModel {
    public int minHeight;

    /**
     * Created here, so a presenter that reads resultData right after construction gets an empty
     * instance, not null.
     */
    public MineResultData resultData = new MineResultData();
    public KSViewPager viewPager;
    public VisibleHelper visibleHelper;
    public BaseFragment fragment;

    public MinePageModel() {
    }

    @Override
    public void release() {
        // Nothing to release.
    }
}
