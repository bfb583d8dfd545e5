/*
 * Styles each tag row by putting the tag name on a rounded-rectangle background filled with the
 * tag's own color. onCreate finds the title view, so it must run before onBind.
 */
package com.kwai.theater.component.recfeed.novel.block.tag.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.tag.item.mvp.NovelTagListItemBasePresenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelTagInfoPresenter extends NovelTagListItemBasePresenter {
    private TextView mTitle;

    @Override
    public void onBind() {
        super.onBind();
        if (mCallerContext.mModel != null) {
            // The radius is 6dp, converted to pixels for the device density.
            int value = ViewUtils.dip2px(getContext(), 6.0F);
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // The eight values are the x and y radii for each of the four corners. All are equal,
            // so every corner has the same rounding.
            gd.setCornerRadii(new float[]{value, value, value, value, value, value, value, value});
            // Any failure to parse the tag's color string, such as a malformed value, falls back
            // to a fixed color instead of breaking the bind.
            try {
                int color = Color.parseColor(mCallerContext.mModel.getColor());
                gd.setColor(color);
            } catch (Throwable th) {
                int color = Color.parseColor("#EFFAF2");
                gd.setColor(color);
            }
            mTitle.setBackground(gd);
            mTitle.setText(mCallerContext.mModel.getName());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTitle = findViewById(R.id.tag_name);
    }
}
