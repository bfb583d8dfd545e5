/*
 * Fills a single-style search result card from the bound model's TubeInfo and the template's
 * relateInfo. onCreate caches the views and a default drawable once per presenter. onBind loads
 * the cover, highlights the title and tag with relateInfo's color and match indexes, sets each
 * text field or hides it when empty, and binds the tag badge. Because the views are reused across
 * items, onBind sets visibility on both branches of every check.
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
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.RelateInfo;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class SearchResultSingleItemInfoPresenter extends SearchResultItemBasePresenter {

    /**
     * Separator placed between the tag text and the episode count.
     */
    private static final String SPLIT_DOT = "·";

    private ImageView mItemCoverImg;

    private View mItemPlayCountContainer;
    private TextView mItemPlayCount;

    private TextView mItemTitleName;
    private TextView mItemThemeName;
    private TextView mItemSplitDot;

    private TextView mItemCountTip;

    private TextView mItemTitleDesc;

    private TextView mComprehensiveTag;

    private Drawable mDefaultDrawable;

    @Override
    public void onCreate() {
        super.onCreate();

        ((KSRelativeLayout) findViewById(R.id.search_item_cover_container)).
                setRadius(
                        ViewUtils.dip2px(getContext(), 16), ViewUtils.dip2px(getContext(), 16),
                        ViewUtils.dip2px(getContext(), 12), ViewUtils.dip2px(getContext(), 12));

        // Loaded once and reused as both placeholder and error image for every bound cover.
        mDefaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.search_result_default_icon);

        mItemCoverImg = findViewById(R.id.search_item_cover);

        mItemPlayCountContainer = findViewById(R.id.search_item_play_count_container);
        mItemPlayCount = findViewById(R.id.search_item_play_count);

        mItemTitleName = findViewById(R.id.search_item_title_name);
        mItemThemeName = findViewById(R.id.search_item_theme_name);
        mItemSplitDot = findViewById(R.id.search_item_split_dot);

        mItemCountTip = findViewById(R.id.search_item_total_count);
        mItemTitleDesc = findViewById(R.id.search_item_des);

        mComprehensiveTag = findViewById(R.id.tube_comprehensive_tag);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();

        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(mCallerContext.mModel);
        // The thumbnail is preferred; the full cover URL is used only when the thumbnail is null
        // or empty.
        String coverUrl = TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl;

        //复用默认图逻辑
        Glide.with(mCallerContext.mFragment)
                .load(coverUrl)
                .placeholder(mDefaultDrawable)
                .error(mDefaultDrawable)
                .into(mItemCoverImg);

        RelateInfo relateInfo = mAdTemplate.relateInfo;
        // "#FF7600" is passed to getSafeColor as the fallback highlight color.
        int highlightColor = StringUtil.getSafeColor(relateInfo.highlightColor, "#FF7600");

        SpannableStringBuilder titleSpan = StringUtil.getHighlightString(relateInfo.title,
                highlightColor, relateInfo.titleRelateIndex);

        // Each field is set to GONE when empty and back to VISIBLE otherwise, since a recycled
        // view may still carry the previous item's visibility.
        if (TextUtils.isEmpty(titleSpan)) {
            mItemTitleName.setVisibility(View.GONE);
        } else {
            mItemTitleName.setText(titleSpan);
            mItemTitleName.setVisibility(View.VISIBLE);
        }

        String summary = tubeInfo.summary;
        if (TextUtils.isEmpty(summary)) {
            mItemTitleDesc.setVisibility(View.GONE);
        } else {
            mItemTitleDesc.setText(summary);
            mItemTitleDesc.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder tagSpan = StringUtil.getHighlightString(relateInfo.tagDesc,
                highlightColor, relateInfo.tagDescRelateIndex);
        // The dot is hidden together with the tag, so it appears only when there is a tag to
        // separate from the count.
        if (TextUtils.isEmpty(tagSpan)) {
            mItemThemeName.setVisibility(View.GONE);
            mItemSplitDot.setVisibility(View.GONE);
        } else {
            mItemThemeName.setText(tagSpan);
            mItemThemeName.setVisibility(View.VISIBLE);

            mItemSplitDot.setVisibility(View.VISIBLE);
        }

        int count = tubeInfo.totalEpisodeCount;
        // With a count of 0 or less, the count text is cleared, so a recycled view does not
        // keep the previous item's episode count. For example, a count of 12 shows "12集".
        if (count > 0) {
            if (!TextUtils.isEmpty(tagSpan)) {
                // The dot's text is only set when a tag exists; without one the dot is already
                // GONE from the step above.
                mItemSplitDot.setText(SPLIT_DOT);
                mItemCountTip.setText(count + "集");
            } else {
                mItemCountTip.setText(count + "集");
            }
        } else {
            mItemCountTip.setText("");
        }

        // The whole play count container is hidden, not just its text, when there is no view count
        // description.
        if (TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            mItemPlayCountContainer.setVisibility(View.GONE);
        } else {
            mItemPlayCount.setText(tubeInfo.viewCountDesc);
            mItemPlayCountContainer.setVisibility(View.VISIBLE);
        }

        // "searchResult" is the scene name handed to the tag binder for this card type.
        TubeTagInfoKt.bindTubeTag(tubeInfo, mComprehensiveTag, "searchResult");
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
