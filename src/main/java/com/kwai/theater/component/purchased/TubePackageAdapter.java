/*
 * Renders package transactions (TransactionsInfo) in a recycler list. The header and footer flags
 * on each model choose among three row types. These types share the transaction header, footer and
 * item layouts with the bean list, but get package-specific presenters. Binding links each row's
 * context to the fragment-level TubePackageCallerContext and to the adapter stored on it.
 */
package com.kwai.theater.component.purchased;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.subTab.transactions.pkg.adapter.TubePackageDiffCallback;
import com.kwai.theater.component.purchased.item.mvp.TubePackageItemCallerContext;
import com.kwai.theater.component.purchased.item.presenter.TubePackageItemHeaderPresenter;
import com.kwai.theater.component.purchased.item.presenter.TubePackageItemShowPresenter;
import com.kwai.theater.component.purchased.mvp.TubePackageCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class TubePackageAdapter extends RecyclerAdapter<TransactionsInfo, TubePackageItemCallerContext> {

    /**
     * Shared by all rows. Its mRecyclerAdapter is copied into each row context, so that field must
     * be set before binding happens.
     */
    private final TubePackageCallerContext mTubePackageCallerContext;
    /**
     * View type codes produced by getItemViewType and consumed by the two factory methods below.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public TubePackageAdapter(KSFragment fragment, RecyclerView recyclerView, TubePackageCallerContext callerContext) {
        super(fragment, recyclerView, new TubePackageDiffCallback());
        this.mTubePackageCallerContext = callerContext;
    }

    @Override
    public int getItemViewType(int position) {
        TransactionsInfo transactionsInfo = mModelList.get(position);
        // Footer takes precedence: a model with both isFooter and isHeader set gets TYPE_FOOTER.
        if (transactionsInfo.isFooter) {
            return TYPE_FOOTER;
        }
        if (transactionsInfo.isHeader) {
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
            // Anything other than header or footer, including TYPE_ITEM, inflates the item layout.
            default:
                view = ViewUtils.inflate(viewGroup, R.layout.ksad_transaction_item, false);
        }
        return view;
    }

    @Override
    public Presenter onCreatePresenter(int type) {
        // Footer rows end up with an empty Presenter, because only TYPE_ITEM and TYPE_HEADER add a
        // child.
        Presenter presenter = new Presenter();
        switch (type) {
            case TYPE_ITEM:
                presenter.addPresenter(new TubePackageItemShowPresenter());
                break;
            case TYPE_HEADER:
                presenter.addPresenter(new TubePackageItemHeaderPresenter());
                break;
        }
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(TubePackageItemCallerContext callerContext, int position) {
        // Base binding runs before the shared context and adapter are attached, so presenters see
        // both fields once binding completes.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mTubePackageCallerContext = mTubePackageCallerContext;
        callerContext.mRecyclerAdapter = mTubePackageCallerContext.mRecyclerAdapter;
    }

    @Override
    public TubePackageItemCallerContext onCreateCallerContext() {
        return new TubePackageItemCallerContext();
    }
}
