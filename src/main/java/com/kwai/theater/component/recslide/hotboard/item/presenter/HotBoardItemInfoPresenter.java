/*
 * Renders one hot board row and opens the tube's slide page when the row is tapped. onCreate looks
 * up the views once. onBind then reads the caller context (model, position, page list, board id,
 * mIsFromRecHot) and fills the cover, trend score, rank badge, episode label, title, tags and
 * summary. The same bound state drives both analytics events: logShow fires from the root's
 * first-visible callback, and logClick fires after the detail page is requested. The click also
 * builds a preload list from the rows that follow in the page list.
 */
package com.kwai.theater.component.recslide.hotboard.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.recslide.hotboard.utils.HotBoardUtil;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.ArrayList;
import java.util.List;

public class HotBoardItemInfoPresenter extends HotBoardItemBasePresenter {

  private KSFrameLayout mRoot;

  private KSFrameLayout mCoverContainer;
  private ImageView mCover;

  private TextView mSerialTextView;
  private ImageView mSerialBg;
  private TextView mEpisodeNum;

  private View mScoreContainer;
  private ImageView mIcon;
  private TextView mTrendingScore;

  private TextView mTitle;
  private TextView mTags;
  private TextView mDesc;

  /**
   * Model of the row last bound; it is set in onBind and read later by the click handler and both
   * log methods.
   */
  private TubeInfo mTubeInfo;

  /**
   * Copied from the caller context in onBind, so the loggers and the click handler use the values
   * of the current bind.
   */
  private boolean mIsFromRecHot;
  private String mListModule;

  /**
   * Reports a show event once the root first becomes visible; logShow depends on mTubeInfo and
   * mListModule having been set by onBind.
   */
  private final ViewVisibleListener listener =
      new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
          logShow();
        }
      };

  /**
   * Builds the tube list handed to the slide page: the clicked tube first, then up to four tubes
   * at the following positions in the page list. Positions outside the list and null items are
   * skipped, as are entries that contains already finds. Example: at position 8 in a ten-item
   * list, positions 9 to 12 are tried, only 9 exists, and the result has two entries.
   */
  private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
    List<LoadMoreTubeInfo> callerLoadMoreList = new ArrayList<>();
    callerLoadMoreList.add(
        new LoadMoreTubeInfo(
            mCallerContext.mModel.tubeId,
            mCallerContext.mModel.totalEpisodeCount));
    for (int i = 1; i < 5; i++) {
      TubeInfo tubeInfo = null;
      int position = mCallerContext.mCurrentPosition + i;
      List<TubeInfo> listItems = mCallerContext.mPageList.getItems();
      if (listItems != null && position >= 0 && position < listItems.size()) {
        tubeInfo = listItems.get(position);
      }
      if (tubeInfo != null) {
        LoadMoreTubeInfo loadMoreTubeInfo =
            new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
        if (!callerLoadMoreList.contains(loadMoreTubeInfo)) {
          callerLoadMoreList.add(loadMoreTubeInfo);
        }
      }
    }
    return callerLoadMoreList;
  }

  private void logClick() {
    // Show index is one-based, so the first row reports 1; the page source is HOT when
    // mIsFromRecHot is set and HOME otherwise.
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(mTubeInfo)
            .setPageName("TUBE_HOT_LIST")
            .setPageParams(
                ConanLogExpParam.obtain().setSource(mIsFromRecHot ? "HOT" : "HOME").build())
            .setElementName("TUBE_PLAY_PHOTO")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setLlsid(mTubeInfo.llsid)
                    .setTubeInfo(mTubeInfo)
                    .setShowIndex(mCallerContext.mCurrentPosition + 1)
                    .setEnterAction("FEED")
                    .setListModule(mListModule)
                    .build()));
  }

  private void logShow() {
    // Uses the same page and element params as logClick, differing only in the event type and the
    // element name.
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain(mTubeInfo)
            .setPageName("TUBE_HOT_LIST")
            .setPageParams(
                ConanLogExpParam.obtain().setSource(mIsFromRecHot ? "HOT" : "HOME").build())
            .setElementName("TUBE_SHOW_PHOTO")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setLlsid(mTubeInfo.llsid)
                    .setTubeInfo(mTubeInfo)
                    .setShowIndex(mCallerContext.mCurrentPosition + 1)
                    .setEnterAction("FEED")
                    .setListModule(mListModule)
                    .build()));
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBind() {
    super.onBind();

    // The board id selects the list module used in logs, the trend icon and the click source.
    mIsFromRecHot = mCallerContext.mIsFromRecHot;
    int hotBoardId = mCallerContext.hotBoardId;
    mListModule = HotBoardUtil.getListModule(hotBoardId);

    mRoot.setViewVisibleListener(listener);
    // Corners are 12dp for the rec-hot layout and 8dp otherwise, and the cover container uses the
    // same radius.
    mRoot.setRadius(ViewUtils.dip2px(getContext(), mIsFromRecHot ? 12 : 8));

    mTubeInfo = mCallerContext.mModel;

    // cover
    mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), mIsFromRecHot ? 12 : 8));
    // Prefers the thumbnail and falls back to the cover URL when the thumbnail is null or empty.
    Glide.with(mCallerContext.mFragment)
        .load(TextUtils.isEmpty(mTubeInfo.thumbnailUrl) ? mTubeInfo.coverUrl : mTubeInfo.thumbnailUrl)
        .into(mCover);

    // hot container
    if (TextUtils.isEmpty(mTubeInfo.trendingScore)) {
      // With no trending score the whole score block is hidden; visibility is set in both branches
      // so that a row bound again does not keep its previous item's state.
      mScoreContainer.setVisibility(View.GONE);
    } else {
      mScoreContainer.setVisibility(View.VISIBLE);

      int iconId;
      // Board ids 3 and 4 each have their own icon pair, and every other id uses the fire icons;
      // mIsFromRecHot chooses the slide or the feed variant within the pair.
      if (hotBoardId == 3) {
        iconId =
            mIsFromRecHot
                ? R.drawable.hot_board_item_search_rec_slide
                : R.drawable.hot_board_item_search_rec_feed;

      } else if (hotBoardId == 4) {
        iconId =
            mIsFromRecHot
                ? R.drawable.hot_board_item_praise_rec_slide
                : R.drawable.hot_board_item_praise_rec_feed;
      } else {
        iconId =
            mIsFromRecHot
                ? R.drawable.hot_board_item_fire_rec_slide
                : R.drawable.hot_board_item_fire_rec_feed;
      }

      Glide.with(mCallerContext.mFragment).load(iconId).into(mIcon);

      mTrendingScore.setText(mTubeInfo.trendingScore);
    }

    // serial num
    mSerialTextView.setVisibility(View.GONE);
    // The number text is hidden first, so ranks 1 to 3 show only their own background, while any
    // other rank shows the common background with its number. Example: position 0 gives rank 1 and
    // the top-1 background; position 5 gives rank 6 with the text 6.
    int serialNum = mCallerContext.mCurrentPosition + 1;
    switch (serialNum) {
      default:
        mSerialBg.setBackgroundResource(R.drawable.hot_board_serial_common_bg);
        mSerialTextView.setVisibility(View.VISIBLE);
        mSerialTextView.setText(String.valueOf(serialNum));
        break;
      case 1:
        mSerialBg.setBackgroundResource(R.drawable.hot_board_serial_top1_bg);
        break;
      case 2:
        mSerialBg.setBackgroundResource(R.drawable.hot_board_serial_top2_bg);
        break;
      case 3:
        mSerialBg.setBackgroundResource(R.drawable.hot_board_serial_top3_bg);
        break;
    }

    // episode description
    if (mTubeInfo.isFinished) {
      // Both labels embed totalEpisodeCount; isFinished picks the finished wording or the
      // still-updating wording.
      mEpisodeNum.setText("全" + mTubeInfo.totalEpisodeCount + "集");
    } else {
      mEpisodeNum.setText("更新至" + mTubeInfo.totalEpisodeCount + "集");
    }

    // title
    mTitle.setText(mTubeInfo.name);

    // tags
    if (ObjectUtil.isEmpty(mTubeInfo.tagList)) {
      // An empty tag list hides the view; otherwise the tags are joined with a slash between items
      // and none at the end, so [a, b, c] becomes a/b/c.
      mTags.setVisibility(View.GONE);
    } else {
      mTags.setVisibility(View.VISIBLE);
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < mTubeInfo.tagList.size(); i++) {
        stringBuilder.append(mTubeInfo.tagList.get(i));
        if (i < mTubeInfo.tagList.size() - 1) {
          stringBuilder.append("/");
        }
      }
      mTags.setText(stringBuilder);
    }

    // desc
    if (TextUtils.isEmpty(mTubeInfo.summary)) {
      // The summary is hidden when empty; otherwise it is shown with at most three lines, the
      // limit set in onCreate.
      mDesc.setVisibility(View.GONE);
    } else {
      mDesc.setText(mTubeInfo.summary);
      mDesc.setVisibility(View.VISIBLE);
    }

    // The handler reads the presenter fields at click time, so it uses the values from the latest
    // bind.
    mRoot.setOnClickListener(
        new DuplicatedClickFilter() {
          @Override
          public void doClick(View v) {
            SlideDetailComponent component =
                ComponentsManager.get(SlideDetailComponent.class);
            // With no SlideDetailComponent registered nothing opens, yet the click is still logged
            // below.
            if (component != null) {
              // The slide page starts at watchEpisodeNum, limits load-more by the tube's expected
              // unlock count, and receives the preload list plus the callback and biz context of
              // the tube's ad.
              component.openTubeSlidePage(
                  getActivity(),
                  SlideHomeParam.obtain()
                      .setJumpSource(
                          HotBoardUtil.getClickSource(
                                  mIsFromRecHot,
                                  mCallerContext.hotBoardId)
                              .value)
                      .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                      .setFirstShowEpisodeNum(mTubeInfo.watchEpisodeNum)
                      .setTubeId(mTubeInfo.tubeId)
                      .setExcitingClipsList(mTubeInfo.excitingClipsList)
                      .setLoadMoreTubeList(getPreloadMoreTubeList())
                      .setSlideAdParam(
                          SlideAdParam.obtain()
                              .setCallbackParam(
                                  AdInfo2Helper.getCallbackParam(
                                      TubeInfoHelper.getTubeAd(mTubeInfo)))
                              .setBizContext(
                                  AdInfo2Helper.getBizContext(
                                      TubeInfoHelper.getTubeAd(mTubeInfo)))));
            }
            logClick();
          }
        });
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Views are looked up once here; onBind dereferences these fields, so it must run after
    // onCreate.
    mRoot = findViewById(R.id.ksad_hot_board_item_container);

    mCoverContainer = findViewById(R.id.ksad_hot_board_item_cover_container);
    mCover = findViewById(R.id.ksad_hot_board_item_cover);

    mSerialBg = findViewById(R.id.hot_board_item_num_bg);
    mSerialTextView = findViewById(R.id.ksad_hot_board_item_num);
    mEpisodeNum = findViewById(R.id.ksad_hot_board_item_episode);

    mScoreContainer = findViewById(R.id.hot_board_score_container);
    mIcon = findViewById(R.id.ksad_hot_board_item_icon);
    mTrendingScore = findViewById(R.id.ksad_hot_board_item_trending_score);

    mTitle = findViewById(R.id.ksad_hot_board_item_title);
    // The bold style and the three-line summary limit are set here once rather than on every bind.
    mTitle.setTypeface(null, Typeface.BOLD);

    mTags = findViewById(R.id.ksad_hot_board_item_tags);

    mDesc = findViewById(R.id.ksad_hot_board_item_desc);
    mDesc.setMaxLines(3);
  }
}
