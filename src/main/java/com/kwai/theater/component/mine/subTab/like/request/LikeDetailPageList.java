/*
 * Pages through the user's liked-series list on top of DataPageList, asking for 15 items per
 * request. The anonymous Networking builds each LikeDetailRequest from two cursor fields.
 * getCurrentPageItemsFromResponse advances those fields after every non-empty page. beforeRefresh
 * puts them back to their start values so a refresh begins again at the first page. Whether more
 * pages exist comes only from the server's hasMore flag, and any error ends paging.
 */
package com.kwai.theater.component.mine.subTab.like.request;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.mine.subTab.like.TubeLikeDetailParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeDetailPageList extends DataPageList<MineLikeEpisodeInfo, LikeDetailResultData> {
    /**
     * Page number sent as pcursor, starting at 1 and rising by one per non-empty page, so after
     * two such pages it is 3.
     */
    private int mNextPcursor;
    /**
     * Sent as lastWatchTime: -1 before any page has arrived, afterwards the lastWatchTime of the
     * last item of the latest non-empty page.
     */
    private long mLastWatchTime;
    private TubeLikeDetailParam mTubeRequestParam;

    public LikeDetailPageList(TubeLikeDetailParam tubeRequestParam) {
        if (PatchProxy.applyVoidOneRefs(tubeRequestParam, this, LikeDetailPageList.class, "1")) {
            return;
        }
        // These start values must match the ones beforeRefresh restores.
        this.mNextPcursor = 1;
        this.mLastWatchTime = -1;
        this.mTubeRequestParam = tubeRequestParam;
    }

    @Override
    public void beforeRefresh() {
        if (PatchProxy.applyVoid(this, LikeDetailPageList.class, "2")) {
            return;
        }
        super.beforeRefresh();
        // Restoring both cursors here makes the next request fetch the first page again, not
        // continue from the previous list.
        this.mNextPcursor = 1;
        this.mLastWatchTime = -1;
    }

    @Override
    public Networking<IRequest, LikeDetailResultData> onCreateRequest() {
        Object apply = PatchProxy.apply(this, LikeDetailPageList.class, "3");
        // The anonymous request reads mNextPcursor and mLastWatchTime when createRequest runs, not
        // when this method runs, so it always sends the cursors left by the latest parsed page.
        return apply != PatchProxyResult.class ? (Networking) apply : new Networking<IRequest, LikeDetailResultData>() {
            @Override
            @NonNull
            public IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                return result != PatchProxyResult.class ? (IRequest) result : new LikeDetailRequest(TubeParam.obtain().setPcount(15).setPcursor(mNextPcursor).setLastWatchTime(mLastWatchTime));
            }

            @Override
            @NonNull
            public LikeDetailResultData parseData(String str) throws JSONException {
                Object result = PatchProxy.applyOneRefs(str, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (LikeDetailResultData) result;
                }
                LikeDetailResultData likeDetailResultData = new LikeDetailResultData();
                // Malformed text throws JSONException out of here, while errors inside the decoded
                // payload are caught by parseJson itself.
                likeDetailResultData.parseJson(new JSONObject(str));
                return likeDetailResultData;
            }
        };
    }

    @Override
    public List<MineLikeEpisodeInfo> getCurrentPageItemsFromResponse(LikeDetailResultData likeDetailResultData, boolean flag) {
        Object result = PatchProxy.applyObjectBoolean(LikeDetailPageList.class, "4", this, likeDetailResultData, flag);
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // Both cursor updates run before the list is handed back, so the request for the next page
        // already sees the new cursors; the flag is not used.
        List<MineLikeEpisodeInfo> list = likeDetailResultData.likeEpisodeInfos;
        getLikeListLastWatch(list);
        getNextPCursor(list);
        return list;
    }

    @Override
    public boolean getHasMoreFromSuccess(LikeDetailResultData likeDetailResultData) {
        return likeDetailResultData.hasMore;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // An error never lets paging continue.
        return false;
    }

    private void getNextPCursor(List<MineLikeEpisodeInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, LikeDetailPageList.class, "5")) {
            return;
        }
        // An empty page leaves the page number unchanged, so a repeated request asks for the same
        // page.
        if (!ObjectUtil.isEmpty(list)) {
            this.mNextPcursor++;
        }
    }

    private void getLikeListLastWatch(List<MineLikeEpisodeInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, LikeDetailPageList.class, "6")) {
            return;
        }
        if (!ObjectUtil.isEmpty(list)) {
            // Takes the time from the list's last item, not the largest time in the list.
            this.mLastWatchTime = list.get(list.size() - 1).lastWatchTime;
        }
    }
}
