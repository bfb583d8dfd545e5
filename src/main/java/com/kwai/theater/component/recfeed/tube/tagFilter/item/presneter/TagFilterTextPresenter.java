/*
 * Binds a tag's name and derives its selected, bold look from the feed view's selected ids each
 * time the item is bound.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TagFilterItem;
import com.kwai.theater.framework.core.model.TagInfo;

public class TagFilterTextPresenter extends TagFilterItem {
    public TextView titleView;
    public LinearLayout tagLayout;

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = (TextView) findViewById(FeedResIds.tagFilterName);
        tagLayout = (LinearLayout) findViewById(FeedResIds.tagFilterLayout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        TagInfo cur = holder.data;
        titleView.setText(cur.name);
        // Reset first because item views are reused, so a previous tag's highlight must not carry
        // over.
        tagLayout.setSelected(false);
        titleView.getPaint().setFakeBoldText(false);
        // Highlighted when its id is selected, or when nothing is selected and its name is 全部, so
        // that tag stands for the empty selection.
        if (holder.filterState.pageIndexes.contains(cur.id)
                || (holder.filterState.pageIndexes.isEmpty() && cur.name.equals("全部"))) {
            tagLayout.setSelected(true);
            titleView.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
