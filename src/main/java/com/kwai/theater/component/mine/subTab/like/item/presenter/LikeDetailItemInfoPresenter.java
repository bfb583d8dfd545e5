/*
 * Fills a liked-series card with its name, episode label, like count and cover image whenever a
 * model is bound. onCreate looks up the views once and sets the fixed text colours for the name
 * and description. onBind then styles the cover container and writes every model-dependent value,
 * so a recycled view shows only the current item's data. The cover is loaded through Glide tied to
 * the fragment, centre-cropped and rounded to the same corner radius as its container.
 */
package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeDetailItemCallerContext;
import com.kwai.theater.component.mine.subTab.like.request.MineLikeEpisodeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

public class LikeDetailItemInfoPresenter extends LikeDetailItemBasePresenter {
  private TextView mName;
  private ImageView mTubeCover;
  private TextView mLikeCount;
  private TextView mTubeDesc;
  private KSRelativeLayout mCoverContainer;

  @Override
  public void onCreate() {
    if (PatchProxy.applyVoid(this, LikeDetailItemInfoPresenter.class, "1")) return;
    super.onCreate();
    mName = (TextView) findViewById(R.id.ksad_tube_name);
    mTubeCover = (ImageView) findViewById(R.id.ksad_tube_cover);
    mLikeCount = (TextView) findViewById(R.id.tube_like_count);
    mTubeDesc = (TextView) findViewById(R.id.theater_like_item_desc);
    mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_tube_cover_container);
    mName.setTextColor(Color.parseColor("#222222"));
    mTubeDesc.setTextColor(Color.parseColor("#9C9C9C"));
  }

  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, LikeDetailItemInfoPresenter.class, "2")) return;
    super.onBind();
    MineLikeEpisodeInfo model = mCallerContext.mModel;
    // The container's shape is set again on every bind. The 12 dp radius is converted to pixels,
    // so it matches the image corners rounded further down.
    mCoverContainer.setRatio(1.32f);
    mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12f));
    mName.setText(model.name);
    // If TubeInfoHelper counts the liked episode as an exciting clip, the description is the fixed
    // highlight label. Otherwise it reads 第N集 with the episode number, so episode 5 gives 第5集.
    boolean isExcitingEpisode = TubeInfoHelper.isExcitingEpisode(model.likeEpisodeNumber,
        model.excitingClipsList);
    String descString =
        isExcitingEpisode ? "精彩片段" : "第" + model.likeEpisodeNumber + "集";
    mTubeDesc.setText(descString);
    // The raw likeCount is formatted by StringUtil.getCountString, with an empty string as its
    // second argument.
    mLikeCount.setText(StringUtil.getCountString(model.likeCount, ""));
    String url;
    // Prefers the thumbnail. TextUtils.isEmpty treats a null or empty thumbnailUrl alike, and both
    // fall back to coverUrl.
    if (TextUtils.isEmpty(model.thumbnailUrl)) {
      url = model.coverUrl;
    } else {
      url = model.thumbnailUrl;
    }
    Drawable placeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg);
    // While loading, the placeholder is the image the view already holds, if any. A recycled card
    // therefore keeps its previous cover instead of flashing the loading background. That
    // background is used only when the view is empty, and also on load error.
    RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(mCallerContext.mFragment).load(url)
            .placeholder(mTubeCover.getDrawable() == null ? placeDrawable : mTubeCover.getDrawable()))
            .error(placeDrawable);
    // The rounded-corner radius uses the same 12 dp conversion as the container, applied after the
    // centre crop.
    requestBuilder.apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 12f))))
            .into(mTubeCover);
    mCoverContainer.setVisibility(View.VISIBLE);
  }
}
