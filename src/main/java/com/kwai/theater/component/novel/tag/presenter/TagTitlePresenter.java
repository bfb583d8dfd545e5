package com.kwai.theater.component.novel.tag.presenter;

import android.widget.TextView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.novel.home.HomeViewIds;
import com.kwai.theater.component.novel.tag.mvp.TagBookPresenter;

/**
 * Sets the title text to the tag name, or to an empty string when there is no tag.
 */
public class TagTitlePresenter extends TagBookPresenter {

    public final BookTag tag;

    public TagTitlePresenter(final BookTag tag) {
        this.tag = tag;
    }

    @Override
    public void onBind() {
        super.onBind();
        TextView tv = (TextView) findViewById(HomeViewIds.titleView);
        tv.setText(tag != null ? tag.getName() : "");
    }
}
