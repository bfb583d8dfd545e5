/*
 * Binds a list of TubeBeanInfo models to rows. Each model's isFooter and isHeader flags pick one
 * of three view types, and each type gets its own layout and presenter set. On every bind, the
 * per-row caller context is linked to the fragment-level context, and to the adapter stored there,
 * so row presenters can reach shared state.
 */
package com.kwai.theater.component.purchased;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.subTab.transactions.bean.adapter.TubeBeanDiffCallback;
import com.kwai.theater.component.purchased.item.mvp.TubeBeanItemCallerContext;
import com.kwai.theater.component.purchased.item.presenter.TubeBeanItemHeaderPresenter;
import com.kwai.theater.component.purchased.item.presenter.TubeBeanItemShowPresenter;
import com.kwai.theater.component.purchased.mvp.TubeBeanCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class TubeBeanAdapter extends RecyclerAdapter<TubeBeanInfo, TubeBeanItemCallerContext> {

    /**
     * Fragment-level context shared by every row. onBindRecyclerContext reads its
     * mRecyclerAdapter, so that field must be set before rows are bound.
     */
    private final TubeBeanCallerContext mTubePackageCallerContext;
    /**
     * These codes are returned by getItemViewType and switched on in onCreateItemView and
     * onCreatePresenter.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public TubeBeanAdapter(KSFragment fragment, RecyclerView recyclerView, TubeBeanCallerContext callerContext) {
        super(fragment, recyclerView, new TubeBeanDiffCallback());
        this.mTubePackageCallerContext = callerContext;
    }

    @Override
    public int getItemViewType(int position) {
        TubeBeanInfo tubeBeanInfo = mModelList.get(position);
        // The footer flag is checked first, so a model flagged as both footer and header is shown
        // as a footer.
        if (tubeBeanInfo.isFooter) {
            return TYPE_FOOTER;
        }
        if (tubeBeanInfo.isHeader) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int type) {
        View view;
        switch (type) {
            case TYPE_HEADER:
                view = ViewUtils.inflate(viewGroup, R.layout.ksad_transaction_header, false);
                break;
            case TYPE_FOOTER:
                view = ViewUtils.inflate(viewGroup, R.layout.ksad_transaction_footer, false);
                break;
            // TYPE_ITEM and any unexpected type both fall through to the regular item layout.
            default:
                view = ViewUtils.inflate(viewGroup, R.layout.ksad_transaction_item, false);
        }
        return view;
    }

    @Override
    public Presenter onCreatePresenter(int type) {
        // Only item and header rows get a child presenter; footer rows receive an empty Presenter,
        // so their layout is shown without binding.
        Presenter presenter = new Presenter();
        switch (type) {
            case TYPE_ITEM:
                presenter.addPresenter(new TubeBeanItemShowPresenter());
                break;
            case TYPE_HEADER:
                presenter.addPresenter(new TubeBeanItemHeaderPresenter());
                break;
        }
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(TubeBeanItemCallerContext callerContext, int position) {
        // The base binding runs first; afterwards the shared context and the adapter reference
        // held in it are attached for the row presenters.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mTubeBeanCallerContext = mTubePackageCallerContext;
        callerContext.mRecyclerAdapter = mTubePackageCallerContext.mRecyclerAdapter;
    }

    @Override
    public TubeBeanItemCallerContext onCreateCallerContext() {
        return new TubeBeanItemCallerContext();
    }
}
