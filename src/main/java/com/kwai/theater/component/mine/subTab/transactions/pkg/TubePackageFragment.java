/*
 * Shows a vertical list of package transactions as a RecyclerFragment specialised for
 * TubePackageResultData pages of TransactionsInfo rows. The base class calls the factory methods
 * here to get the layout, the recycler view id, a TubePackagePageList for loading, a
 * TubePackageAdapter for rows and a TubePackageCallerContext for the page-level presenters added
 * in appendPresenter. The same caller context is handed to the adapter, which copies it into each
 * row's own context, linking page and row presenters.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.transactions.bean.request.TubePackagePageList;
import com.kwai.theater.component.mine.subTab.transactions.bean.request.TubePackageResultData;
import com.kwai.theater.component.mine.subTab.transactions.pkg.adapter.TubePackageAdapter;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.TubePackageCallerContext;
import com.kwai.theater.component.mine.subTab.transactions.pkg.presenter.TubePackageBackPresenter;
import com.kwai.theater.component.mine.subTab.transactions.pkg.presenter.TubePackageDateClickPresenter;
import com.kwai.theater.component.mine.subTab.transactions.pkg.presenter.TubePackageDatePresenter;
import com.kwai.theater.component.mine.subTab.transactions.pkg.presenter.TubePackageLoadingPresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public class TubePackageFragment extends RecyclerFragment<TubePackageResultData, TransactionsInfo, TubePackageCallerContext> {

    /**
     * Arguments are an empty Bundle, so the fragment needs no input from its caller, yet still has
     * an arguments object to read.
     */
    public static TubePackageFragment newInstance() {
        Object o = PatchProxy.apply(null, TubePackageFragment.class, "1");
        if (o != PatchProxyResult.class) {
            return (TubePackageFragment) o;
        }
        Bundle bundle = new Bundle();
        TubePackageFragment fragment = new TubePackageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, TubePackageFragment.class, "5")) {
            return;
        }
        // Attaches the loading, date, date-click and back presenters to the root presenter in that
        // order; removing one drops its behaviour from the page.
        presenter.addPresenter(new TubePackageLoadingPresenter());
        presenter.addPresenter(new TubePackageDatePresenter());
        presenter.addPresenter(new TubePackageDateClickPresenter());
        presenter.addPresenter(new TubePackageBackPresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_theater_tube_package_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_tube_package_recycler_view;
    }

    @Override
    public RecyclerAdapter<TransactionsInfo, ?> onCreateAdapter() {
        Object o = PatchProxy.apply(this, TubePackageFragment.class, "4");
        if (o != PatchProxyResult.class) {
            return (RecyclerAdapter) o;
        }
        // The fragment's mCallerContext is passed so the adapter can copy it into every row
        // context in onBindRecyclerContext.
        return new TubePackageAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<TubePackageResultData, TransactionsInfo> onCreatePageList() {
        Object o = PatchProxy.apply(this, TubePackageFragment.class, "3");
        if (o != PatchProxyResult.class) {
            return (PageList) o;
        }
        return new TubePackagePageList();
    }

    @Override
    public TubePackageCallerContext onCreateCallerContext() {
        Object o = PatchProxy.apply(this, TubePackageFragment.class, "2");
        if (o != PatchProxyResult.class) {
            return (TubePackageCallerContext) o;
        }
        return new TubePackageCallerContext();
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(TubePackageResultData data) {
        Object o = PatchProxy.applyOneRefs(data, this, TubePackageFragment.class, "6");
        if (o != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) o;
        }
        // Orientation 1 is the vertical constant and false keeps normal top-to-bottom order; the
        // data argument is ignored, so every page gets the same layout.
        return new LinearLayoutManager(mContext, 1, false);
    }

    @Override
    public boolean enableLazy() {
        // Returning true opts this fragment into the base class's lazy mode.
        return true;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(TubePackageResultData data) {
        // Null means the fragment adds no item decoration to the recycler view.
        return null;
    }
}
