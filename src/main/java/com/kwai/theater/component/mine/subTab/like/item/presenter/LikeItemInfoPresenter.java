/*
 * Fills a liked-episode card. onCreate looks up the card's views once and colors the name and
 * episode texts by theme. bindData then, on every bind, sizes and rounds the card and sets the
 * name, the episode label and the formatted like count. It also loads the cover image with the
 * shared static options and shows the card. The view fields are set only in onCreate, so bindData
 * must not run before it.
 */
package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeEpisodeItem;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ViewUtils2;

public class LikeItemInfoPresenter extends LikeEpisodeItem {
    public KSRelativeLayout cardLayout;
    public ImageView coverView;
    public TextView nameView;
    public TextView episodeView;
    public TextView countView;

    @Override
    public void bindData() {
        super.bindData();
        MineLikeEpisodeInfo item = holder.data;
        // The aspect ratio 1.32 and the 12dp corner radius are applied again on every bind.
        cardLayout.setRatio(1.32f);
        cardLayout.setRadius(ViewUtils2.dp2px(getContext(), 12.0F));
        nameView.setText(item.name);

        String episodeName;
        // An episode that TubeEpisodeHelper marks as an exciting clip gets a fixed label.
        // Otherwise the number is wrapped, so likeEpisodeNumber 5 gives "第5集".
        if (TubeEpisodeHelper.isExcitingClip(item.likeEpisodeNumber, item.excitingClipsList)) {
            episodeName = "精彩片段";
        } else {
            episodeName = "第" + item.likeEpisodeNumber + "集";

        }
        episodeView.setText(episodeName);
        countView.setText(StringUtils2.formatCount(item.likeCount, ""));
        // thumbnailUrl is preferred, and coverUrl is used when it is null or empty, since
        // TextUtils.isEmpty covers both.
        com.kwad.sdk.core.imageloader.c_2.c(coverView, TextUtils.isEmpty(item.thumbnailUrl) ? item.coverUrl : item.thumbnailUrl, imageOptions);
        // The card is made visible only after all its content has been set.
        cardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nameView = (TextView) findViewById(MineIds.likeItemName);
        coverView = (ImageView) findViewById(MineIds.likeItemCover);
        countView = (TextView) findViewById(MineIds.likeItemCount);
        episodeView = (TextView) findViewById(MineIds.likeItemEpisode);
        cardLayout = (KSRelativeLayout) findViewById(MineIds.likeItemCard);

        // Colors are applied once per view creation, not per bind. A theme change only takes
        // effect on views created afterwards.
        if (ThemeUtils.isNewStyle()) {
            nameView.setTextColor(Color.parseColor("#09090B"));
            episodeView.setTextColor(Color.parseColor("#9895A8"));
        } else {
            nameView.setTextColor(Color.parseColor("#222222"));
            episodeView.setTextColor(Color.parseColor("#9C9C9C"));
        }
    }

    /**
     * These options are static, so they are built once and shared by every instance. RGB_565
     * stores 2 bytes per pixel, half the 4 bytes of ARGB_8888.
     */
    public static com.kwad.sdk.core.imageloader.core.a_2 imageOptions = new com.kwad.sdk.core.imageloader.core.a_2.b_2()
            .t(Bitmap.Config.RGB_565)
            .w(true)
            .v(true)
            .I(com.kwad.framework.image.a_2.a)
            .E(com.kwad.framework.image.a_2.a)
            .G(com.kwad.framework.image.a_2.a)
            .u();
}
