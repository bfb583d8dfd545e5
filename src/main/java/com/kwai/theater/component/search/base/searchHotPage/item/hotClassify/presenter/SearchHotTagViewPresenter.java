/*
 * Fills a classify tag row with the name, a description line, an optional trend icon and a colored
 * rank number. Views are found once in onCreate and filled on each onBind from the
 * SearchHotTagModel. A null tag leaves the views as they were.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.SearchHotTagModel;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.StringUtils;

public class SearchHotTagViewPresenter extends Presenter {
    public TextView nameView;
    public TextView descView;
    public ImageView iconView;
    public TextView rankView;

    @Override
    @CallSuper
    public void onBind() {
        SearchHotTagInfo searchHotTagInfo = ((SearchHotTagModel) getCallerContext()).data;
        if (searchHotTagInfo == null) {
            return;
        }
        this.nameView.setText(searchHotTagInfo.tagName);
        // With no icon URL, or when rankType is 2, the icon is hidden (8 is View.GONE) and
        // searchCountDesc is shown. Otherwise the icon is loaded with Glide and trendingScore is
        // shown instead.
        if (StringUtils.isEmpty(searchHotTagInfo.descIcon) || ((SearchHotTagModel) getCallerContext()).rankType == 2) {
            this.iconView.setVisibility(8);
            this.descView.setText(searchHotTagInfo.searchCountDesc);
        } else {
            this.iconView.setVisibility(0);
            Glide.with(getContext()).load(searchHotTagInfo.descIcon).into(this.iconView);
            this.descView.setText(searchHotTagInfo.trendingScore);
        }
        // The rank is 1-based, so position 0 shows "1".
        int i = ((SearchHotTagModel) getCallerContext()).position + 1;
        this.rankView.setText(String.valueOf(i));
        // Ranks 1, 2 and 3 each get their own color; every other rank, such as 4 or 10, falls
        // through to gray #666666.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    this.rankView.setTextColor(Color.parseColor("#666666"));
                } else {
                    this.rankView.setTextColor(Color.parseColor("#FEC400"));
                }
            } else {
                this.rankView.setTextColor(Color.parseColor("#FF8E28"));
            }
        } else {
            this.rankView.setTextColor(Color.parseColor("#FF0F41"));
        }
        // The font is loaded from assets on every bind. Any failure is logged and the rank keeps
        // its current typeface, so the bind still completes.
        try {
            this.rankView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf"));
        } catch (Throwable th) {
            TheaterLogger.reportThrowable(th);
        }
    }

    @Override
    public void onCreate() {
        this.nameView = (TextView) findViewById(SearchIds.search_hot_tag_name);
        this.descView = (TextView) findViewById(SearchIds.search_hot_tag_desc);
        this.iconView = (ImageView) findViewById(SearchIds.search_hot_tag_icon);
        this.rankView = (TextView) findViewById(SearchIds.search_hot_tag_rank);
    }

    @Override
    @CallSuper
    public void onUnbind() {
    }
}
