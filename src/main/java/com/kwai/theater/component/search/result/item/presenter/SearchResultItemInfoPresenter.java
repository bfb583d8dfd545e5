/*
 * Fills one search result row's views from the bound DetailInfo: cover, highlighted title,
 * optional summary, tags or tag description, episode count, view count, sales label and actor
 * line. onInit runs once per presenter, looking up views and choosing padding and a placeholder
 * from the theme. onBind then resets text and visibility on those views for each item, so a reused
 * row does not keep values from an earlier item. A single highlight color, fixed in dark theme and
 * taken from relateInfo otherwise, marks the matched parts of the title, the tags and one actor.
 */
package com.kwai.theater.component.search.result.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.utils.TagViewStyler;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.RelateInfo;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.SearchResources;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemModel;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.textView.ETextView;

public class SearchResultItemInfoPresenter extends SearchResultItemModel {
    public ImageView badgeImage;
    public View viewCountLayout;
    public TextView viewCountText;
    public ImageView coverImage;
    public TextView titleText;
    public ETextView summaryText;
    public TextView tagsText;
    public TextView episodesText;
    public TextView labelText;
    public TextView actorsText;
    public TextView separatorText;
    public Drawable placeholder;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(this.holder.item);
        RelateInfo relateInfo = this.detailInfo.relateInfo;
        // In dark theme the server's highlightColor is ignored. The second string is passed to
        // parseColor as the default color.
        int parseColor = StringUtils2.parseColor(ThemeUtils.isDarkTheme() ? "#893FFF" : relateInfo.highlightColor, "#FF7600");
        // The same placeholder is shown while the cover loads and when loading fails.
        Glide.with(this.holder.context).load(DetailInfoHelper.getCoverUrl(this.detailInfo)).placeholder(this.placeholder).error(this.placeholder).into(this.coverImage);
        SpannableStringBuilder highlight = StringUtils2.highlight(relateInfo.title, parseColor, relateInfo.titleRelateIndex);
        // INVISIBLE rather than GONE, so an empty title still takes its space and rows stay the
        // same height.
        if (TextUtils.isEmpty(highlight)) {
            this.titleText.setVisibility(View.INVISIBLE);
        } else {
            if (SdkConfigManager.getBooleanConfig(ConfigList.SEARCH_TITLE_TWO_LINES)) {
                this.titleText.setMaxLines(2);
            }
            this.titleText.setText(highlight);
            this.titleText.setVisibility(View.VISIBLE);
        }
        if (this.pageParam.needShowSummary) {
            SpannableStringBuilder valueOf = SpannableStringBuilder.valueOf(tubeInfo.summary);
            if (TextUtils.isEmpty(valueOf)) {
                this.summaryText.setVisibility(View.INVISIBLE);
            } else {
                // Summary lines are 18dp high. An empty summary stays INVISIBLE to keep its space;
                // the whole view is GONE when the page does not ask for summaries.
                this.summaryText.setText(valueOf, 18);
                this.summaryText.setVisibility(View.VISIBLE);
            }
        } else {
            this.summaryText.setVisibility(View.GONE);
        }
        StringBuilder sb = new StringBuilder();
        // Falls back to relateInfo.tagDesc when the tube has no tags or the tag-list config flag
        // is off.
        if (tubeInfo.tagList.isEmpty() || !SdkConfigManager.getBooleanConfig(ConfigList.SEARCH_SHOW_TAG_LIST)) {
            sb.append(relateInfo.tagDesc);
        } else {
            for (int i = 0; i < Math.min(tubeInfo.tagList.size(), 3); i++) {
                sb.append(tubeInfo.tagList.get(i));
                // A "/" goes after every shown tag except the last shown one. With five tags the
                // bound is 2, so the result is "a/b/c". With two tags the bound is 1, giving
                // "a/b".
                if (i < (tubeInfo.tagList.size() > 3 ? 2 : tubeInfo.tagList.size() - 1)) {
                    sb.append("/");
                }
            }
        }
        // The highlight index is always tagDescRelateIndex, even when the text was built from
        // tagList.
        SpannableStringBuilder highlight2 = StringUtils2.highlight(sb.toString(), parseColor, relateInfo.tagDescRelateIndex);
        if (!TextUtils.isEmpty(highlight2)) {
            this.tagsText.setText(highlight2);
            this.tagsText.setVisibility(View.VISIBLE);
            // The separator is visible only when there are tags, so episodes never show a leading
            // dot.
            this.separatorText.setVisibility(View.VISIBLE);
        } else {
            this.tagsText.setVisibility(View.GONE);
            this.separatorText.setVisibility(View.GONE);
        }
        int totalEpisodeCount = tubeInfo.totalEpisodeCount;
        // A zero or negative count hides the view. A count of 80 shows "80集".
        if (totalEpisodeCount > 0) {
            if (!TextUtils.isEmpty(highlight2)) {
                this.separatorText.setText("·");
                this.episodesText.setText(totalEpisodeCount + "集");
            } else {
                this.episodesText.setText(totalEpisodeCount + "集");
            }
            this.episodesText.setVisibility(View.VISIBLE);
        } else {
            this.episodesText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            this.viewCountLayout.setVisibility(View.GONE);
        } else {
            this.viewCountText.setText(tubeInfo.viewCountDesc);
            this.viewCountLayout.setVisibility(View.VISIBLE);
        }
        // Showing or hiding the sales label is left entirely to TagViewStyler, with "searchResult"
        // passed as the source.
        TagViewStyler.bindSalesTag(tubeInfo, this.labelText, "searchResult");
        if (CollectionUtils3.isEmpty(tubeInfo.actors)) {
            this.actorsText.setVisibility(View.GONE);
        } else {
            this.actorsText.setVisibility(View.VISIBLE);
            int actorRedIndex = tubeInfo.actorRedIndex;
            // An index outside the actor list means no actor is highlighted, and a plain
            // space-separated string is used instead.
            if (actorRedIndex < 0 || actorRedIndex >= tubeInfo.actors.size()) {
                StringBuilder sb2 = new StringBuilder("主演：");
                for (int actorIndex = 0; actorIndex < tubeInfo.actors.size(); actorIndex++) {
                    sb2.append(tubeInfo.actors.get(actorIndex));
                    if (actorIndex < tubeInfo.actors.size() - 1) {
                        sb2.append(" ");
                    }
                }
                this.actorsText.setText(sb2);
                // Returning early is harmless because the actor line is the last step of onBind.
                return;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("主演：");
            for (int actorIndex = 0; actorIndex < tubeInfo.actors.size(); actorIndex++) {
                String actor = tubeInfo.actors.get(actorIndex);
                if (actorIndex == tubeInfo.actorRedIndex) {
                    SpannableString spannableString = new SpannableString(actor);
                    // 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so the span covers the whole actor
                    // name. For actors [A, B, C] with actorRedIndex 1, the text is "主演：A B C" with
                    // only B colored.
                    spannableString.setSpan(new ForegroundColorSpan(parseColor), 0, actor.length(), 33);
                    spannableStringBuilder.append((CharSequence) spannableString);
                } else {
                    spannableStringBuilder.append((CharSequence) actor);
                }
                if (actorIndex < tubeInfo.actors.size() - 1) {
                    spannableStringBuilder.append((CharSequence) " ");
                }
            }
            this.actorsText.setText(spannableStringBuilder);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // The compact theme pads 14dp on all sides. Otherwise padding is 16dp left and top and
        // 12dp right and bottom, in setPadding's order of left, top, right, bottom.
        boolean isCompact = ThemeUtils.isCompact();
        ((KSRelativeLayout) findViewById(SearchIds.ITEM_CONTAINER)).setPadding(ViewUtils2.dp2px(getContext(), isCompact ? 14.0f : 16.0f), ViewUtils2.dp2px(getContext(), isCompact ? 14.0f : 16.0f), ViewUtils2.dp2px(getContext(), isCompact ? 14.0f : 12.0f), ViewUtils2.dp2px(getContext(), isCompact ? 14.0f : 12.0f));
        // The theme is read once here, so the placeholder does not follow a theme change until the
        // presenter is created again.
        this.placeholder = ContextCompat.getDrawable(getContext(), ThemeUtils.isDarkTheme() ? SearchResources.ICON_DARK : SearchResources.ICON_LIGHT);
        this.coverImage = (ImageView) findViewById(SearchIds.ITEM_COVER);
        this.viewCountLayout = findViewById(SearchIds.ITEM_VIEW_COUNT_LAYOUT);
        this.badgeImage = (ImageView) findViewById(SearchIds.ITEM_BADGE);
        this.viewCountText = (TextView) findViewById(SearchIds.ITEM_VIEW_COUNT);
        this.titleText = (TextView) findViewById(SearchIds.ITEM_TITLE);
        ETextView findViewById = (ETextView) findViewById(SearchIds.ITEM_SUMMARY);
        this.summaryText = findViewById;
        // The summary starts hidden. onBind decides its visibility from pageParam.needShowSummary.
        findViewById.setVisibility(View.GONE);
        this.tagsText = (TextView) findViewById(SearchIds.ITEM_TAGS);
        this.separatorText = (TextView) findViewById(SearchIds.ITEM_SEPARATOR);
        this.episodesText = (TextView) findViewById(SearchIds.ITEM_EPISODES);
        this.labelText = (TextView) findViewById(SearchIds.ITEM_LABEL);
        this.actorsText = (TextView) findViewById(SearchIds.ITEM_ACTORS);
    }
}
