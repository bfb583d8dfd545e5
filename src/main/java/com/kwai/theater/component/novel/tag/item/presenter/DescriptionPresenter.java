/*
 * Writes the book's description into the row on bind. When the item or its book is null, the text
 * view keeps whatever text it already had.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.tag.item.mvp.BookTagItemBase;

public final class DescriptionPresenter extends BookTagItemBase {
    @Override
    public void onBind() {
        super.onBind();
        TextView description = (TextView) findViewById(NovelHomeIds.descriptionViewId);

        if (item != null && item.data != null) {
            description.setText(item.data.desc);
        }
    }
}
