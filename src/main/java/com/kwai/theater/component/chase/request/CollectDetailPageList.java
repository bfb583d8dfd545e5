/*
 * Pages through the user's chase list 15 tubes at a time. Each request carries the page cursor and
 * the lastWatchTime of the previous page's last item. getCurrentPageItemsFromResponse advances
 * both from every response, and beforeRefresh resets them to 1 and -1 so a refresh starts over. On
 * the last page with something to show, a placeholder TubeInfo flagged mIsHoldBlank is appended.
 * Items already in the shown list are filtered out before the page is returned.
 */
package com.kwai.theater.component.chase.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.chase.tube.collect.TubeCollectDetailParam;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectDetailPageList extends DataPageList<TubeInfo, CollectDetailResultData> {
  private final TubeCollectDetailParam mTubeRequestParam;
  /**
   * Starts at 1 and grows by one for each non-empty page received.
   */
  private int mNextPcursor = 1;
  /**
   * -1 means no earlier page; otherwise this is the lastWatchTime of the last tube received.
   */
  private long mLastWatchTime = -1;

  public CollectDetailPageList(TubeCollectDetailParam tubeRequestParm) {
    mTubeRequestParam = tubeRequestParm;
  }

  /**
   * Keeps the new page's tubes that are absent from the shown list, in order. Membership uses
   * List.contains and therefore TubeInfo.equals.
   */
  private List<TubeInfo> dedupTubeList(List<TubeInfo> originTubeList, List<TubeInfo> publishTubeList) {
    List<TubeInfo> resultTubeList = new ArrayList<>();
    for (TubeInfo tubeInfo : publishTubeList) {
      if (!originTubeList.contains(tubeInfo)) {
        resultTubeList.add(tubeInfo);
      }
    }
    return resultTubeList;
  }

  private void getCollectLastWatch(List<TubeInfo> tubes) {
    if (!ObjectUtil.isEmpty(tubes)) {
      // An empty page leaves the previous start time in place.
      mLastWatchTime = tubes.get(tubes.size() - 1).lastWatchTime;
    }
  }

  private void getNextPCursor(List<TubeInfo> tubes) {
    if (!ObjectUtil.isEmpty(tubes)) {
      mNextPcursor++;
    }
  }


  @NonNull
  @Override
  public Networking<IRequest, CollectDetailResultData> onCreateRequest() {
    return new Networking<IRequest, CollectDetailResultData>() {
      @NonNull
      @Override
      public IRequest createRequest() {
        // For example, after two non-empty pages the cursor is 3 and the start time comes from
        // page two's last tube.
        TubeParam tubeParm = TubeParam.obtain()
            .setPcount(15)
            .setPcursor(mNextPcursor)
            .setStartTime(mLastWatchTime);
        return new CollectDetailRequest(tubeParm);
      }

      @NonNull
      @Override
      public CollectDetailResultData parseData(final String responseJson) throws JSONException {
        JSONObject json = new JSONObject(responseJson);
        CollectDetailResultData resultData = new CollectDetailResultData();
        resultData.parseJson(json);
        return resultData;
      }
    };
  }

  @Override
  public void beforeRefresh() {
    // The page counter and the last watch time are reset before the refresh loads.
    mNextPcursor = 1;
    mLastWatchTime = -1;
  }

  @NonNull
  @Override
  public List<TubeInfo> getCurrentPageItemsFromResponse(@NonNull CollectDetailResultData data,
      boolean isRefresh) {
    List<TubeInfo> tubes = data.tubes;
    // Cursor and start time are read before the placeholder is appended, so the placeholder's
    // default lastWatchTime never becomes the next start time.
    getCollectLastWatch(tubes);
    getNextPCursor(tubes);
    // The placeholder is appended to the response's own list only when the server says no more
    // pages follow and either shown or incoming items exist. An empty first-and-only page gets
    // none.
    if ((getOriginItems().size() > 0 || data.tubes.size() > 0) && !data.hasMore) {
      TubeInfo holdBlankItem = new TubeInfo();
      holdBlankItem.mIsHoldBlank = true;
      tubes.add(holdBlankItem);
    }

    return dedupTubeList(getOriginItems(), tubes);
  }

  @Override
  public boolean getHasMoreFromSuccess(@NonNull CollectDetailResultData data) {
    return data.hasMore;
  }

  @Override
  public boolean getHasMoreFromError(int error_code) {
    return false;
  }
}
