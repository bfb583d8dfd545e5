/*
 * Turns TransactionsInfo entries into three row kinds, header, footer and ordinary item, each with
 * its own layout and presenter set. getItemViewType picks the kind from the entry's flags;
 * onCreateItemView and onCreatePresenter build the view and presenter for that kind.
 * onBindRecyclerContext fills each row's TubePackageItemCallerContext with the page-level context
 * and its recycler adapter. List updates are compared through the TubePackageDiffCallback given to
 * the base class.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubePackageItemCallerContext;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.TubePackageItemHeaderPresenter;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.TubePackageItemShowPresenter;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.TubePackageCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class TubePackageAdapter extends RecyclerAdapter<TransactionsInfo, TubePackageItemCallerContext> {

    /**
     * Page-level context supplied by the fragment; the same instance is written into every row
     * context.
     */
    private final TubePackageCallerContext mTubePackageCallerContext;

    /**
     * Values returned by getItemViewType and switched on by onCreateItemView and
     * onCreatePresenter, so they must stay distinct.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public TubePackageAdapter(BaseKSFragment baseKSFragment, RecyclerView recyclerView,
                              TubePackageCallerContext tubePackageCallerContext) {
        super(baseKSFragment, recyclerView, new TubePackageDiffCallback());
        mTubePackageCallerContext = tubePackageCallerContext;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = PatchProxy.applyInt(TubePackageAdapter.class, "3", this, position);
        if (o != PatchProxyResult.class) {
            return ((Number) o).intValue();
        }
        TransactionsInfo localHistoryInfo = mModelList.get(position);
        // Footer is tested before header, so an entry with both isFooter and isHeader set counts
        // as a footer (type 2); an entry with neither is an item (type 1).
        if (localHistoryInfo.isFooter) {
            return TYPE_FOOTER;
        }
        if (localHistoryInfo.isHeader) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        Object o = PatchProxy.applyObjectInt(TubePackageAdapter.class, "1", this, viewGroup, viewType);
        if (o != PatchProxyResult.class) {
            return (View) o;
        }
        switch (viewType) {
            case TYPE_HEADER:
                return ViewUtils.inflate(viewGroup, R.layout.ksad_transaction_header, false);
            case TYPE_FOOTER:
                return ViewUtils.inflate(viewGroup, R.layout.ksad_transaction_footer, false);
            // Any type other than header or footer, including TYPE_ITEM, falls through to the item
            // layout.
            default:
                return ViewUtils.inflate(viewGroup, R.layout.ksad_transaction_item, false);
        }
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object o = PatchProxy.applyInt(TubePackageAdapter.class, "2", this, viewType);
        if (o != PatchProxyResult.class) {
            return (Presenter) o;
        }
        Presenter presenter = new Presenter();
        if (viewType == TYPE_ITEM) {
            presenter.addPresenter(new TubePackageItemShowPresenter());
        } else if (viewType == TYPE_HEADER) {
            presenter.addPresenter(new TubePackageItemHeaderPresenter());
        }
        // Footer rows get an empty Presenter with no children, so no presenter logic runs for
        // them.
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(TubePackageItemCallerContext historyItemCallerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(TubePackageAdapter.class, "5", this, historyItemCallerContext, position)) {
            return;
        }
        // The base binding runs first, and the two fields below are set after it.
        super.onBindRecyclerContext(historyItemCallerContext, position);
        historyItemCallerContext.mTubePackageCallerContext = mTubePackageCallerContext;
        // Copies the adapter reference held by the page context, not this, so rows see whatever
        // mRecyclerAdapter the page context holds at bind time.
        historyItemCallerContext.mRecyclerAdapter = mTubePackageCallerContext.mRecyclerAdapter;
    }

    @Override
    public TubePackageItemCallerContext onCreateCallerContext() {
        Object o = PatchProxy.apply(this, TubePackageAdapter.class, "4");
        if (o != PatchProxyResult.class) {
            return (TubePackageItemCallerContext) o;
        }
        return new TubePackageItemCallerContext();
    }
}
