/*
 * Fills the visible parts of one liked-episode row. onInitViews looks up the five views once per
 * presenter. Each onBind writes the series name, an episode label and the formatted like count
 * into them, and loads the cover image. The image options are static, built once in the static
 * initializer and shared by every instance.
 */
package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.like.item.mvp.MineLikeItem;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.core.response.helper.TubeHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.StringUtils2;

public class MineLikeInfoPresenter extends MineLikeItem {

    public TextView nameView;
    public ImageView coverView;

    public TextView likeCountView;
    public TextView episodeView;

    public KSRelativeLayout coverLayout;

    @Override
    public void onBind() {
        super.onBind();
        MineLikeEpisodeInfo episodeInfo = model.data;

        // Sets ratio 1.32f and a 12dp corner radius, converted to pixels, on the cover container
        // each time a row is bound.
        coverLayout.setRatio(1.32f);
        coverLayout.setRadius(ScreenUtils.dip2px(getContext(), 12f));

        nameView.setText(episodeInfo.name);

        // When TubeHelper.isExcitingClips is true for the liked episode number and clip list, the
        // label is "精彩片段" (highlights). Otherwise it is "第N集" (episode N): for example,
        // likeEpisodeNumber 5 gives "第5集".
        String episodeInfoText =
                TubeHelper.isExcitingClips(episodeInfo.likeEpisodeNumber, episodeInfo.excitingClipsList) ? "精彩片段" :
                        "第" + episodeInfo.likeEpisodeNumber + "集";
        episodeView.setText(episodeInfoText);
        // The raw like count is passed through StringUtils2.formatCount before display.
        likeCountView.setText(StringUtils2.formatCount(episodeInfo.likeCount, ""));

        // Prefers the thumbnail URL. TextUtils.isEmpty is true for both null and "", so in either
        // case the cover URL is used instead.
        com.kwad.sdk.core.imageloader.c_2.f(coverView,
                TextUtils.isEmpty(episodeInfo.thumbnailUrl) ? episodeInfo.coverUrl : episodeInfo.thumbnailUrl,
                imageOptions
        );

        // The cover container is set visible only after all fields have been filled.
        coverLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        nameView = (TextView) findViewById(MineIds.like_item_name);
        coverView = (ImageView) findViewById(MineIds.like_item_cover);
        likeCountView = (TextView) findViewById(MineIds.like_item_like_count);
        episodeView = (TextView) findViewById(MineIds.like_item_episode);
        coverLayout = (KSRelativeLayout) findViewById(MineIds.like_item_cover_container);
    }

    /**
     * Shared by all rows; the decode setting is RGB_565, which uses 16 bits per pixel and has no
     * alpha channel.
     */
    public static com.kwad.sdk.core.imageloader.core.a_2 imageOptions;

    static {
        imageOptions = new com.kwad.sdk.core.imageloader.core.a_2.b_2()
                .t(Bitmap.Config.RGB_565)
                .x(true)
                .v(true)
                .J(com.kwad.framework.image.a_2.b)
                .F(com.kwad.framework.image.a_2.b)
                .H(com.kwad.framework.image.a_2.b)
                .u();
    }
}
