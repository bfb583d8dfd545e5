/*
 * Copies the bound book's description into the book_desc text view.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter;

public final class BookDescPresenter extends NovelTagItemBasePresenter {

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BookDescPresenter.class, "1")) {
            return;
        }
        super.onBind();
        TextView mBookDesc = (TextView)findViewById(R.id.book_desc);

        // With no context or model, setText is not called and the view's text is left as it was.
        if (mCallerContext != null && mCallerContext.mModel != null) {
            mBookDesc.setText(mCallerContext.mModel.desc);
        }
    }
}
