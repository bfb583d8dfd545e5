/*
 * Fills a liked-episode grid item with the drama name, an episode label, the formatted like count
 * and a cover image. Views are looked up once in onCreate and rewritten on every bind from the
 * item context's model. Each bind therefore sets every field, so a recycled view shows no values
 * left from its previous item.
 */
package com.kwai.theater.component.newmine.like.item.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.framework.image.R$drawable;
import com.kwad.sdk.core.imageloader.core.a_2;
import com.kwad.sdk.core.imageloader.d_2;
import com.kwai.theater.component.newmine.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.newmine.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class LikeDetailItemInfoPresenter extends LikeDetailItemBasePresenter {

    private KSRelativeLayout mCoverContainer;
    private TextView mName;
    private ImageView mTubeCover;
    private TextView mLikeCount;
    private TextView mTubeDesc;
    /**
     * Shared static image option built once for all items, using RGB_565 bitmaps and the same
     * drawable in three builder slots.
     */
    public static a_2 IMG_OPTION = new a_2.b_2()
            .t(Bitmap.Config.RGB_565)
            .x(true)
            .v(true)
            .J(R$drawable.b)
            .F(R$drawable.b)
            .H(R$drawable.b)
            .u();

    @Override
    public void onCreate() {
        super.onCreate();
        mName = (TextView) findViewById(R.id.ksad_tube_name);
        mTubeCover = (ImageView) findViewById(R.id.ksad_tube_cover);
        mLikeCount = (TextView) findViewById(R.id.tube_like_count);
        mTubeDesc = (TextView) findViewById(R.id.theater_like_item_desc);
        mCoverContainer=  (KSRelativeLayout) findViewById(R.id.ksad_tube_cover_container);

    }

    @Override
    public void onBind() {
        super.onBind();
        MineLikeEpisodeInfo model = mCallerContext.mModel;
        // The ratio and the 12dp corner radius are applied on each bind rather than once in
        // onCreate.
        mCoverContainer.setRatio(1.32f);
        mCoverContainer.setRadius(ViewUtils.dip2px(getContext(),12));
        mName.setText(model.name);
        final String tubeDesc;
        // Exciting-clip episodes get a fixed label; otherwise the number is wrapped in the episode
        // pattern, for example likeEpisodeNumber 5 gives 第5集.
        if (TubeInfoHelper.isExcitingEpisode(model.likeEpisodeNumber,model.excitingClipsList)){
            tubeDesc = "精彩片段";
        }else {
            tubeDesc = "第" + model.likeEpisodeNumber + "集";
        }
        mTubeDesc.setText(tubeDesc);
        mLikeCount.setText(StringUtil.getCountString(model.likeCount,""));
        // Prefers the thumbnail URL and falls back to the cover URL when the thumbnail is null or
        // empty.
        d_2.h(mTubeCover, TextUtils.isEmpty(model.thumbnailUrl) ? model.coverUrl : model.thumbnailUrl, IMG_OPTION);

        mCoverContainer.setVisibility(View.VISIBLE);
    }

}
