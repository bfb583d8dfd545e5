/*
 * Fills in the text, the cover and the date header of a history row on each bind. The header comes
 * from the model's mHistoryTimeTileType, and header rows record their last watch time on the page
 * context. Watch progress shows either a fixed phrase or the watched episode number, then a dot,
 * then the total episode count. The cover loads through Glide, and the comprehensive tag is set up
 * unless its type is one of four listed values.
 */
package com.kwai.theater.component.history.tube.item.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.widget.tag.TubeTagExtKt;
import com.kwai.theater.component.history.tube.item.mvp.HistoryDetailItemBasePresenter;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

import java.util.Objects;

public class HistoryDetailItemInfoPresenter extends HistoryDetailItemBasePresenter {
  private KSRelativeLayout mRootView;
  private TextView mHistoryPlayingTime;
  private TextView mTubeName;
  private TextView mTubeUpdateDes;
  private ImageView mTubeCover;
  private TextView mWatchInfoSplitDot;
  private TextView mWatchInfo;
  private TextView mWatchInfoEnd;
  private TextView mTubePlayCount;
  private View mTubePlayCountContainer;
  private TextView mComprehensiveTag;

  private String getWatchInfo(TubeInfo tubeInfo) {
    // An episode that TubeInfoHelper marks as exciting gets a fixed phrase instead of the episode
    // number.
    if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, tubeInfo)) {
      return "\u89c2\u770b\u81f3\u7cbe\u5f69\u7247\u6bb5";
    } else {
      return "\u89c2\u770b\u81f3" + tubeInfo.watchEpisodeNum + "\u96c6";
    }
  }

  private String getWatchInfoEnd(TubeInfo tubeInfo) {
    // Built from totalEpisodeCount alone, so a count of 0 is shown as 0.
    return "\u5168" + tubeInfo.totalEpisodeCount + "\u96c6";
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mRootView = findViewById(R.id.ksad_tube_history_item_base);
    mHistoryPlayingTime = findViewById(R.id.ksad_tube_history_playing_time);
    mTubeName = findViewById(R.id.ksad_tube_pannel_history_title_new);
    mTubeUpdateDes = findViewById(R.id.ksad_tube_pannel_history_playcount_new);
    mTubeCover = findViewById(R.id.ksad_tube_history_cover);
    mWatchInfo = findViewById(R.id.watch_info);
    mWatchInfoSplitDot = findViewById(R.id.watch_info_split_dot);
    mWatchInfoEnd = findViewById(R.id.watch_info_end);
    mTubePlayCount = findViewById(R.id.ksad_tube_play_count);
    mTubePlayCountContainer = findViewById(R.id.ksad_tube_play_count_layout);
    mComprehensiveTag = findViewById(R.id.tube_comprehensive_tag);
  }

  @Override
  public void onBind() {
    super.onBind();
    TubeInfo tubeInfo = this.mCallerContext.mModel;
    long lastWatchTime = tubeInfo.lastWatchTime;
    HistoryDetailCallerContext historyDetailCallerContext =
        this.mCallerContext.mHistoryDetailCallerContext;
    int titleVisible = tubeInfo.mHistoryTimeTileType;
    // Horizontal padding is 16dp when the page was entered from "PROFILE" and 12dp for any other
    // source, including null. Top and bottom padding are kept unchanged.
    int startMargin = ViewUtils.dip2px(
        mRootView.getContext(),
        Objects.equals(mCallerContext.mHistoryDetailParam.enterSource, "PROFILE") ? 16.0F
                                                                                  : 12.0F);
    mRootView.setPadding(
        startMargin,
        mRootView.getPaddingTop(),
        startMargin,
        mRootView.getPaddingBottom());
    // Types 1 and 2 both store the time in todayTitleTime, and any value of -1 or below stores it
    // in earlierTitleTime. A type of 0 or any value above 2 hides the header.
    if (titleVisible == 1) {
      mHistoryPlayingTime.setText("\u4eca\u5929");
      historyDetailCallerContext.todayTitleTime = lastWatchTime;
      mHistoryPlayingTime.setVisibility(View.VISIBLE);
    } else if (titleVisible == 2) {
      mHistoryPlayingTime.setText("\u6628\u5929");
      historyDetailCallerContext.todayTitleTime = lastWatchTime;
      mHistoryPlayingTime.setVisibility(View.VISIBLE);
    } else if (titleVisible <= -1) {
      mHistoryPlayingTime.setText("\u66f4\u65e9");
      historyDetailCallerContext.earlierTitleTime = lastWatchTime;
      mHistoryPlayingTime.setVisibility(View.VISIBLE);
    } else {
      mHistoryPlayingTime.setVisibility(View.GONE);
    }
    mTubeName.setText(tubeInfo.name);
    // Shows at most the first two tags, joined by "/". With no tags the text is cleared.
    if (tubeInfo.tagList != null && !tubeInfo.tagList.isEmpty()) {
      if (tubeInfo.tagList.size() > 1) {
        mTubeUpdateDes.setText(tubeInfo.tagList.get(0) + "/" + tubeInfo.tagList.get(1));
      } else {
        mTubeUpdateDes.setText(tubeInfo.tagList.get(0));
      }
    } else {
      mTubeUpdateDes.setText("");
    }
    // These views are reset on every bind because rows are recycled and may still show the
    // previous tube's state.
    mTubePlayCountContainer.setVisibility(View.GONE);
    mWatchInfo.setVisibility(View.VISIBLE);
    mWatchInfoSplitDot.setVisibility(View.VISIBLE);
    mWatchInfoEnd.setVisibility(View.VISIBLE);
    mWatchInfo.setText(getWatchInfo(tubeInfo));
    mWatchInfoSplitDot.setText("\u00b7");
    mWatchInfoEnd.setText(getWatchInfoEnd(tubeInfo));

    // Glide.with(fragment) ties the load to the fragment's lifecycle. An empty or null
    // thumbnailUrl falls back to coverUrl. The image is center-cropped and then given 8dp rounded
    // corners, with a placeholder shown while it loads.
    Glide.with(this.mCallerContext.mFragment)
        .load(TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl)
        .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg))
        .apply(new RequestOptions().transform(
            new CenterCrop(),
            new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0F))))
        .into(mTubeCover);

    int type = tubeInfo.comprehensiveTagType;
    // These four type values skip tag setup. Because tag setup is the last step, the early return
    // skips only that call.
    if (type == 101
        || type == 100
        || type == 102
        || type == 103) {
      return;
    } else {
      TubeTagExtKt.setUpTubeTagView(getContext(), tubeInfo, mComprehensiveTag);
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
  }
}
