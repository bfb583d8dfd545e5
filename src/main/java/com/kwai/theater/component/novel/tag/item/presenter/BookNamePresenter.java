/*
 * Shows the bound book's name in book_name.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter;

public final class BookNamePresenter extends NovelTagItemBasePresenter {

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BookNamePresenter.class, "1")) return;

        super.onBind();

        TextView mBookName = (TextView) findViewById(R.id.book_name);

        // A null context or model leaves the current text untouched.
        if (mCallerContext != null && mCallerContext.mModel != null) {
            mBookName.setText(mCallerContext.mModel.name);
        }
    }
}
