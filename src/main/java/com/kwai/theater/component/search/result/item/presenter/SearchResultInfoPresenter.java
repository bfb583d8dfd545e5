/*
 * Binds one search result item's cover image and text rows. The cover is loaded with Glide,
 * preferring the thumbnail URL over the cover URL and using one placeholder drawable for both
 * loading and error. The title and tag description are highlighted in a single shared color at the
 * indices given by the relate info. Each text row, and the view-count container, is hidden when
 * its text is empty. onCreate must run before onBind, because it looks up every view and the
 * placeholder that onBind writes to, and sets the container's corner radii.
 */
package com.kwai.theater.component.search.result.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.component.base.utils.TagViewStyler;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.RelateInfo;
import com.kwai.theater.component.search.SearchDrawables;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemContext;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.StringUtils;
import com.kwai.theater.utility.ViewUtils;

public class SearchResultInfoPresenter extends SearchResultItemModel {
    public View relateContainer;
    public TextView dividerView;
    public Drawable placeholder;
    public TextView sourceView;
    public TextView summaryView;
    public TextView tagDescView;
    public TextView episodeCountView;
    public TextView titleView;
    public TextView viewCountView;
    public ImageView thumbnailView;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(this.detailInfo);
        // TextUtils.isEmpty treats both null and "" as empty, so the cover URL is used when the
        // thumbnail URL is either.
        String coverUrl = TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl;
        ((RequestBuilder) ((RequestBuilder) Glide.with(((SearchResultItemContext) this.callerContext).fragment).load(coverUrl).placeholder(placeholder)).error(placeholder)).into(thumbnailView);

        RelateInfo relateInfo = this.detailInfo.relateInfo;
        // When the theme asks for its own highlight, the fixed purple replaces the item's
        // highlight color. The parsed int then colors both the title and the tag description.
        String str = ThemeUtils.useThemeHighlight() ? "#893FFF" : relateInfo.highlightColor;
        int e10 = StringUtils.parseColor(str, "#FF7600");
        // The highlight is applied at the positions in titleRelateIndex. A null or empty result
        // hides the title instead of leaving stale text from an earlier bind.
        SpannableStringBuilder d10 = StringUtils.highlight(relateInfo.title, e10, relateInfo.titleRelateIndex);
        if (TextUtils.isEmpty(d10)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(d10);
            titleView.setVisibility(View.VISIBLE);
        }
        String summary = tubeInfo.summary;
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(summary);
            summaryView.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder d11 = StringUtils.highlight(relateInfo.tagDesc, e10, relateInfo.tagDescRelateIndex);
        if (TextUtils.isEmpty(d11)) {
            // The divider always shares the tag description's visibility, so no separator shows
            // without a tag.
            tagDescView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            tagDescView.setText(d11);
            tagDescView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        int i9 = tubeInfo.totalEpisodeCount;
        // With a count of zero or less, the episode view is hidden and the divider text is not
        // set again here.
        if (i9 > 0) {
            episodeCountView.setVisibility(View.VISIBLE);
            // The divider gets its dot only when a tag precedes the episode count. Either way the
            // count is shown with the episode suffix, so a count of 12 reads "12集".
            if (!TextUtils.isEmpty(d11)) {
                dividerView.setText("·");
                episodeCountView.setText(i9 + "集");
            } else {
                episodeCountView.setText(i9 + "集");
            }
        } else {
            episodeCountView.setVisibility(View.GONE);
        }
        // The view-count description controls the whole container, not just the text view, so an
        // empty description hides the surrounding layout too.
        if (TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            relateContainer.setVisibility(View.GONE);
        } else {
            viewCountView.setText(tubeInfo.viewCountDesc);
            relateContainer.setVisibility(View.VISIBLE);
        }
        // The sales tag on the source view is styled through the shared tag styler, with the
        // search-result scene name.
        TagViewStyler.bindSalesTag(tubeInfo, sourceView, "searchResult");
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // In compact layout all four radii passed to setRadius are 14dp. Otherwise they are 16,
        // 16, 12 and 12dp, in that argument order, each converted to pixels for the current
        // context.
        boolean a10 = ThemeUtils.isCompactLayout();
        ((KSRelativeLayout) findViewById(SearchIds.item_container)).setRadius(ViewUtils.dp2px(getContext(), a10 ? 14.0f : 16.0f), ViewUtils.dp2px(getContext(), a10 ? 14.0f : 16.0f), ViewUtils.dp2px(getContext(), a10 ? 14.0f : 12.0f), ViewUtils.dp2px(getContext(), a10 ? 14.0f : 12.0f));
        // Loaded once at creation and reused as both the Glide placeholder and the error image on
        // every bind.
        placeholder = ContextCompat.getDrawable(getContext(), SearchDrawables.cover_placeholder);
        thumbnailView = (ImageView) findViewById(SearchIds.cover_image);
        relateContainer = findViewById(SearchIds.view_count_container);
        viewCountView = (TextView) findViewById(SearchIds.view_count_text);
        titleView = (TextView) findViewById(SearchIds.title_text);
        tagDescView = (TextView) findViewById(SearchIds.tag_desc_text);
        dividerView = (TextView) findViewById(SearchIds.divider_text);
        episodeCountView = (TextView) findViewById(SearchIds.episode_count_text);
        summaryView = (TextView) findViewById(SearchIds.summary_text);
        sourceView = (TextView) findViewById(SearchIds.source_text);
    }
}
