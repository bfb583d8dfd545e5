/*
 * Writes the book's name into the row's title view on bind. A null item or book leaves the view's
 * current text in place.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.tag.item.mvp.BookTagItemBase;

public final class TitlePresenter extends BookTagItemBase {
    @Override
    public void onBind() {
        super.onBind();
        TextView title = (TextView) findViewById(NovelHomeIds.titleViewId);

        if (item != null && item.data != null) {
            title.setText(item.data.name);
        }
    }
}
