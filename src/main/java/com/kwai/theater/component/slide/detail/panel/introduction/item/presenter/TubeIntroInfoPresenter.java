/*
 * Fills in the visible content of one introduction-panel row. onInit looks up the row views once,
 * fixes the cover's aspect ratio and corner radius, and nudges the tag line up by 1dp. onBind
 * loads the cover and sets the title, first tag, episode count, view count and sales label. It
 * then colors the text for full screen or for the current light or dark theme.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.utils.TagViewStyler;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.TubeIntroItem;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

public class TubeIntroInfoPresenter extends TubeIntroItem {

    public KSRelativeLayout coverContainer;
    public ImageView coverView;
    public TextView titleView;
    public TextView tagView;
    public LinearLayout tagContainer;
    public TextView separatorView;
    public TextView episodeCountView;
    public TextView reportLabelView;
    public TextView viewCountView;
    public View viewCountContainer;
    public ImageView playIcon;

    @Override
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = holder.data;

        // Uses the thumbnail when present, otherwise the full cover; the same placeholder drawable
        // is shown while loading and on load failure.
        Glide.with(getContext()).load(TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), DetailDrawables.PLACEHOLDER_COVER))
                .error(ContextCompat.getDrawable(getContext(), DetailDrawables.PLACEHOLDER_COVER))
                .into(coverView);

        titleView.setText(tubeInfo.name);

        List<String> tagList = tubeInfo.tagList;
        // With tags, the line reads "first tag · N集"; without, the episode count moves into
        // tagView. The other two views are cleared so a recycled row does not keep stale text.
        if (tagList != null && tagList.size() > 0) {
            tagView.setText(tubeInfo.tagList.get(0));
            separatorView.setText("·");
            episodeCountView.setText(tubeInfo.totalEpisodeCount + "集");
        } else {
            tagView.setText(tubeInfo.totalEpisodeCount + "集");
            separatorView.setText("");
            episodeCountView.setText("");
        }

        // An empty or null view-count description hides the whole container, not just the text.
        if (TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            viewCountContainer.setVisibility(View.GONE);
        } else {
            viewCountView.setText(tubeInfo.viewCountDesc);
            viewCountContainer.setVisibility(View.VISIBLE);
        }
        // Sales-tag handling is delegated; "rec" is passed as the source label.
        TagViewStyler.bindSalesTag(tubeInfo, reportLabelView, "rec");

        // Full screen uses white and a semi-transparent white; otherwise the colors depend on the
        // theme at bind time.
        if (holder.isFullScreen) {
            titleView.setTextColor(Color.WHITE);
            tagView.setTextColor(Color.parseColor("#B3FFFFFF"));
            separatorView.setTextColor(Color.parseColor("#B3FFFFFF"));
            episodeCountView.setTextColor(Color.parseColor("#B3FFFFFF"));
        } else {
            titleView.setTextColor(Color.parseColor(ThemeUtils.isDarkTheme() ? "#09090B" : "#222222"));
            tagView.setTextColor(Color.parseColor(ThemeUtils.isDarkTheme() ? "#9895A8" : "#9C9C9C"));
            separatorView.setTextColor(Color.parseColor(ThemeUtils.isDarkTheme() ? "#9895A8" : "#9C9C9C"));
            episodeCountView.setTextColor(Color.parseColor(ThemeUtils.isDarkTheme() ? "#9895A8" : "#9C9C9C"));
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        coverContainer = (KSRelativeLayout) findViewById(SlideDetailResourceIds.ksad_cover_container);
        // Cover height and width follow a fixed 1.33 ratio inside KSRelativeLayout, with 12dp
        // rounded corners.
        coverContainer.setRatio(1.33f);
        coverContainer.setRadius(ViewUtils2.dp2px(getContext(), 12f));

        titleView = (TextView) findViewById(SlideDetailResourceIds.ksad_video_desc);
        coverView = (ImageView) findViewById(SlideDetailResourceIds.ksad_video_cover);
        viewCountView = (TextView) findViewById(SlideDetailResourceIds.ksad_video_view_count);
        tagContainer = (LinearLayout) findViewById(SlideDetailResourceIds.ksad_tag_container);
        tagView = (TextView) findViewById(SlideDetailResourceIds.ksad_tag_view);
        separatorView = (TextView) findViewById(SlideDetailResourceIds.ksad_separator);
        episodeCountView = (TextView) findViewById(SlideDetailResourceIds.ksad_tag_episode_count);
        playIcon = (ImageView) findViewById(SlideDetailResourceIds.ksad_video_play_icon);
        viewCountContainer = findViewById(SlideDetailResourceIds.ksad_view_count_container);
        reportLabelView = (TextView) findViewById(SlideDetailResourceIds.ksad_dp_report_label);


        // Subtracts 1dp from the existing top margin, not setting a fixed value, so each run of
        // this code moves the tag line up a further 1dp.
        ViewGroup.LayoutParams layoutParams = tagContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin -= ViewUtils2.dp2px(getContext(), 1f);
        }
        // Applies the edited params; without this the margin change would not trigger a new
        // layout.
        tagContainer.setLayoutParams(layoutParams);
    }

}
