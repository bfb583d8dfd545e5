/*
 * Shows Book items for a tag page in a RecyclerView, where each row is inflated from one layout
 * and driven by a composite presenter built from seven child presenters. The base RecyclerAdapter
 * calls onCreateItemView, onCreatePresenter and onCreateCallerContext to build rows, then
 * onBindRecyclerContext to fill each row's context for a position. Every row context is linked to
 * the page-wide NovelTagCallerContext passed to the constructor, and NovelTagDiffCallback is given
 * to the base class for comparing list updates. Each override first asks PatchProxy, and if it
 * returns anything other than the PatchProxyResult.class sentinel, that value is returned instead
 * of running the body.
 */
package com.kwai.theater.component.novel.tag.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemCallerContext;
import com.kwai.theater.component.novel.tag.item.presenter.BookClickPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.BookCoverPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.BookDescPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.BookInfoPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.BookItemShowPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.BookNamePresenter;
import com.kwai.theater.component.novel.tag.item.presenter.BookTagPresenter;
import com.kwai.theater.component.novel.tag.mvp.NovelTagCallerContext;
import com.kwai.theater.component.novel.tag.util.NovelTagDiffCallback;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelTagAdapter extends RecyclerAdapter<Book, NovelTagItemCallerContext> {
    /**
     * Page-wide context shared by reference with every row's context. It must be non-null before
     * the first bind, because onBindRecyclerContext reads its mRecyclerAdapter field.
     */
    private final NovelTagCallerContext mNovelTagCallerContext;

    public NovelTagAdapter(BaseKSFragment ksFragment, RecyclerView recyclerView, NovelTagCallerContext novelTagCallerContext) {
        super(ksFragment, recyclerView, new NovelTagDiffCallback());
        this.mNovelTagCallerContext = novelTagCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(NovelTagAdapter.class, "1", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        // viewType is ignored, so every row is inflated from the same layout.
        return ViewUtils.inflate(parent, R.layout.novel_item_tag_book, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(NovelTagAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // One parent presenter holds the seven child presenters, added in this order. viewType is
        // not consulted, so every row gets the same set.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new BookCoverPresenter());
        presenter.addPresenter(new BookNamePresenter());
        presenter.addPresenter(new BookDescPresenter());
        presenter.addPresenter(new BookInfoPresenter());
        presenter.addPresenter(new BookClickPresenter());
        presenter.addPresenter(new BookTagPresenter());
        presenter.addPresenter(new BookItemShowPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(NovelTagItemCallerContext callerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(NovelTagAdapter.class, "4", this, callerContext, position)) {
            return;
        }
        // The base binding runs first, and then the shared page context and its adapter are copied
        // onto this row's context. Reading mRecyclerAdapter through the shared context throws if
        // that context is null.
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mNovelTagCallerContext = this.mNovelTagCallerContext;
        callerContext.mRecyclerAdapter = callerContext.mNovelTagCallerContext.mRecyclerAdapter;
    }

    @Override
    public NovelTagItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelTagAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (NovelTagItemCallerContext) result;
        }
        // A fresh, empty context is made per row. Its page-level fields are only filled in later
        // by onBindRecyclerContext.
        return new NovelTagItemCallerContext();
    }
}
