/*
 * Renders the list of CategoryTagBlock rows. Each row's view type is taken from the block's own
 * type. Every type inflates the same layout and differs only in the presenter attached to it: type
 * 2 gets the text-only presenter, type 1 the text-and-picture presenter. The row caller contexts
 * are filled at bind time with the list-level context, and row diffs come from
 * NovelClassifyDiffCallback.
 */
package com.kwai.theater.component.novel.classify.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.novel.classify.item.mvp.NovelClassifyItemCallerContext;
import com.kwai.theater.component.novel.classify.item.presenter.TextPicTagBlockPresenter;
import com.kwai.theater.component.novel.classify.item.presenter.TextTagBlockPresenter;
import com.kwai.theater.component.novel.classify.mvp.NovelClassifyCallerContext;
import com.kwai.theater.component.novel.classify.util.NovelClassifyDiffCallback;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

/**
 * 小说分类列表，有标签和分类封面选项
 */
public class NovelClassifyAdapter extends RecyclerAdapter<CategoryTagBlock, NovelClassifyItemCallerContext> {
    /**
     * This one list-level context is shared by every row's caller context.
     */
    private final NovelClassifyCallerContext mNovelClassifyCallerContext;

    public NovelClassifyAdapter(BaseKSFragment fragment, RecyclerView recyclerView,
                                NovelClassifyCallerContext recyclerCallerContext) {
        super(fragment, recyclerView, new NovelClassifyDiffCallback());
        mNovelClassifyCallerContext = recyclerCallerContext;
    }

    @Override
    public int getItemViewType(int position) {
        CategoryTagBlock item = getItem(position);
        // A null item falls back to type 2, so it is bound by TextTagBlockPresenter.
        return item != null ? item.getType() : 2;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.novel_category_tag_block_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // A type other than 1 or 2 gets an empty Presenter, so that row shows the inflated layout
        // with nothing bound.
        Presenter presenter = new Presenter();
        if (viewType == 2) {
            presenter.addPresenter(new TextTagBlockPresenter());
        } else if (viewType == 1) {
            presenter.addPresenter(new TextPicTagBlockPresenter());
        }
        return presenter;
    }

    @Override
    public NovelClassifyItemCallerContext onCreateCallerContext() {
        return new NovelClassifyItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(NovelClassifyItemCallerContext callerContext, int pos) {
        super.onBindRecyclerContext(callerContext, pos);
        // This must run before the next line, which reads mRecyclerAdapter through the field
        // assigned here.
        callerContext.mNovelClassifyCallerContext = mNovelClassifyCallerContext;
        callerContext.mRecyclerAdapter = callerContext.mNovelClassifyCallerContext.mRecyclerAdapter;
    }
}
