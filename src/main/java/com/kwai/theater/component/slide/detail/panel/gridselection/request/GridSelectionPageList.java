/*
 * Pages a series' episode list for the grid panel in pages of 30. The size 30 is used in the page
 * count, in the clip page cursor and in the request count. Data is served from
 * DetailRequestManager's cache keyed by series id and nextPage. Network responses are parsed and
 * stored under the same key. On the first page it puts synthetic entries for the series' exciting
 * clips ahead of the server's episodes, dropping the server's own clip entries. updatePagingState
 * moves currentPage and nextPage from the first returned episode's page cursor, which decides
 * whether more loads follow.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.request.DetailPageRequest;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.component.slide.detail.panel.gridselection.SelectionParam;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridSelectionPageList extends BasePageList<DetailInfo, DetailResultData> {
  public final SlideLocalScene slideLocalScene;
  public final SelectionParam selectionParam;

  /**
   * Both counters start at 1. nextPage is the page the next request and cache lookup use.
   */
  public int currentPage;
  public int nextPage;
  public final int totalPages;
  public final String tubeId;

  public GridSelectionPageList(
      SlideLocalScene slideLocalScene, SelectionParam selectionParam) {
    this.slideLocalScene = slideLocalScene;
    this.selectionParam = selectionParam;
    this.currentPage = 1;
    this.nextPage = 1;

    TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(selectionParam.mEnterTemplate);
    // Ceiling division by the page size: 61 episodes gives 60 / 30 + 1 = 3 pages. A count of 0
    // still gives 1 page, because −1 / 30 truncates to 0.
    this.totalPages =
        (tubeInfo.totalEpisodeCount - 1) / 30 + 1;
    tubeId = tubeInfo.tubeId;
  }

  /**
   * Does nothing unless frontParts is true, an entry template exists and the series has clips.
   * Otherwise it adds one new DetailInfo per clip, sharing the template's tubeInfo, in list order.
   */
  public final void appendExcitingClips(List<DetailInfo> dataSets, boolean frontParts) {
    if (!frontParts) {
      return;
    }
    DetailInfo detailInfo = selectionParam.mEnterTemplate;
    if (detailInfo == null) {
      return;
    }
    if (detailInfo.tubeInfo.excitingClipsList.isEmpty()) {
      return;
    }
    for (TubeExcitingClipsModel tubeExcitingClipsModel :
        detailInfo.tubeInfo.excitingClipsList) {
      DetailInfo excitingClipsDetailInfo = new DetailInfo();
      excitingClipsDetailInfo.tubeInfo = detailInfo.tubeInfo;
      excitingClipsDetailInfo.photoInfo.tubeEpisode.episodeNumber =
          tubeExcitingClipsModel.episodeNumber;
      // 拿到clipsEpisodeNumber后，需要用pcursor表示EpisodeNo属于哪一页，以支持详情分页
      excitingClipsDetailInfo.photoInfo.tubeEpisode.pcursor =
          (TubeEpisodeHelper.getEpisodePosition(
              tubeExcitingClipsModel.episodeNumber, detailInfo.tubeInfo)
                  - 1)
              / 30
              + 1;
      dataSets.add(excitingClipsDetailInfo);
    }
  }

  @Override
  public DetailResultData requestData(boolean isRefresh) {
    return DetailRequestManager.getInstance().getCache(tubeId, nextPage);
  }

  public int getCurrentPage() {
    return currentPage;
  }

  @Override
  public List<DetailInfo> parseResult(DetailResultData result, boolean isRefresh) {
    List<DetailInfo> allResult = new ArrayList<>();
    // Clip entries are placed only ahead of the first page. Server entries that are invalid or are
    // clips are skipped, so no clip appears twice.
    appendExcitingClips(allResult, isFirstPage());
    for (DetailInfo newInfo : result.getCtAdTemplateList()) {
      if (DetailInfoHelper.isInvalidTemplate(newInfo)) {
        continue;
      }
      if (TubeEpisodeHelper.isExcitingClipEpisode(DetailInfoHelper.getEpisodeNumber(newInfo), newInfo.tubeInfo)) {
        continue;
      }
      allResult.add(newInfo);
    }
    return allResult;
  }

  @Override
  public boolean updatePagingState(DetailResultData result) {
    // A missing or empty page jumps straight to the last page, which ends paging without changing
    // nextPage.
    List<DetailInfo> cards = result.getCtAdTemplateList();
    if ((cards == null || cards.isEmpty())) {
      currentPage = totalPages;
    } else {
      int currentEpisodeCursor =
          EpisodeHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(cards.get(0))).pcursor;
      // The first card's cursor is trusted only if it lies in 1..totalPages and does not go back
      // before nextPage. Otherwise the requested page is assumed. Example: with 3 pages, nextPage
      // 1 and cursor 2, currentPage becomes 2, nextPage 3, and it returns true. A cursor of 0
      // instead gives currentPage 1.
      if (currentEpisodeCursor <= 0
          || currentEpisodeCursor > totalPages
          || currentEpisodeCursor < nextPage) {
        currentPage = nextPage;
      } else {
        currentPage = currentEpisodeCursor;
      }
      nextPage = currentPage + 1;
    }
    return !(currentPage >= totalPages);
  }

  @Override
  public void loadNextIfNeeded(List<DetailInfo> pageItems) {
    // Loads again only while the last processed page is short of totalPages. The item list is not
    // consulted.
    if (currentPage < totalPages) {
      load();
    }
  }

  @Override
  public boolean supportsLoadMore() {
    return true;
  }

  @Override
  public boolean hasMorePages(int totalCount) {
    return currentPage < totalPages;
  }

  @Override
  public NetworkRequest2<NetworkRequest, DetailResultData> createRequestProvider() {
    return new NetworkRequest2<NetworkRequest, DetailResultData>() {
      @NonNull
      @Override
      public NetworkRequest createRequest() {
        // Asks for the 30 episodes of nextPage for this series, with the jump source taken from
        // the selection's scene.
        TubeParam param =
            TubeParam.create()
                .setFeedSource(FeedJumpSource.FEED_PAGE.value)
                .setJumpSource(selectionParam.mSlideLocalScene.jumpSource)
                .setTubeId(tubeId)
                .setCount(30)
                .setPage(nextPage);
        return new DetailPageRequest(param);
      }

      @NonNull
      @Override
      public DetailResultData parseData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        DetailResultData data = new DetailResultData(slideLocalScene);
        data.parseJson(jsonObject);
        // Stores the parsed page under the current nextPage, the same key requestData reads from.
        DetailRequestManager.getInstance().putCache(tubeId, nextPage, data);
        return data;
      }
    };
  }
}
