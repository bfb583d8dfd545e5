/*
 * Loads the hot board as a single page. Each request carries the board ID and an entry-source
 * string. The JSON reply is parsed into HotBoardResultData, and its hotBoardInfos are filtered
 * against items the list already holds. Both hasMore hooks return false, so neither a success nor
 * an error offers another page.
 */
package com.kwai.theater.component.recslide.hotboard.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.model.request.hotboard.HotBoardRequest;
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData;
import com.kwai.theater.component.recslide.hotboard.mvp.HotBoardCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotBoardPageList extends DataPageList<TubeInfo, HotBoardResultData> {

  private final HotBoardCallerContext mCallerContext;
  private final int mHotBoardId;

  public HotBoardPageList(HotBoardCallerContext callerContext, int hotBoardId) {
    this.mCallerContext = callerContext;
    this.mHotBoardId = hotBoardId;
  }

  @Override
  public Networking<IRequest, HotBoardResultData> onCreateRequest() {
    return new Networking<IRequest, HotBoardResultData>() {

      @NonNull
      @Override
      public IRequest createRequest() {
        // The rec hot entry sends "rec_hot"; every other entry sends "rec_feed".
        return new HotBoardRequest(mHotBoardId,
            mCallerContext.mIsFromRecHot ? "rec_hot" : "rec_feed");
      }

      @NonNull
      @Override
      public HotBoardResultData parseData(String responseJsonStr) throws JSONException {
        // Malformed JSON throws JSONException out of parseData instead of returning partial data.
        JSONObject jsonObject = new JSONObject(responseJsonStr);
        HotBoardResultData resultData = new HotBoardResultData();
        resultData.parseJson(jsonObject);
        return resultData;
      }
    };
  }

  @Override
  public boolean getHasMoreFromSuccess(HotBoardResultData pageResponse) {
    return false;
  }

  @Override
  public boolean getHasMoreFromError(int errorCode) {
    return false;
  }

  /**
   * 移除重复的剧集
   */
  private List<TubeInfo> dedupTubeList(List<TubeInfo> originItems, List<TubeInfo> newItems) {
    // Drops new items already present in originItems, compared with TubeInfo equality, and keeps
    // the remaining order. Duplicates within newItems itself are kept. Example: origin [A, B] and
    // new [B, C, C] give [C, C].
    List<TubeInfo> resultList = new ArrayList<>();
    for (TubeInfo tubeInfo : newItems) {
      if (!originItems.contains(tubeInfo)) {
        resultList.add(tubeInfo);
      }
    }
    return resultList;
  }

  @Override
  public List<TubeInfo> getCurrentPageItemsFromResponse(HotBoardResultData response,
                                                        boolean isReverse) {
    List<TubeInfo> tubeInfoList = response.hotBoardInfos;

    // mCallerContext.mPageList must be set before a response arrives, because the dedup reads its
    // origin items.
    return dedupTubeList(mCallerContext.mPageList.getOriginItems(), tubeInfoList);
  }
}
