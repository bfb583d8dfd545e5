/*
 * Pages through the user's collected tubes from the favorite-list endpoint, 15 per request. Each
 * request sends the current page cursor and the last watch time seen so far. Each response moves
 * both values forward and is filtered against the items already held. refresh() puts both back to
 * their starting values, so the next request fetches the first page again.
 */
package com.kwai.theater.component.newmine.chase.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.newmine.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectDetailPageList
    extends DataPageList<TubeInfo, CollectDetailResultData> {
  /**
   * Page numbers start at 1; refresh resets the page number and the last watch time.
   */
  private int mNextPcursor = 1;
  private final TubeCollectDetailParam mTubeRequestParam;
  /**
   * -1 means no page has been read yet; after that it holds the lastWatchTime of the last tube in
   * the most recent page and is sent as the request's start time.
   */
  private long mLastWatchTime = -1;

  public CollectDetailPageList(TubeCollectDetailParam param) {
    this.mTubeRequestParam = param;
  }

  /**
   * Keeps the tubes from the new page that are not already in originTubes, using TubeInfo.equals
   * through contains; repeats inside the new page itself are kept, and the cost is new-page size
   * times old-list size.
   */
  private List<TubeInfo> dedupTubeList(List<TubeInfo> originTubes, List<TubeInfo> currentTubes) {
    List<TubeInfo> result = new ArrayList<>();
    for (TubeInfo tube : currentTubes) {
      if (!originTubes.contains(tube)) {
        result.add(tube);
      }
    }
    return result;
  }

  /**
   * Reads the final element because the next request continues from that item's watch time; an
   * empty or null page leaves the previous value in place.
   */
  private void getCollectLastWatch(List<TubeInfo> list) {
    if (!ObjectUtil.isEmpty(list)) {
      mLastWatchTime = list.get(list.size() - 1).lastWatchTime;
    }
  }

  /**
   * The cursor only advances for a non-empty page, so after an empty page the next request asks
   * for the same page number again.
   */
  private void getNextPCursor(List<TubeInfo> list) {
    if (!ObjectUtil.isEmpty(list)) {
      mNextPcursor++;
    }
  }

  @Override
  public Networking<IRequest, CollectDetailResultData> onCreateRequest() {
    return new Networking<IRequest, CollectDetailResultData>() {
      @NonNull
      @Override
      public IRequest createRequest() {
        // The cursor and start time are read when the request is built, so they reflect the last
        // response parsed before this call.
        TubeParam requestParam = TubeParam.obtain()
            .setPcount(15)
            .setPcursor(mNextPcursor)
            .setStartTime(mLastWatchTime);
        return new CollectDetailRequest(requestParam);
      }

      @NonNull
      @Override
      public CollectDetailResultData parseData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        CollectDetailResultData result = new CollectDetailResultData();
        result.parseJson(jsonObject);
        return result;
      }
    };
  }

  @Override
  public void refresh() {
    // Reset before super.refresh(), so a refresh request built synchronously inside
    // super.refresh() starts from the first page.
    mNextPcursor = 1;
    mLastWatchTime = -1;
    super.refresh();
  }

  @Override
  public List<TubeInfo> getCurrentPageItemsFromResponse(CollectDetailResultData data,
      boolean isRefresh) {
    // Cursor and watch time are updated from the raw page before dedup, so tubes that dedup
    // removes still count toward paging.
    List<TubeInfo> currentPageItems = data.tubes;
    getCollectLastWatch(currentPageItems);
    getNextPCursor(currentPageItems);
    return dedupTubeList(getOriginItems(), currentPageItems);
  }

  @Override
  public boolean getHasMoreFromSuccess(CollectDetailResultData data) {
    return data.hasMore;
  }

  @Override
  public boolean getHasMoreFromError(int errorCode) {
    // Any error code ends paging for this list.
    return false;
  }
}
