/*
 * Fills a collected-series row on every bind with its title, episode progress, view count, cover
 * image and sales tag. It also fixes the cover's shape and hides the info layout, footer and
 * bottom layout. onCreate looks up all the views and picks the text colors for the current theme,
 * so it must run before onBind. The sales tag is shown only when bindSalesTag reports a tag and
 * the page is not in select mode.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.base.utils.TagViewStyler;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.TubeCollectItemModel;
import com.kwai.theater.component.mine.subTab.chase.tube.item.mvp.TubeCollectItemView;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils2;

public class TubeItemInfoPresenter extends TubeCollectItemView {

    public TextView titleView;
    public TextView episodeCountView;
    public TextView viewCountView;
    public TextView favoriteTagView;
    public View footerView;
    public ImageView coverImage;

    public LinearLayout infoLayout;

    public KSRelativeLayout coverLayout;
    public KSRelativeLayout bottomLayout;

    /**
     * Holds the bindSalesTag result for the current bind and is combined with select mode to
     * decide whether the tag is visible.
     */
    public boolean hasTag;
    @Override
    public void onBind() {
        super.onBind();

        TubeInfo tubeInfo = ((TubeCollectItemModel) callerContext).data;

        infoLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        // The cover uses a fixed ratio of 1.32 and a corner radius of 12dp converted to pixels for
        // this context.
        coverLayout.setRatio(1.32f);
        coverLayout.setRadius(ViewUtils2.dp2px(getContext(), 12.0f));
        titleView.setText(tubeInfo.name);
        titleView.setVisibility(View.VISIBLE);
        //集数信息
        if (TubeEpisodeHelper.isExcitingClipsEpisode(
                tubeInfo.watchEpisodeNum,
                tubeInfo)) {
            // When the watched episode counts as exciting clips, the text is that label followed
            // by the total, for example a total of 80 gives the label plus "/80集". Otherwise it
            // shows watched over total, for example "12/80集".
            episodeCountView.setText("精彩片段/" + tubeInfo.totalEpisodeCount + "集");
        } else {
            episodeCountView.setText(tubeInfo.watchEpisodeNum + "/" + tubeInfo.totalEpisodeCount + "集");
        }
        episodeCountView.setVisibility(View.VISIBLE);

        // The text is set only when the description is non-empty, and otherwise the view is left
        // as it was.
        if (!TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            viewCountView.setText(tubeInfo.viewCountDesc);
        }

        // The thumbnail is preferred, and the cover URL is used when the thumbnail is null or
        // empty.
        String url = TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl;
        // The request is started with the model's host, and the placeholder drawable shows until
        // the image loads.
        Glide.with(((TubeCollectItemModel) callerContext).host)
                .load(url)
                .placeholder(ContextCompat.getDrawable(getContext(), MineDrawables.cover_placeholder))
                .into(coverImage);
        bottomLayout.setVisibility(View.GONE);
        coverLayout.setVisibility(View.VISIBLE);
        hasTag = TagViewStyler.bindSalesTag(
                tubeInfo,
                favoriteTagView,
                "chase");
        // The tag is hidden in select mode even when bindSalesTag found one, which leaves room for
        // the selection icon.
        favoriteTagView.setVisibility(!((TubeCollectItemModel) callerContext).detailViewModel.selectMode && hasTag ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = (TextView)findViewById(MineIds.title);
        episodeCountView = (TextView)findViewById(MineIds.episode_count);
        coverImage = (ImageView)findViewById(MineIds.cover_image);
        viewCountView = (TextView)findViewById(MineIds.view_count);
        coverLayout = (KSRelativeLayout)findViewById(MineIds.cover_layout);
        bottomLayout = (KSRelativeLayout)findViewById(MineIds.bottom_layout);
        favoriteTagView = (TextView)findViewById(MineIds.tag_text);
        infoLayout = (LinearLayout)findViewById(MineIds.info_layout);
        footerView = findViewById(MineIds.footer);

        // Text colors are chosen once at creation from the current theme, so rows keep the colors
        // they were created with.
        if(ThemeUtils.isNewTheme()){
            titleView.setTextColor(Color.parseColor("#09090B"));
            episodeCountView.setTextColor(Color.parseColor("#9895A8"));
        }else{
            titleView.setTextColor(Color.parseColor("#222222"));
            episodeCountView.setTextColor(Color.parseColor("#9C9C9C"));
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
