/*
 * Loads pages of tubes recommended after the current one finishes, with one Observable request per
 * page. Each request carries a page cursor that starts at 1 and advances after every non-empty
 * page. It also carries a snapshot of a history set that is seeded with the caller's tube id and
 * grows with returned ids up to the server's historyLimitCount. Returned tubes that are already in
 * the caller's page list are dropped, and beforeRefresh resets both the cursor and the history so
 * a refresh starts over.
 */
package com.kwai.theater.component.slide.detail.detail.photo.recommend;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.pagelist.BasePageList;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TubeEndRecoPageList extends DataPageList<TubeInfo, TubeEndRecoResultData> {
    private TubeEndRecoCallerContext mCallerContext;

    private int mNextPcursor;

    private Set<String> mHistoryTubeIdList;

    public TubeEndRecoPageList(TubeEndRecoCallerContext callerContext) {
        if (PatchProxy.applyVoidOneRefs(callerContext, this, TubeEndRecoPageList.class, "1")) {
            return;
        }
        mNextPcursor = 1;
        mHistoryTubeIdList = new HashSet<>();
        this.mCallerContext = callerContext;
        mHistoryTubeIdList.add(callerContext.getTubeId());
    }

    @SuppressWarnings("unchecked")
    private List<TubeInfo> dedupTubeList(List<TubeInfo> list, List<TubeInfo> otherList) {
        Object result = PatchProxy.applyTwoRefs(list, otherList, this, TubeEndRecoPageList.class, "5");
        if (result != PatchProxyResult.class) {
            return (List<TubeInfo>) result;
        }
        Set<TubeInfo> set = new HashSet<>(list);
        List<TubeInfo> dedupList = new ArrayList<>();
        for (TubeInfo tube : otherList) {
            if (!set.contains(tube)) {
                dedupList.add(tube);
            }
        }

        return dedupList;
    }

    private void updateHistoryTubeIdList(List<TubeInfo> list, int historyLimitCount) {
        if (PatchProxy.applyVoidObjectInt(TubeEndRecoPageList.class, "6", this, list, historyLimitCount)) {
            return;
        }
        if (ObjectUtil.isEmpty(list)) {
            return;
        }

        for (TubeInfo info : list) {
            // The cap also counts the seeded caller id: with a limit of 3 and only the caller id
            // stored, ids X, Y, Z add X and Y and then stop; a limit of 0 adds nothing, and ids
            // already present do not grow the set.
            if (mHistoryTubeIdList.size() >= historyLimitCount) {
                return;
            }

            // Null and empty ids are skipped.
            String id = StringUtil.emptyIfNull(info.tubeId);
            if (!TextUtils.isEmpty(id)) {
                mHistoryTubeIdList.add(id);
            }
        }
    }

    @Override
    public void beforeRefresh() {
        if (PatchProxy.applyVoid(this, TubeEndRecoPageList.class, "2")) {
            return;
        }
        super.beforeRefresh();
        mNextPcursor = 1;
        // The caller's id is added again after clearing, so the source tube is still in the
        // history of every request after a refresh.
        mHistoryTubeIdList.clear();
        mHistoryTubeIdList.add(mCallerContext.getTubeId());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<TubeEndRecoResultData> onCreateRequest2() {
        Object result = PatchProxy.apply(this, TubeEndRecoPageList.class, "3");
        if (result != PatchProxyResult.class) {
            return (Observable<TubeEndRecoResultData>) result;
        }
        // The history set is copied into a new list, so later growth of the set does not change a
        // request that was already built.
        TubeParam tubeParam = TubeParam.obtain()
                .setPcursor(mNextPcursor)
                .setRecommendType(11)
                .setHistoryTubeIdList(new ArrayList<>(mHistoryTubeIdList))
                .setRecommendTubeId(mCallerContext.getTubeId());

        // The request is subscribed on the IO scheduler and delivers on the main thread; the map
        // step turns each RequestResponse into the TubeEndRecoResultData the page list expects.
        return TubeEndRecoApiRequest.INSTANCE.getApiService()
                .getRecFeed(tubeParam)
                .map(new ResponseFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<TubeInfo> getCurrentPageItemsFromResponse(TubeEndRecoResultData responseData, boolean firstPage) {
        Object result = PatchProxy.applyObjectBoolean(TubeEndRecoPageList.class, "4", this, responseData, firstPage);
        if (result != PatchProxyResult.class) {
            return (List<TubeInfo>) result;
        }
        List<TubeInfo> tubeInfoList = responseData.tubeInfoList;
        if (!ObjectUtil.isEmpty(tubeInfoList)) {
            // The cursor advances only when the page had items, so after an empty page the next
            // request uses the same cursor.
            mNextPcursor++;
        }

        // This runs before dedup, so ids that are then dropped as duplicates still enter the
        // history.
        updateHistoryTubeIdList(tubeInfoList, responseData.historyLimitCount);

        // With no caller page list the filter set is empty and every returned tube is kept.
        BasePageList<TubeEndRecoResultData, TubeInfo> pageList = mCallerContext.getMPageList();
        List<TubeInfo> originList;
        if (pageList != null) {
            originList = pageList.getOriginItems();
        } else {
            originList = new ArrayList<>();
        }

        return dedupTubeList(originList, tubeInfoList);
    }

    @Override
    public boolean getHasMoreFromSuccess(TubeEndRecoResultData responseData) {
        return responseData.hasMore;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // Any error ends paging.
        return false;
    }

    @Override
    public Networking<IRequest, TubeEndRecoResultData> onCreateRequest() {
        return null;
    }

    @Override
    public boolean usObservable() {
        return true;
    }
}
