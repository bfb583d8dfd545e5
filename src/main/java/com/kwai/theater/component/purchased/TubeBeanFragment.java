/*
 * Shows the bean transaction history as a paged vertical list using the RecyclerFragment base. It
 * supplies TubeBeanPageList to load TubeBeanResultData pages and TubeBeanAdapter to render the
 * TubeBeanInfo rows. It also adds fragment-level presenters for loading state, the date display
 * and date clicks. enableLazy returns false here, unlike the package page.
 */
package com.kwai.theater.component.purchased;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.purchased.mvp.TubeBeanCallerContext;
import com.kwai.theater.component.purchased.presenter.TubeBeanDateClickPresenter;
import com.kwai.theater.component.purchased.presenter.TubeBeanDatePresenter;
import com.kwai.theater.component.purchased.presenter.TubeBeanLoadingPresenter;
import com.kwai.theater.component.purchased.request.TubeBeanPageList;
import com.kwai.theater.component.purchased.request.TubeBeanResultData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public class TubeBeanFragment extends RecyclerFragment<TubeBeanResultData, TubeBeanInfo, TubeBeanCallerContext> {

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // Presenters are added in this order: loading, then date, then date click.
        presenter.addPresenter(new TubeBeanLoadingPresenter());
        presenter.addPresenter(new TubeBeanDatePresenter());
        presenter.addPresenter(new TubeBeanDateClickPresenter());
    }

    public static TubeBeanFragment newInstance() {
        // An empty bundle is set so that getArguments returns a non-null value for this fragment.
        Bundle bundle = new Bundle();
        TubeBeanFragment dataFragment = new TubeBeanFragment();
        dataFragment.setArguments(bundle);
        return dataFragment;
    }

    @Override
    public int getLayoutResId() {
        // Uses the same layout and recycler view id as TubePackageFragment.
        return R.layout.ksad_theater_tube_package_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_tube_package_recycler_view;
    }

    @Override
    public RecyclerAdapter<TubeBeanInfo, ?> onCreateAdapter() {
        // Passes the fragment-level caller context, and TubeBeanAdapter copies it into every row
        // context when the row is bound.
        return new TubeBeanAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<TubeBeanResultData, TubeBeanInfo> onCreatePageList() {
        return new TubeBeanPageList();
    }

    @Override
    public TubeBeanCallerContext onCreateCallerContext() {
        return new TubeBeanCallerContext();
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(TubeBeanResultData tubeBeanResultData) {
        // A vertical, non-reversed list; the result data does not change the layout manager.
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(TubeBeanResultData tubeBeanResultData) {
        // No item decoration is added, whatever result data arrives.
        return null;
    }
}
