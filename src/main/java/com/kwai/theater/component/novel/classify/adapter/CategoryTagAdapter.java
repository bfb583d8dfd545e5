/*
 * Lists category blocks for the classify screen, where each block's type picks the presenter that
 * binds it: type 2 gets a title presenter, type 1 a tag presenter. All types share one layout
 * chosen by theme, and each bound item view is handed the ClassifyView and its current tagBlocks
 * list.
 */
package com.kwai.theater.component.novel.classify.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.novel.classify.item.mvp.CategoryTagItemView;
import com.kwai.theater.component.novel.classify.item.presenter.CategoryTagPresenter;
import com.kwai.theater.component.novel.classify.item.presenter.CategoryTitlePresenter;
import com.kwai.theater.component.novel.classify.mvp.ClassifyView;
import com.kwai.theater.component.novel.classify.util.CategoryTagBlockDiffCallback;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class CategoryTagAdapter extends RecyclerAdapter<CategoryTagBlock, CategoryTagItemView> {
    /**
     * The classify screen view, not an MVP Presenter; it is handed to every item view on bind.
     */
    public final ClassifyView presenter;

    public CategoryTagAdapter(KSFragment fragment, RecyclerView recyclerView, ClassifyView presenter) {
        super(fragment, recyclerView, new CategoryTagBlockDiffCallback());
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        CategoryTagBlock item = getItem(position);
        // A missing item falls back to type 2, so it is bound with the title presenter.
        return item != null ? item.getType() : 2;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils2.inflateLayout(parent, ThemeUtils.isNewStyle() ? NovelHomeLayouts.classifyBlockItemNewStyle : NovelHomeLayouts.classifyBlockItem, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // Types other than 1 and 2 get a Presenter with no child presenters added.
        Presenter presenter = new Presenter();
        if (viewType == 2) {
            presenter.addPresenter(new CategoryTitlePresenter());
        } else if (viewType == 1) {
            presenter.addPresenter(new CategoryTagPresenter());
        }
        return presenter;
    }

    @Override
    public void onBindItemView(CategoryTagItemView view, int position) {
        super.onBindItemView(view, position);
        view.classifyView = presenter;
        // Reassigned on every bind, so a recycled item view picks up whatever list tagBlocks
        // references at that moment.
        view.items = presenter.tagBlocks;
    }

    @Override
    public CategoryTagItemView createItemView() {
        return new CategoryTagItemView();
    }
}
