/*
 * Pages through a chain of drama lists. Each loadData call requests the list for the current id,
 * appends its details to mTemplateList and moves the id on to the response's nextDramaListId, so
 * repeated calls walk the chain until the next id is zero or below. Network callbacks are posted
 * to mHandler, where the result is applied and mLoading is cleared, so only one request is pending
 * at a time. A non-positive id or an empty detail list ends paging with a no-more-content error,
 * and release cancels any pending request and clears the flag.
 */
package com.kwai.theater.component.recslide.dramalist.request;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.BaseDataFetcher;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DramaListInfo;
import com.kwai.theater.component.model.response.model.DramaListResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFetcherDramaListImpl extends BaseDataFetcher {
    private static final String TAG = "DataFetcherDramaListImpl";
    public SlideLocalScene mSlideScene;
    private Networking<DramaListRequest, DramaListResultData> mRequest;
    /**
     * Set when a load starts and cleared only inside the posted handler tasks or in release, so
     * loadData calls made while a load is pending are ignored.
     */
    private AtomicBoolean mLoading;
    private int mPageCount;
    private SlideHomeParam mDetailParam;
    /**
     * Id sent with the next request; zero or below means the chain has ended.
     */
    private long mDramaListId;
    private boolean mHasMore;

    public DataFetcherDramaListImpl(@NonNull SlideHomeParam param, SlideLocalScene localScene) {
        if (PatchProxy.applyVoidTwoRefs(param, localScene, this, DataFetcherDramaListImpl.class, "1")) {
            return;
        }
        this.mLoading = new AtomicBoolean(false);
        this.mHasMore = true;
        this.mDetailParam = param;
        this.mSlideScene = localScene;
        // The starting id comes from the caller's param; if it is zero or below, the first
        // loadData reports no-more-content without touching the network.
        this.mDramaListId = param.dramaListId;
    }

    /**
     * Applies a successful response on mHandler and is called before mLoading is cleared, so no
     * second load can interleave with it.
     */
    private void handResult(boolean isRefresh, int firstPage, DramaListResultData data) {
        if (PatchProxy.isSupport(DataFetcherDramaListImpl.class) && PatchProxy.applyVoidThreeRefs(Boolean.valueOf(isRefresh), Integer.valueOf(firstPage), data, this, DataFetcherDramaListImpl.class, "3")) {
            return;
        }
        this.mPageCount++;
        DramaListInfo dramaInfo = data.dramaInfo;
        // An empty list ends paging: resetting the id to 0 makes every later loadData
        // short-circuit with the same error.
        if (ObjectUtil.isEmpty(dramaInfo.drawDetailList)) {
            this.mHasMore = false;
            this.mDramaListId = 0L;
            ErrorCode errorCode = ErrorCode.ERROR_NO_MORE_CONTENT;
            notifyError(errorCode.errorCode, errorCode.msg);
            return;
        }
        dramaInfo.drawDetailList.get(0).dramaListInfo.isFirstIndex = true;
        // The map is keyed by list id, so a repeated id replaces the earlier entry.
        getSlidePageData().dramaListMap.put(dramaInfo.dramaListId, dramaInfo.drawDetailList);

        // Copies the list's id and name onto each detail's own dramaListInfo, so each item carries
        // its list identity on its own.
        for (DetailInfo info : dramaInfo.drawDetailList) {
            DramaListInfo listInfo = info.dramaListInfo;
            listInfo.dramaListId = dramaInfo.dramaListId;
            listInfo.dramaListName = dramaInfo.dramaListName;
        }

        mTemplateList.addAll(dramaInfo.drawDetailList);
        long nextId = dramaInfo.nextDramaListId;
        // Example: nextDramaListId 42 sets mHasMore true and the next request asks for list 42; a
        // value of 0 ends paging.
        this.mHasMore = nextId > 0;

        this.mDramaListId = nextId;
        notifyFinishLoading(isRefresh, this.mPageCount, firstPage, false, data.dramaInfo.drawDetailList);
    }

    @Override
    public boolean isPullUpNoMoreData() {
        return !mHasMore;
    }

    @Override
    public void loadData(final boolean isRefresh, boolean isFirstPage, final int requestType) {
        if (PatchProxy.isSupport(DataFetcherDramaListImpl.class) && PatchProxy.applyVoidThreeRefs(isRefresh, Boolean.valueOf(isFirstPage), Integer.valueOf(requestType), this, DataFetcherDramaListImpl.class, "2")) {
            return;
        }
        // A call made while a load is pending returns silently, with no start or error
        // notification.
        if (mLoading.get()) {
            return;
        }
        mLoading.set(true);
        notifyStartLoading(isRefresh, isFirstPage, requestType, this.mPageCount);
        this.mPageCount++;

        // With no id left, the error is still delivered through mHandler, as network results are,
        // and mLoading stays set until that task runs.
        if (this.mDramaListId <= 0) {
            mHandler.post(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    ErrorCode errorCode = ErrorCode.ERROR_NO_MORE_CONTENT;
                    DataFetcherDramaListImpl.this.notifyError(errorCode.errorCode, errorCode.msg);
                    mLoading.set(false);
                }
            });
            this.mHasMore = false;
            return;
        }

        mRequest = new Networking<DramaListRequest, DramaListResultData>() {
            @Override
            @NonNull
            public DramaListRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (DramaListRequest) result;
                }
                // Reads mDramaListId when the request is built, so it uses the id as it stood at
                // that point.
                return new DramaListRequest(DataFetcherDramaListImpl.this.mDramaListId);
            }

            @Override
            @NonNull
            public DramaListResultData parseData(String rawData) throws JSONException {
                Object result = PatchProxy.applyOneRefs(rawData, this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (DramaListResultData) result;
                }
                JSONObject json = new JSONObject(rawData);
                DramaListResultData resultData = new DramaListResultData(DataFetcherDramaListImpl.this.mSlideScene);
                resultData.parseJson(json);
                return resultData;
            }
        };
        mRequest.request(new RequestListenerAdapter<DramaListRequest, DramaListResultData>() {
            @Override
            public void onSuccess(@NonNull final DramaListRequest request, @NonNull final DramaListResultData resultData) {
                if (PatchProxy.applyVoidTwoRefs(request, resultData, this, getClass(), "1")) {
                    return;
                }
                // The result is applied before the flag is cleared, so a load triggered by the
                // finish notification is ignored.
                mHandler.post(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        handResult(isRefresh, requestType, resultData);
                        mLoading.set(false);
                    }
                });
            }

            @Override
            public void onError(@NonNull DramaListRequest request, final int errorCode, final String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                    return;
                }
                mHandler.post(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        DataFetcherDramaListImpl.this.notifyError(errorCode, errorMsg);
                        mLoading.set(false);
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        if (PatchProxy.applyVoid(this, DataFetcherDramaListImpl.class, "4")) {
            return;
        }
        super.release();
        // Cancels any pending request, and clearing mLoading lets a later loadData start again.
        Networking<DramaListRequest, DramaListResultData> networking = this.mRequest;
        if (networking != null) {
            networking.cancel();
        }
        mLoading.set(false);
    }
}
