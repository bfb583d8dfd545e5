/*
 * Draws each tag as a colored text chip. onViewCreated finds the text view and, under the new
 * theme, switches it to regular weight with dark text. onBindData builds a rounded-rectangle
 * background filled with the tag's own color string and shows the tag name. onViewCreated must run
 * first, because onBindData writes to the text view it looks up.
 */
package com.kwai.theater.component.recfeed.novel.block.tag.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.novel.block.tag.item.mvp.BookTagItemData;
import com.kwai.theater.component.recfeed.novel.block.tag.item.mvp.BookTagItemView;
import com.kwai.theater.utility.ViewUtils2;

public class BookTagTextPresenter extends BookTagItemView {

    public TextView tagText;

    @Override
    public void onBindData() {
        super.onBindData();

        // With no tag, the view's earlier background and text are left unchanged.
        if (((BookTagItemData)model).item != null) {
            // Corner radius is 8dp under the new theme and 6dp otherwise, converted to pixels.
            int radius = ViewUtils2.dp2px(getContext(), ThemeUtils.isNewTheme() ? 8f : 6f);
            final GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setShape(GradientDrawable.RECTANGLE);
            // The array holds an x and y radius for each of the four corners, so all eight equal
            // values give uniform rounding.
            shapeDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            try {
                String color = ((BookTagItemData)model).item.getColor();
                shapeDrawable.setColor(Color.parseColor(color));
            } catch (Throwable e) {
                // fall back to the default tag background when the color is missing or malformed
                shapeDrawable.setColor(Color.parseColor("#EFFAF2"));
            }

            // A new drawable is built on every bind, so each chip gets its own color.
            tagText.setBackground(shapeDrawable);
            tagText.setText(((BookTagItemData)model).item.getName());
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        tagText = (TextView) findView(FeedResIds.tagText);
        if (ThemeUtils.isNewTheme()) {
            tagText.getPaint().setFakeBoldText(false);
            tagText.setTextColor(Color.parseColor("#09090B"));
        }
    }

}
