/*
 * Fills a hot-classify tag row's views from the bound tag: the name, a heat line with an optional
 * icon, and a rank number whose color marks the top three. onCreate must run first to look up the
 * four views that onBind writes to. Theme and board type are checked on every bind. Each branch
 * sets visibility explicitly because a recycled row keeps whatever the previous item left.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.search.SearchDrawableIds;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.HotClassifyItem;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.StringUtils;

public class HotClassifyViewPresenter extends Presenter {
    public ImageView iconView;
    public TextView countView;
    public TextView titleView;
    public TextView trendingView;

    @Override
    @CallSuper
    public void onBind() {
        SearchHotTagInfo tagInfo = ((HotClassifyItem) getCallerContext()).data;
        if (tagInfo == null) {
            return;
        }

        titleView.setText(tagInfo.tagName);
        // The icon and trending score appear only when the tag has a descIcon and the board type
        // is not 2; otherwise the icon is hidden and the search count text is shown instead.
        if (!StringUtils.isEmpty(tagInfo.descIcon) && ((HotClassifyItem) getCallerContext()).type != 2) {
            iconView.setVisibility(View.VISIBLE);
            // In dark mode a bundled drawable replaces the tag's own icon URL, so descIcon then
            // only decides whether an icon is shown.
            if (ThemeUtils.isDarkMode()) {
                Glide.with(getContext()).load(SearchDrawableIds.trending_icon_dark).into(iconView);
            } else {
                Glide.with(getContext()).load(tagInfo.descIcon).into(iconView);
            }
            trendingView.setText(tagInfo.trendingScore);
        } else {
            iconView.setVisibility(View.GONE);
            trendingView.setText(tagInfo.searchCountDesc);
        }

        final int rank = ((HotClassifyItem) getCallerContext()).position + 1;
        countView.setText(String.valueOf(rank));
        // Ranks 1 to 3 get their own colors and every other rank gets the grey default, each with
        // a dark and a light variant. For example, position 2 gives rank 3, shown in #FEC400 on
        // the light theme.
        switch (rank) {
            case 1:
                countView.setTextColor(Color.parseColor(ThemeUtils.isDarkMode() ? "#FF3A30" : "#FF0F41"));
                break;
            case 2:
                countView.setTextColor(Color.parseColor(ThemeUtils.isDarkMode() ? "#FF6200" : "#FF8E28"));
                break;
            case 3:
                countView.setTextColor(Color.parseColor(ThemeUtils.isDarkMode() ? "#FFB500" : "#FEC400"));
                break;
            default:
                countView.setTextColor(Color.parseColor(ThemeUtils.isDarkMode() ? "#615F73" : "#666666"));
                break;
        }
        // Only the light theme switches the rank to the DIN font from the app assets; if loading
        // the font throws, the error is logged and the layout's typeface stays.
        if (!ThemeUtils.isDarkMode()) {
            try {
                countView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf"));
            }catch (Throwable throwable){
                Logger2.error(throwable);
            }
        }
    }

    @Override
    public void onCreate() {
        titleView = (TextView) findViewById(SearchIds.tag_name);
        trendingView = (TextView) findViewById(SearchIds.tag_heat);
        iconView = (ImageView) findViewById(SearchIds.tag_heat_icon);
        countView = (TextView) findViewById(SearchIds.tag_rank);
    }

    @Override
    @CallSuper
    public void onUnbind() {

    }
}
