/*
 * Fills a liked-episode row's views: the title, an episode label, the like count and a cover
 * image. View references are looked up once in onCreate and rewritten on every onBind, so onCreate
 * must run first. One set of image options, built in a static initializer, is shared by every row.
 */
package com.kwai.theater.component.like.item.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.core.imageloader.ImageLoaderHelper;
import com.kwad.sdk.core.imageloader.core.DisplayOptions;
import com.kwai.theater.component.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.like.request.LikeEpisodeInfo;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class LikeDetailItemInfoPresenter extends LikeDetailItemBasePresenter {
    /**
     * Shared by all rows and assigned once, in the static block below.
     */
    public static DisplayOptions IMG_OPTION;
    private KSRelativeLayout mCoverContainer;
    private TextView mLikeCount;
    private TextView mName;
    private ImageView mTubeCover;
    private TextView mTubeDesc;

    @Override
    public void onBind() {
        super.onBind();
        LikeEpisodeInfo likeEpisodeInfo = this.mCallerContext.mModel;
        // Sets the cover container's ratio to 1.33 and its corner radius to 12dp, converted to
        // pixels for the current display density.
        this.mCoverContainer.setRatio(1.33f);
        this.mCoverContainer.setRadius((float) ViewUtils.dip2px(getContext(), 12.0f));
        this.mName.setText(likeEpisodeInfo.name);
        // Shows the fixed clip label when TubeInfoHelper counts the liked episode as an exciting
        // clip. Otherwise it builds an episode label, so episode 5 yields 第5集.
        this.mTubeDesc.setText(TubeInfoHelper.isExcitingEpisode(likeEpisodeInfo.likeEpisodeNumber, likeEpisodeInfo.excitingClipsList) ? "精彩片段" : "第" + likeEpisodeInfo.likeEpisodeNumber + "集");
        // The like count is formatted by StringUtil with an empty suffix.
        this.mLikeCount.setText(StringUtil.getCountString(likeEpisodeInfo.likeCount, ""));
        // Prefers the thumbnail URL and falls back to the cover URL only when the thumbnail is
        // null or empty.
        ImageLoaderHelper.loadImage(this.mTubeCover, TextUtils.isEmpty(likeEpisodeInfo.thumbnailUrl) ? likeEpisodeInfo.coverUrl : likeEpisodeInfo.thumbnailUrl, IMG_OPTION);
        this.mCoverContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mName = (TextView) findViewById(R.id.ksad_tube_name);
        this.mTubeCover = (ImageView) findViewById(R.id.ksad_tube_cover);
        this.mLikeCount = (TextView) findViewById(R.id.tube_like_count);
        this.mTubeDesc = (TextView) findViewById(R.id.theater_like_item_desc);
        this.mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_tube_cover_container);
    }

    static {
        // RGB_565 drops alpha and uses two bytes per pixel. Decoded bitmaps are kept in the memory
        // cache and also cached on disk.
        DisplayOptions.Builder builder = new DisplayOptions.Builder().setBitmapConfig(Bitmap.Config.RGB_565).setRetainBitmapsInCache(true).setCacheOnDisk(true);
        int placeholderRes = R.drawable.common_cover_loading_bg;
        // The same placeholder drawable is shown while loading, on failure and for an empty URL.
        IMG_OPTION = builder.setLoadingResId(placeholderRes).setFailResId(placeholderRes).setEmptyResId(placeholderRes).build();
    }
}
