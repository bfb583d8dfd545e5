/*
 * Displays one tag item. On bind it takes the BookTag model from the caller context, writes the
 * tag's name into the name TextView, and applies a skin-aware text color and background. onCreate
 * must run first so the TextView has been found. A missing context or model makes onBind throw at
 * the not-null check, so a bound context with a model is required.
 */
package com.kwai.theater.component.novel.read.tag.presenter;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.tag.mvp.ReadBookTagCallerContext;
import com.kwai.theater.component.novel.read.tag.mvp.ReadBookTagItemBasePresenter;
import com.kwai.theater.framework.skin.res.SkinCompatResources;

import kotlin.jvm.internal.Intrinsics;

public final class ReaderTagListItemPresenter extends ReadBookTagItemBasePresenter {
    /**
     * Holds the model of the current bind and is replaced on every onBind.
     */
    private BookTag bookTag;
    private TextView nameTv;

    @Override
    public void onBind() {
        BookTag bookTag;
        if (PatchProxy.applyVoid(this, ReaderTagListItemPresenter.class, "2")) {
            return;
        }
        super.onBind();
        PresenterHolder.RecyclerContext recyclerContext = this.mCallerContext;
        TextView textView = null;
        if (recyclerContext != null) {
            bookTag = ((ReadBookTagCallerContext) recyclerContext).mModel;
        } else {
            bookTag = null;
        }
        // Throws when either the context or its mModel is null. Both cases end up here, because a
        // null context leaves bookTag null.
        Intrinsics.checkNotNull(bookTag);
        this.bookTag = bookTag;
        TextView textView2 = this.nameTv;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameTv");
            textView2 = null;
        }
        BookTag bookTag2 = this.bookTag;
        if (bookTag2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookTag");
            bookTag2 = null;
        }
        textView2.setText(bookTag2.getName());
        TextView textView3 = this.nameTv;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameTv");
            textView3 = null;
        }
        // The color and background are fetched through SkinCompatResources on every bind, so they
        // follow whatever skin those lookups resolve at bind time.
        textView3.setTextColor(SkinCompatResources.getColor(getContext(), R.color.tag_text_color));
        TextView textView4 = this.nameTv;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameTv");
        } else {
            textView = textView4;
        }
        textView.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.reader_header_tag_item_bg_6));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, ReaderTagListItemPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // Uses the same id lookup and cast as the click presenter. A view that is not a TextView
        // would throw ClassCastException here.
        View findViewById = findViewById(R.id.name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.name)");
        this.nameTv = (TextView) findViewById;
    }
}
