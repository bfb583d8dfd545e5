/*
 * Fills one collected-tube item with its name, watch progress and rounded cover image, or switches
 * it to the look-more layout when the model is flagged as that trailing item. onCreate looks up
 * every child view once, and onBind depends on those lookups and rewrites the views for each bound
 * model.
 */
package com.kwai.theater.component.mine.collect.item.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.collect.item.mvp.CollectDetailItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.ViewUtils;

public class MineCollectDetailItemInfoPresenter extends CollectDetailItemBasePresenter {

    private TextView mTubeName;
    private TextView mTubeUpdateDes;
    private ImageView mTubeCover;
    private ImageView mLookMoreCover;
    private ViewGroup mDescLayout;
    private ViewGroup mLookMoreContainer;
    private TextView mLookMoreText;

    @Override
    public void onBind() {
        super.onBind();

        TubeInfo model = mCallerContext.mModel;

        // The description becomes INVISIBLE rather than GONE, so it keeps its space. On normal
        // items the look-more cover and container are removed entirely.
        mDescLayout.setVisibility(model.mShowLookMoreItem ? View.INVISIBLE : View.VISIBLE);
        mLookMoreCover.setVisibility(model.mShowLookMoreItem ? View.VISIBLE : View.GONE);
        mLookMoreContainer.setVisibility(model.mShowLookMoreItem ? View.VISIBLE : View.GONE);
        if(model.mShowLookMoreItem){
            mLookMoreText.setShadowLayer(1, 0, 1, Color.parseColor("#33000000"));
        }
        mTubeName.setText(model.name);

        //观看集 替换为 精彩片段
        if (TubeInfoHelper.isExcitingEpisode(model.watchEpisodeNum, model)) {
            mTubeUpdateDes.setText("精彩片段" + "/" + model.totalEpisodeCount + "集");
        } else {
            mTubeUpdateDes.setText(model.watchEpisodeNum + "/" + model.totalEpisodeCount + "集");
        }

        ((RequestBuilder) Glide.with(mCallerContext.mFragment)
                .load(TextUtils.isEmpty(model.thumbnailUrl) ? model.coverUrl : model.thumbnailUrl)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 12))))
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg)))
                .into(mTubeCover);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTubeName = (TextView) findViewById(R.id.ksad_tube_pannel_history_title_new);
        mTubeUpdateDes = (TextView) findViewById(R.id.ksad_tube_pannel_history_playcount_new);
        mTubeCover = (ImageView) findViewById(R.id.ksad_tube_collect_cover);
        mLookMoreCover = (ImageView) findViewById(R.id.look_more_cover);
        mDescLayout = (ViewGroup) findViewById(R.id.desc_layout);
        mLookMoreContainer = (ViewGroup) findViewById(R.id.more_tube);
        mLookMoreText = (TextView) findViewById(R.id.more_tube_text);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

}
