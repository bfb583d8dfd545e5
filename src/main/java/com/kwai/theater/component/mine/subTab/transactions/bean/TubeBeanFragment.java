/*
 * Shows the bean ledger as a vertical list. The RecyclerFragment base loads pages of
 * TubeBeanResultData through TubeBeanPageList and hands the TubeBeanInfo items to TubeBeanAdapter,
 * which receives the TubeBeanCallerContext created here. Presenters for loading state, dates and
 * date clicks are attached in appendPresenter. Lazy loading is switched off through enableLazy.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean;

import com.kwai.theater.component.mine.ViewIds;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.request.TubeBeanPageList;
import com.kwai.theater.component.mine.subTab.purchased.request.TubeBeanResultData;
import com.kwai.theater.component.mine.subTab.transactions.bean.adapter.TubeBeanAdapter;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TubeBeanCallerContext;
import com.kwai.theater.component.mine.subTab.transactions.bean.presenter.TubeBeanDateClickPresenter;
import com.kwai.theater.component.mine.subTab.transactions.bean.presenter.TubeBeanDatePresenter;
import com.kwai.theater.component.mine.subTab.transactions.bean.presenter.TubeBeanLoadingPresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public class TubeBeanFragment extends RecyclerFragment<TubeBeanResultData, TubeBeanInfo, TubeBeanCallerContext> {

    public static TubeBeanFragment newInstance() {

        // An empty bundle is still set, so getArguments returns a non-null Bundle.
        Bundle bundle = new Bundle();
        TubeBeanFragment fragment = new TubeBeanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(TubeBeanResultData resultData) {
        // The list gets no divider or spacing decoration, whatever result data is passed in.
        return null;
    }

    @Override
    public int getLayoutResId() {
        // Reuses the package page's layout and recycler view id, so both transaction pages share
        // one list structure.
        return R.layout.ksad_theater_tube_package_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return ViewIds.ksad_tube_package_recycler_view;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public RecyclerAdapter<TubeBeanInfo, ?> onCreateAdapter() {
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

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(TubeBeanResultData resultData) {
        // Vertical and not reversed, so items appear top to bottom in the order the page list
        // supplies them.
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // The three presenters are attached to the presenter passed in by the base, in the order
        // loading, date, date click.
        presenter.addPresenter(new TubeBeanLoadingPresenter());
        presenter.addPresenter(new TubeBeanDatePresenter());
        presenter.addPresenter(new TubeBeanDateClickPresenter());
    }
}
