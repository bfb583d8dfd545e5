/*
 * Shows package transactions as a paged vertical list built on RecyclerFragment.
 * TubePackagePageList loads TubePackageResultData pages, and TubePackageAdapter renders the
 * TransactionsInfo rows. Fragment-level presenters cover loading, the date display, date clicks
 * and back handling. enableLazy returns true here, whereas the bean page returns false.
 */
package com.kwai.theater.component.purchased;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.purchased.mvp.TubePackageCallerContext;
import com.kwai.theater.component.purchased.presenter.TubePackageBackPresenter;
import com.kwai.theater.component.purchased.presenter.TubePackageDateClickPresenter;
import com.kwai.theater.component.purchased.presenter.TubePackageDatePresenter;
import com.kwai.theater.component.purchased.presenter.TubePackageLoadingPresenter;
import com.kwai.theater.component.purchased.request.TubePackagePageList;
import com.kwai.theater.component.newmine.purchased.request.TubePackageResultData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public class TubePackageFragment extends RecyclerFragment<TubePackageResultData, TransactionsInfo, TubePackageCallerContext> {

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // Presenters are added in this order: loading, date, date click, then back; the back
        // presenter exists only on this page.
        presenter.addPresenter(new TubePackageLoadingPresenter());
        presenter.addPresenter(new TubePackageDatePresenter());
        presenter.addPresenter(new TubePackageDateClickPresenter());
        presenter.addPresenter(new TubePackageBackPresenter());
    }

    public static TubePackageFragment newInstance() {
        // The arguments bundle is empty but non-null; nothing is read from it here.
        Bundle bundle = new Bundle();
        TubePackageFragment dataFragment = new TubePackageFragment();
        dataFragment.setArguments(bundle);
        return dataFragment;
    }

    @Override
    public int getLayoutResId() {
        // Uses the same layout and recycler view id as the bean page.
        return R.layout.ksad_theater_tube_package_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_tube_package_recycler_view;
    }

    @Override
    public RecyclerAdapter<TransactionsInfo, ?> onCreateAdapter() {
        // Gives the adapter the fragment-level caller context, which the adapter copies into every
        // row context on bind.
        return new TubePackageAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<TubePackageResultData, TransactionsInfo> onCreatePageList() {
        return new TubePackagePageList();
    }

    @Override
    public TubePackageCallerContext onCreateCallerContext() {
        return new TubePackageCallerContext();
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(TubePackageResultData tubePackageResultData) {
        // Always a vertical, non-reversed linear list, whatever the result data.
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(TubePackageResultData tubePackageResultData) {
        // Returns null, so no divider or other decoration is applied to the rows.
        return null;
    }
}
