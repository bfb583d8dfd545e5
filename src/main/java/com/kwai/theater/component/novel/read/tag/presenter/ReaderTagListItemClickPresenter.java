/*
 * Makes a tag item's name view clickable and reports the item's position to the shared callback.
 * onCreate must run before onBind, because onCreate finds the name TextView and onBind throws if
 * it is still unset. Each click goes to a static handler that drops rapid repeat clicks and then
 * passes the context's current position to the callback stored on ReadBookTagCallerContext.
 */
package com.kwai.theater.component.novel.read.tag.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.tag.mvp.ReadBookTagCallerContext;
import com.kwai.theater.component.novel.read.tag.mvp.ReadBookTagItemBasePresenter;
import com.kwai.theater.utility.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderTagListItemClickPresenter extends ReadBookTagItemBasePresenter {
    private TextView nameTv;

    /**
     * The presenter is passed in explicitly. mCallerContext and its mCurrentPosition are read when
     * the click happens, not when the listener is attached.
     */
    private static final void onBind$lambda$0(ReaderTagListItemClickPresenter readerTagListItemClickPresenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(readerTagListItemClickPresenter, view, null, ReaderTagListItemClickPresenter.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(readerTagListItemClickPresenter, "this$0");
        // A click that ViewUtils.isFastClick judges too close to the previous one is ignored.
        // onMethodExit is still called on this early return, the same as on the normal exit at the
        // end.
        if (ViewUtils.isFastClick()) {
            PatchProxy.onMethodExit(ReaderTagListItemClickPresenter.class, "3");
            return;
        }
        ReadBookTagCallerContext readBookTagCallerContext = readerTagListItemClickPresenter.mCallerContext;
        if (readBookTagCallerContext != null) {
            Function1<Integer, Unit> callback = readBookTagCallerContext.getCallback();
            if (callback != null) {
                PresenterHolder.RecyclerContext recyclerContext = readerTagListItemClickPresenter.mCallerContext;
                Intrinsics.checkNotNull(recyclerContext);
                // The callback receives only the position index from the caller context, not the
                // BookTag itself.
                callback.invoke(((ReadBookTagCallerContext) recyclerContext).mCurrentPosition);
            }
        }
        PatchProxy.onMethodExit(ReaderTagListItemClickPresenter.class, "3");
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, ReaderTagListItemClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        TextView textView = this.nameTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameTv");
            textView = null;
        }
        // A new listener is attached on every bind and replaces any listener from an earlier bind
        // of the same view.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReaderTagListItemClickPresenter.onBind$lambda$0(ReaderTagListItemClickPresenter.this, view);
            }
        });
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onCreate() {
        if (PatchProxy.applyVoid(this, ReaderTagListItemClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // The cast assumes the view with id name is a TextView. Any other view type would throw
        // ClassCastException here.
        View findViewById = findViewById(R.id.name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.name)");
        this.nameTv = (TextView) findViewById;
    }
}
