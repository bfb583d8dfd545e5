/*
 * Sets the title bar text to the name of the tag given at construction, or to an empty string when
 * that tag is null.
 */
package com.kwai.theater.component.novel.tag.presenter;

import android.widget.TextView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.mvp.NovelTagBasePresenter;

public class NovelTagTitlePresenter extends NovelTagBasePresenter {

    public final BookTag tag;

    public NovelTagTitlePresenter(final BookTag tag) {
        this.tag = tag;
    }

    @Override
    public void onBind() {
        super.onBind();
        TextView tv = (TextView) findViewById(R.id.title_bar);
        tv.setText(tag != null ? tag.getName() : "");
    }
}
