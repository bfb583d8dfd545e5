package com.kwai.theater.component.base.core.mvp;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.framework.core.mvp.BaseModel;

/**
 * The model of a list page of the model generation ({@link
 * com.kwai.theater.component.base.fragment.BaseListFragment}): the page, its page list and its
 * adapter, which the page's presenters read. The page fills it when its view is made.
 */
public class BaseMvpModel<PAGE, MODEL> extends BaseModel {
    public KSFragment activity;
    public PageList<PAGE, MODEL> pageList;
    public BaseRecyclerAdapter<MODEL, ?> adapter;

    /** Releases the page list with the page's view. */
    @Override
    public void release() {
        if (pageList != null) {
            pageList.release();
        }
    }
}
