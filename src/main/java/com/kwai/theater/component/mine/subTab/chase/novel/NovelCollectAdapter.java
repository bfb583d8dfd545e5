/*
 * Shows the user's collected novels in a RecyclerView grid and connects each card to the
 * page-level presenter. The base RecyclerAdapter receives a BookDiffCallback for list updates.
 * Every card gets its own composite presenter made of click, info and exposure child presenters.
 * On each bind, the card's holder is given the page presenter, its param and its adapter, so the
 * child presenters can read page state such as select mode.
 */
package com.kwai.theater.component.mine.subTab.chase.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectItemModel;
import com.kwai.theater.component.mine.subTab.chase.novel.item.presenter.NovelCollectClickPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.item.presenter.NovelCollectExposurePresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.item.presenter.NovelCollectInfoPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.util.BookDiffCallback;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class NovelCollectAdapter extends RecyclerAdapter<Book, NovelCollectItemModel> {

    public final NovelCollectPresenter presenter;

    public NovelCollectAdapter(KSFragment page, RecyclerView recyclerView, NovelCollectPresenter presenter) {
        // BookDiffCallback is passed to the base adapter, which uses it to compare old and new
        // Book lists when the data changes.
        super(page, recyclerView, new BookDiffCallback());
        this.presenter = presenter;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The light or dark layout is chosen when the view is inflated. Views that already exist
        // keep the theme they were created with.
        return ViewUtils2.inflateLayout(parent, ThemeUtils.isDarkMode() ? MineLayoutIds.ITEM_NOVEL_COLLECT_DARK : MineLayoutIds.ITEM_NOVEL_COLLECT, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // viewType is ignored, so every card gets the same three child presenters.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new NovelCollectClickPresenter());
        presenter.addPresenter(new NovelCollectInfoPresenter());
        presenter.addPresenter(new NovelCollectExposurePresenter());
        return presenter;
    }

    @Override
    public void bindItem(NovelCollectItemModel item, int position) {
        super.bindItem(item, position);
        // These are set again on every bind from the page presenter's current fields, so a
        // recycled holder never keeps stale page references.
        item.presenter = this.presenter;
        item.param = this.presenter.param;
        item.adapter = this.presenter.adapter;
    }

    @Override
    public NovelCollectItemModel createItemHolder() {
        return new NovelCollectItemModel();
    }

}
