/*
 * Fills a hot-list tube row from the bound TubeInfo. onCreate looks up the views once, and onBind
 * then sets title, tag summary, count text, cover image, rank badge and label chip. The context's
 * viewType decides the count source and icon, and its mCurrentPosition decides the rank. getTagDes
 * builds the short tag line. A null model makes onBind return before any view is touched, so the
 * row keeps whatever it showed before.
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
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.ViewIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.SearchHotTubeCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.TextUtils;

public class SearchHotTubeItemInfoPresenter extends Presenter {

  /**
   * View references resolved in onCreate; onBind relies on them being non-null.
   */
  private ImageView mHotTubeCover;
  private TextView mHotTubeRank;
  private FrameLayout mHotTubeRankBg;
  private TextView mHotTubeTag;
  private TextView mTitle;
  private TextView mDesc;
  private ImageView mDescIcon;
  private TextView mSearchCount;
  private TubeInfo mModel;

  /**
   * Joins the first tags with "/"; an empty tag list gives "", which hides the description view.
   */
  private String getTagDes(TubeInfo model) {
    Object result = PatchProxy.applyOneRefs(model, this, SearchHotTubeItemInfoPresenter.class, "3");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    if (CollectionUtils.isEmpty(model.tagList)) {
      return "";
    }
    // At most three tags are considered.
    int size = Math.min(model.tagList.size(), 3);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < size; i++) {
      sb.append(model.tagList.get(i));
      // After the second tag, a text already 4 or more chars long stops the loop: ["ab","cd","ef"]
      // gives "ab/cd", while ["a","b","c"] reaches "a/b/c".
      if (sb.length() >= 4 && i == 1) {
        break;
      }
      // The separator is only placed between the capped tags, so the text never ends with "/",
      // e.g. "a/b/c".
      if (i < size - 1) {
        sb.append("/");
      }
    }
    return sb.toString();
  }

  @Override
  @CallSuper
  public void onBind() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemInfoPresenter.class, "2")) {
      return;
    }
    mModel = ((SearchHotTubeCallerContext) getCallerContext()).mModel;
    if (mModel == null) {
      return;
    }
    if (TextUtils.isEmpty(mModel.name)) {
      mTitle.setVisibility(View.GONE);
    } else {
      mTitle.setVisibility(View.VISIBLE);
      mTitle.setText(mModel.name);
    }

    String tagDes = getTagDes(mModel);
    if (TextUtils.isEmpty(tagDes)) {
      mDesc.setVisibility(View.GONE);
    } else {
      mDesc.setVisibility(View.VISIBLE);
      mDesc.setText(tagDes);
    }

    // viewType 1 shows searchCountDesc and hides the icon; any other type shows the icon and
    // trendingScore. Either text hides the count view when empty.
    if (((SearchHotTubeCallerContext) getCallerContext()).viewType == 1) {
      if (TextUtils.isEmpty(mModel.searchCountDesc)) {
        mSearchCount.setVisibility(View.GONE);
      } else {
        mSearchCount.setVisibility(View.VISIBLE);
        mSearchCount.setText(mModel.searchCountDesc);
      }
      mDescIcon.setVisibility(View.GONE);
    } else {
      mDescIcon.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(mModel.trendingScore)) {
        mSearchCount.setVisibility(View.GONE);
      } else {
        mSearchCount.setVisibility(View.VISIBLE);
        mSearchCount.setText(mModel.trendingScore);
      }
    }
    // 1-based rank, e.g. mCurrentPosition 4 gives 5.
    int position = ((SearchHotTubeCallerContext) getCallerContext()).mCurrentPosition + 1;
    // Rank text is hidden first and shown again only in the default branch, so ranks 1 to 3 show
    // just their background drawable while rank 5 shows "5" on the common background.
    mHotTubeRank.setVisibility(View.GONE);
    // Cover is center-cropped, then its corners are rounded by 8dp; the default icon shows while
    // loading.
    Glide.with(getContext())
        .load(mModel.thumbnailUrl)
        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f))))
        .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.search_list_default_icon))
        .into(mHotTubeCover);
    switch (position) {
      case 1:
        mHotTubeRankBg.setBackgroundResource(R.drawable.hot_board_serial_top1_bg);
        break;
      case 2:
        mHotTubeRankBg.setBackgroundResource(R.drawable.hot_board_serial_top2_bg);
        break;
      case 3:
        mHotTubeRankBg.setBackgroundResource(R.drawable.hot_board_serial_top3_bg);
        break;
      default:
        mHotTubeRankBg.setBackgroundResource(R.drawable.hot_board_serial_common_bg);
        mHotTubeRank.setVisibility(View.VISIBLE);
        mHotTubeRank.setText(String.valueOf(position));
        break;
    }
    // The chip shows only for a non-empty label with labelType 1; otherwise it is hidden.
    if (!TextUtils.isEmpty(mModel.label) && mModel.labelType == 1) {
      mHotTubeTag.setText(mModel.label);
      // Two specific label texts overwrite labelBackgroundColor on the model object itself, so the
      // change stays on that TubeInfo.
      if ("爆".equals(mModel.label)) {
        mModel.labelBackgroundColor = "#9E0803";
      } else if ("热".equals(mModel.label)) {
        mModel.labelBackgroundColor = "#FF3A30";
      }
      int dip2px = ViewUtils.dip2px(getContext(), 4);
      // Eight radii mean an x and y pair for each of the four corners, all 4dp; with null inset
      // and inner radii the shape is a filled rounded rectangle.
      ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{
          dip2px, dip2px,
          dip2px, dip2px,
          dip2px, dip2px,
          dip2px, dip2px
      }, null, null));
      // getSafeColor takes the label color string and a fallback color string.
      drawable.getPaint().setColor(StringUtil.getSafeColor(mModel.labelBackgroundColor, "#FF4906"));
      mHotTubeTag.setBackground(drawable);
      mHotTubeTag.setVisibility(View.VISIBLE);
    } else {
      mHotTubeTag.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreate() {
    if (PatchProxy.applyVoid(this, SearchHotTubeItemInfoPresenter.class, "1")) {
      return;
    }
    mHotTubeCover = (ImageView) findViewById(ViewIds.hot_tube_cover);
    mHotTubeRank = (TextView) findViewById(ViewIds.hot_tube_rank);
    mHotTubeRankBg = (FrameLayout) findViewById(ViewIds.hot_tube_rank_bg);
    mTitle = (TextView) findViewById(ViewIds.hot_tube_title);
    mDesc = (TextView) findViewById(ViewIds.hot_tube_desc);
    mDescIcon = (ImageView) findViewById(ViewIds.hot_tube_desc_icon);
    mSearchCount = (TextView) findViewById(ViewIds.hot_tube_search_count);
    mHotTubeTag = (TextView) findViewById(ViewIds.hot_tube_tag);
  }

  @Override
  @CallSuper
  public void onUnbind() {
  }
}
