/*
 * Shows a RecyclerView list of TubeBeanInfo entries in which each entry is drawn as a header, a
 * footer or an ordinary item. getItemViewType reads the entry's flags, onCreateItemView inflates
 * the matching layout, and onCreatePresenter attaches the presenter that fills it. On each bind,
 * the per-row TubeBeanItemCallerContext gets the page-level TubeBeanCallerContext and that
 * context's adapter, so row presenters can reach shared page state.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemCallerContext;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.TubeBeanItemHeaderPresenter;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.TubeBeanItemShowPresenter;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TubeBeanCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class TubeBeanAdapter extends RecyclerAdapter<TubeBeanInfo, TubeBeanItemCallerContext> {
    /**
     * These three values are what getItemViewType returns and what onCreateItemView and
     * onCreatePresenter switch on.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM = 1;
    public final static int TYPE_FOOTER = 2;

    /**
     * Page-level context set once in the constructor and copied into every row context in
     * onBindRecyclerContext.
     */
    private final TubeBeanCallerContext mTubePackageCallerContext;

    public TubeBeanAdapter(BaseKSFragment fragment,
                                RecyclerView view,
                                TubeBeanCallerContext tubePackageCallerContext) {
        // TubeBeanDiffCallback decides whether old and new entries are the same row with the same
        // contents.
        super(fragment, view, new TubeBeanDiffCallback());

        mTubePackageCallerContext = tubePackageCallerContext;
    }

    @Override
    public int getItemViewType(int position) {
        // When PatchProxy returns anything other than the PatchProxyResult.class sentinel, that
        // value is returned instead of running the code below; every method in this class opens
        // with the same check.
        Object result = PatchProxy.applyInt(TubeBeanAdapter.class, "3", this, position);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        TubeBeanInfo tubeBeanInfo = mModelList.get(position);
        // The footer flag is checked first, so an entry with both isFooter and isHeader set is
        // drawn as a footer.
        if (tubeBeanInfo.isFooter) {
            return TYPE_FOOTER;
        } else if (tubeBeanInfo.isHeader) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(TubeBeanAdapter.class, "1", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        switch (viewType) {
            case TYPE_HEADER:
                return ViewUtils.inflate(parent, R.layout.ksad_transaction_header, false);
            case TYPE_FOOTER:
                return ViewUtils.inflate(parent, R.layout.ksad_transaction_footer, false);
            case TYPE_ITEM:
            // Any unknown view type falls through to the ordinary item layout.
            default:
                return ViewUtils.inflate(parent, R.layout.ksad_transaction_item, false);
        }
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(TubeBeanAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        Presenter presenter = new Presenter();
        // A footer gets an empty Presenter with no children, so its inflated layout is shown
        // without any data bound to it.
        if (viewType == TYPE_ITEM) {
            presenter.addPresenter(new TubeBeanItemShowPresenter());
        } else if (viewType == TYPE_HEADER) {
            presenter.addPresenter(new TubeBeanItemHeaderPresenter());
        }
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(TubeBeanItemCallerContext callerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(TubeBeanAdapter.class, "5", this, callerContext, position)) {
            return;
        }
        // The base binding runs before the page-level fields are filled in, so any base-class work
        // sees them as they were before this call.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mTubeBeanCallerContext = mTubePackageCallerContext;
        // The adapter given to rows comes from the page context, not from this instance.
        callerContext.mRecyclerAdapter = mTubePackageCallerContext.mRecyclerAdapter;
    }

    @Override
    public TubeBeanItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, TubeBeanAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return (TubeBeanItemCallerContext) result;
        }
        return new TubeBeanItemCallerContext();
    }
}
