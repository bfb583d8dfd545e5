package com.kwai.theater.component.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A list page of the model generation. When its view is made, the subclass's model
 * ({@link #createModel()}, held in {@link #model}), page list ({@link #createPageListController()})
 * and adapter ({@link #createAdapter()}, which may read the model) are made, the list is laid out
 * with the subclass's layout manager and decoration, and one presenter tree
 * ({@link #initPresenter}) is built on the view and bound to the model; then the first page is
 * requested. The adapter follows the page list. The tree goes with the view; subclasses
 * release the model.
 */
public abstract class BaseListFragment<PAGE, MODEL, M extends BaseMvpModel<PAGE, MODEL>>
        extends BaseFragment {
    public M model;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<MODEL, ?> adapter;
    public PageList<PAGE, MODEL> pageList;
    public Presenter presenter;

    public abstract BaseRecyclerAdapter<MODEL, ?> createAdapter();

    public abstract PageList<PAGE, MODEL> createPageListController();

    public abstract M createModel();

    @Nullable
    public abstract RecyclerView.ItemDecoration getItemDecoration(@Nullable PAGE data);

    @NonNull
    public abstract RecyclerView.LayoutManager getLayoutManager(@Nullable PAGE data);

    public abstract int getRecyclerViewId();

    /** Whether a pull on the list refreshes it (for pages whose layout has a pull layout). */
    public boolean isPullToRefreshEnabled() {
        return true;
    }

    /** Adds the page's presenters to the tree; the base list adds none of its own. */
    public void initPresenter(@NonNull Presenter presenter) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = findViewById(getRecyclerViewId());
        model = createModel();
        pageList = createPageListController();
        model.pageList = pageList;
        adapter = createAdapter();
        model.adapter = adapter;
        adapter.setPageList(pageList);
        recyclerView.setLayoutManager(getLayoutManager(null));
        RecyclerView.ItemDecoration decoration = getItemDecoration(null);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        presenter = new Presenter();
        initPresenter(presenter);
        presenter.create(mContainerView);
        presenter.bind(model);
        pageList.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (adapter != null) {
            adapter.release();
        }
    }
}
