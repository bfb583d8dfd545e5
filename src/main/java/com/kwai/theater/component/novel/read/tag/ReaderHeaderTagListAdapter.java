/*
 * Builds the rows of a book tag list in a RecyclerView, one BookTag per row. Each row inflates the
 * same item layout and gets a composite presenter holding a display presenter and a click
 * presenter. Every caller context the adapter creates carries the same Integer callback, which is
 * how those presenters can report back to whoever built the adapter.
 */
package com.kwai.theater.component.novel.read.tag;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.tag.mvp.ReadBookTagCallerContext;
import com.kwai.theater.component.novel.read.tag.presenter.ReaderTagListItemClickPresenter;
import com.kwai.theater.component.novel.read.tag.presenter.ReaderTagListItemPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.velbeno.utility.ViewUtil;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReaderHeaderTagListAdapter extends RecyclerAdapter<BookTag, ReadBookTagCallerContext> {

    @NotNull
    private final Function1<Integer, Unit> callback;

    /**
     * The super constructor gets null as its first argument. The cast of the callback is sound,
     * because a function that accepts a supertype of Integer also accepts an Integer.
     */
    public ReaderHeaderTagListAdapter(@NotNull RecyclerView recyclerView, @NotNull List<BookTag> bookTags, @NotNull Function1<? super Integer, Unit> callback) {
        super(null, recyclerView, bookTags);
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(bookTags, "bookTags");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override
    @NotNull
    public View onCreateItemView(@Nullable ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(ReaderHeaderTagListAdapter.class, "1", this, viewGroup, viewType);
        return result != PatchProxyResult.class ? (View) result : ViewUtil.inflate(viewGroup, R.layout.reader_header_tag_dialog_item);
    }

    @Override
    @NotNull
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(ReaderHeaderTagListAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        Presenter presenter = new Presenter();
        presenter.addPresenter(new ReaderTagListItemPresenter());
        presenter.addPresenter(new ReaderTagListItemClickPresenter());
        return presenter;
    }

    @Override
    @NotNull
    public ReadBookTagCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, ReaderHeaderTagListAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return (ReadBookTagCallerContext) result;
        }
        ReadBookTagCallerContext readBookTagCallerContext = new ReadBookTagCallerContext();
        readBookTagCallerContext.setCallback(this.callback);
        return readBookTagCallerContext;
    }
}
