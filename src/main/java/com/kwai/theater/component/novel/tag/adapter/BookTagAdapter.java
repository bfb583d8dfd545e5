/*
 * Extends a generic RecyclerAdapter to list Book rows on a tag screen, with a TagItemHelper passed
 * to the base. For each row it supplies a themed item view, a composite presenter and a
 * BookTagItem holder. On bind it also gives the holder the shared NovelTagModel and that model's
 * tagListener.
 */
package com.kwai.theater.component.novel.tag.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.tag.item.mvp.BookTagItem;
import com.kwai.theater.component.novel.tag.item.presenter.BookItemPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.BookTagPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.CoverImagePresenter;
import com.kwai.theater.component.novel.tag.item.presenter.DescriptionPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.ExposureReportPresenter;
import com.kwai.theater.component.novel.tag.item.presenter.TitlePresenter;
import com.kwai.theater.component.novel.tag.item.presenter.WordCountPresenter;
import com.kwai.theater.component.novel.tag.mvp.NovelTagModel;
import com.kwai.theater.component.novel.tag.util.TagItemHelper;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class BookTagAdapter extends RecyclerAdapter<Book, BookTagItem> {
    /**
     * Shared by every row; its tagListener is read at each bind, so a listener swapped on the
     * model reaches rows as they are next bound.
     */
    public final NovelTagModel owner;

    public BookTagAdapter(KSFragment fragment, RecyclerView recyclerView, NovelTagModel owner) {
        super(fragment, recyclerView, new TagItemHelper());

        this.owner = owner;
    }

    /**
     * The theme flag is checked on every inflation, so a theme change only affects views inflated
     * after it.
     */
    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // 作品Item
        return ViewUtils2.inflateLayout(parent, ThemeUtils.isThemeEnabled() ? NovelHomeLayouts.BOOK_TAG_ITEM_NEW : NovelHomeLayouts.BOOK_TAG_ITEM, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // A new presenter tree per call means no row shares presenter state with another; the
        // children are added in a fixed order, cover first and exposure reporting last.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new CoverImagePresenter());
        presenter.addPresenter(new TitlePresenter());
        presenter.addPresenter(new DescriptionPresenter());
        presenter.addPresenter(new WordCountPresenter());
        presenter.addPresenter(new BookItemPresenter());
        presenter.addPresenter(new BookTagPresenter());
        presenter.addPresenter(new ExposureReportPresenter());
        return presenter;
    }

    @Override
    public void bindItem(BookTagItem bookItem, int position) {
        // The base binding runs first, and then the row gets the model and listener.
        super.bindItem(bookItem, position);

        bookItem.tagData = owner;
        bookItem.listener = owner.tagListener;
    }

    @Override
    public BookTagItem createViewHolder() {
        return new BookTagItem();
    }
}
