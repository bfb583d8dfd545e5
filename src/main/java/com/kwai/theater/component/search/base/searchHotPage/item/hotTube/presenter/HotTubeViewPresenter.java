/*
 * Fills a hot-drama row from the bound TubeInfo: title, up to three tags, a heat line, a rounded
 * cover, a rank badge and an optional label chip. onCreate looks up the views that onBind writes
 * to, so it must run first. Each optional view is set to VISIBLE or GONE on every bind, since a
 * recycled row keeps the previous item's state. The board type picks which heat figure is shown,
 * and the theme picks the set of badge images.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.search.SearchDrawableIds;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.HotTubeItem;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ViewUtils2;
import com.velbeno.utility.TextUtils;

public class HotTubeViewPresenter extends Presenter {
    public TubeInfo tubeInfo;
    public ImageView coverView;
    public ImageView trendIcon;
    public TextView rankView;
    public TextView tagView;
    public TextView titleView;
    public TextView countView;
    public TextView labelView;
    public FrameLayout rankBadge;

    @Override
    @CallSuper
    public void onBind() {
        tubeInfo = ((HotTubeItem) getCallerContext()).data;
        if (tubeInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(tubeInfo.name)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(tubeInfo.name);
        }

        final String tagText = buildTagText(tubeInfo);
        if (TextUtils.isEmpty(tagText)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tagText);
        }

        // Board type 1 shows the search count with no trend icon; every other type shows the trend
        // icon with the trending score. In both cases the count line is hidden when its text is
        // empty, while the icon for other types stays visible.
        if (((HotTubeItem) getCallerContext()).type == 1) {
            if (TextUtils.isEmpty(tubeInfo.searchCountDesc)) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(tubeInfo.searchCountDesc);
            }
            trendIcon.setVisibility(View.GONE);
        } else {
            trendIcon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(tubeInfo.trendingScore)) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(tubeInfo.trendingScore);
            }
        }

        // One-based rank from the holder's position; for example, position 0 gives rank 1.
        final int rank = ((HotTubeItem) getCallerContext()).position + 1;

        // Hidden first and shown again only in the default branches below, so ranks 1 to 3 show
        // just the badge image with no number.
        rankView.setVisibility(View.GONE);
        // Center crop runs before the 8 dp corner rounding, so the image fills the cover area
        // before its corners are clipped; the placeholder drawable fills the view while the load
        // is pending.
        Glide.with(getContext()).load(tubeInfo.thumbnailUrl)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), 8.0F)))
                )
                .placeholder(ContextCompat.getDrawable(getContext(), SearchDrawableIds.cover_placeholder))
                .into(coverView);

        // The two switches differ only in the drawable set. Ranks 1, 2 and 3 each have their own
        // badge, and any other rank, such as 7, gets the default badge plus the number 7 as text.
        if (ThemeUtils.isDarkMode()) {
            switch (rank) {
                case 1:
                    rankBadge.setBackgroundResource(SearchDrawableIds.rank_bg_first_dark);
                    break;
                case 2:
                    rankBadge.setBackgroundResource(SearchDrawableIds.rank_bg_second_dark);
                    break;
                case 3:
                    rankBadge.setBackgroundResource(SearchDrawableIds.rank_bg_third_dark);
                    break;
                default:
                    rankBadge.setBackgroundResource(SearchDrawableIds.rank_bg_default_dark);
                    rankView.setVisibility(View.VISIBLE);
                    rankView.setText(String.valueOf(rank));
                    break;
            }
        } else {
            switch (rank) {
                case 1:
                    rankBadge.setBackgroundResource(SearchDrawableIds.rank_bg_first);
                    break;
                case 2:
                    rankBadge.setBackgroundResource(SearchDrawableIds.rank_bg_second);
                    break;
                case 3:
                    rankBadge.setBackgroundResource(SearchDrawableIds.rank_bg_third);
                    break;
                default:
                    rankBadge.setBackgroundResource(SearchDrawableIds.rank_bg_default);
                    rankView.setVisibility(View.VISIBLE);
                    rankView.setText(String.valueOf(rank));
                    break;
            }
        }

        // A label chip appears only for a non-empty label with labelType 1. The labels 爆 and 热
        // overwrite labelBackgroundColor on the TubeInfo itself, so the new color stays on the
        // model after this bind. Other labels keep the color they came with, and #FF4906 is the
        // fallback passed to getOrDefault.
        if (!TextUtils.isEmpty(tubeInfo.label) && tubeInfo.labelType == 1) {
            labelView.setText(tubeInfo.label);
            if ("爆".equals(tubeInfo.label)) {
                tubeInfo.labelBackgroundColor = "#9E0803";
            } else if ("热".equals(tubeInfo.label)) {
                tubeInfo.labelBackgroundColor = "#FF3A30";
            }
            final int corner = ViewUtils2.dp2px(getContext(), 4.0F);
            // Eight equal radii, an x and y pair for each of the four corners, with no inner
            // rectangle, give a filled chip with 4 dp rounded corners.
            ShapeDrawable drawable = new ShapeDrawable(
                    new RoundRectShape(
                            new float[]{corner, corner, corner, corner, corner, corner, corner, corner}, null, null
                    )
            );
            drawable.getPaint().setColor(StringUtils2.getOrDefault(tubeInfo.labelBackgroundColor, "#FF4906"));
            labelView.setBackground(drawable);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins at most the first three tags with slashes, but stops after the second tag once the
     * text so far reaches four characters. For tags A, B, C the builder reaches A/B at length 3,
     * so it goes on and returns A/B/C. For tags AB, CD, EF it reaches AB/CD at length 5 and
     * returns that. A single tag comes back with no slash, and an empty list gives an empty
     * string, which hides the tag view.
     */
    public final String buildTagText(TubeInfo tubeInfo) {
        if (CollectionUtils.isEmpty(tubeInfo.tagList)) {
            return "";
        }
        final int maxTagCount = Math.min(tubeInfo.tagList.size(), 3);
        StringBuilder tagBuilder = new StringBuilder();
        for (int i = 0; i < maxTagCount; i++) {
            tagBuilder.append(tubeInfo.tagList.get(i));
            if (tagBuilder.length() >= 4 && i == 1) {
                break;
            }
            if (i < maxTagCount - 1) {
                tagBuilder.append("/");
            }
        }
        return tagBuilder.toString();
    }

    @Override
    public void onCreate() {
        coverView = (ImageView) findViewById(SearchIds.tube_cover);
        rankView = (TextView) findViewById(SearchIds.tube_rank);
        rankBadge = (FrameLayout) findViewById(SearchIds.tube_rank_bg);
        titleView = (TextView) findViewById(SearchIds.tube_name);
        tagView = (TextView) findViewById(SearchIds.tube_tags);
        trendIcon = (ImageView) findViewById(SearchIds.tube_trend_icon);
        countView = (TextView) findViewById(SearchIds.tube_heat);
        labelView = (TextView) findViewById(SearchIds.tube_label);
    }

    @Override
    @CallSuper
    public void onUnbind() {

    }
}
