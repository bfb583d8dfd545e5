/*
 * Loads pages of game entries over the network and merges them into the inherited template list.
 * loadData uses an atomic flag to skip overlapping loads and sets the cursor and page counter by
 * request type. It then builds a request that sends the current cursor and every game id seen so
 * far. Both network callbacks post back through the inherited handler, where handleResult updates
 * the list and notifies listeners, and only then is the loading flag cleared.
 */
package com.kwai.theater.component.game.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.home.loader.BaseDataFetcher;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFetcherGameImpl extends BaseDataFetcher {
    private static final String TAG = "DataFetcherGameImpl";
    /**
     * Scene stamped onto every delivered entry, both while parsing and again in handleResult.
     */
    public SlideLocalScene mSlideScene;
    /**
     * Page index reported to listeners: reset to 0 by types 0 to 4 and incremented by types 5, 6
     * and 8.
     */
    private int mPageCount;
    private String mNextPcursor;
    private int mRequestCount;
    /**
     * Set before a load starts and cleared only inside the posted completion task, so calls
     * arriving in between are skipped.
     */
    private AtomicBoolean mLoading;
    private boolean mHasMore;
    private Networking<GameFeedRequest, GameResultData> mRequest;
    /**
     * Ids of every game received since construction; refresh does not clear it.
     */
    private Set<Long> mHistoryTubeIdList;

    public DataFetcherGameImpl(SlideLocalScene slideScene) {
        mNextPcursor = "";
        mRequestCount = 1;
        mLoading = new AtomicBoolean(false);
        mHasMore = true;
        mHistoryTubeIdList = new HashSet<>();
        mSlideScene = slideScene;
    }

    /**
     * An empty result updates mHasMore and reports no-more-content, but leaves the list and cursor
     * untouched, even on refresh.
     */
    private void handleResult(final boolean isRefresh, final int requestType, GameResultData resultData) {
        final List<DetailInfo> tempList = resultData.gameList;
        if (ObjectUtil.isEmpty(tempList)) {
            mHasMore = resultData.hasMore;
            Logger.e(TAG, "handleResult empty drawDetailList hasMore=" + resultData.hasMore);
            notifyError(ErrorCode.ERROR_NO_MORE_CONTENT.errorCode, ErrorCode.ERROR_NO_MORE_CONTENT.msg);
            return;
        }

        Logger.d(TAG, "handleResult success size=" + tempList.size() + " hasMore=" + resultData.hasMore);
        for (int i = 0; i < tempList.size(); i++) {
            DetailInfo info = tempList.get(i);
            if (info != null) {
                info.mSlideLocalScene = mSlideScene;
            }
        }
        // The list is cleared only once a non-empty result arrives, so an empty or failed refresh
        // keeps the old entries.
        if (isRefresh) {
            Logger.d(TAG, "handleResult refresh clear templateList");
            mTemplateList.clear();
        }
        // Example: a refresh returning three entries with cursor c2 leaves exactly those three in
        // the list, and the next page request sends c2.
        mNextPcursor = resultData.cursor;
        mHasMore = resultData.hasMore;
        mTemplateList.addAll(tempList);
        updateHistoryIdList(tempList);
        notifyFinishLoading(isRefresh, mPageCount, requestType, false, tempList);
    }

    /**
     * Zero ids are skipped and the set drops duplicates, so each nonzero id is sent once in later
     * requests.
     */
    private void updateHistoryIdList(List<DetailInfo> tempList) {
        if (!ObjectUtil.isEmpty(tempList)) {
            for (DetailInfo detailInfo : tempList) {
                long gameId = detailInfo.gameInfo.gameId;
                if (gameId != 0) {
                    mHistoryTubeIdList.add(gameId);
                }
            }
        }
    }

    @Override
    public boolean isPullUpNoMoreData() {
        return !mHasMore;
    }

    @Override
    public void loadData(final boolean isRefresh, final boolean isSilent, final int requestType) {
        if (mLoading.get()) {
            Logger.d(TAG, "loadData skip, already loading requestType=" + requestType);
            return;
        }
        mLoading.set(true);
        // When no more data is available, type 5 reports no-more-content through the handler
        // without sending a request, and the flag is released inside that task.
        if (requestType == 5 && isPullUpNoMoreData()) {
            Logger.d(TAG, "loadData no more content requestType=" + requestType);
            mHandler.post(new SafeRunnable() {
                @Override
                public void doTask() {
                    notifyError(ErrorCode.ERROR_NO_MORE_CONTENT.errorCode, ErrorCode.ERROR_NO_MORE_CONTENT.msg);
                    mLoading.set(false);
                }
            });
            return;
        }
        // Type 6 consults the inherited pull-down check and, when that check reports no more data,
        // returns without notifying and clears the flag at once.
        if (requestType == 6 && isPullDownNoMoreData()) {
            Logger.d(TAG, "loadData no more content for pull down requestType=" + requestType);
            mLoading.set(false);
            return;
        }
        // Types 0 to 4 restart from the first page. Types 5, 6 and 8 advance the counters and keep
        // the cursor. Any other type leaves both unchanged. Example: two type-5 loads after a
        // refresh give mPageCount 2.
        switch (requestType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
                mNextPcursor = "";
                mPageCount = 0;
                mRequestCount = 1;
                break;
            }
            case 5:
            case 6:
            case 8: {
                mPageCount++;
                mRequestCount++;
                break;
            }
            default:
                break;
        }

        Logger.d(TAG, "loadData start requestType=" + requestType + " nextPcursor=" + mNextPcursor);
        notifyStartLoading(isRefresh, isSilent, requestType, mPageCount);
        mRequest = new Networking<GameFeedRequest, GameResultData>() {
            @NonNull
            @Override
            public GameResultData parseData(final String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                GameResultData resultData = new GameResultData(mSlideScene);
                resultData.parseJson(jsonObject);
                return resultData;
            }

            @NonNull
            @Override
            public GameFeedRequest createRequest() {
                // Reads the cursor and history when the request is built, copying the id set into
                // a new list so later additions do not change this request.
                final GameParam gameParam = GameParam.obtain().setCursor(mNextPcursor)
                        .setHistoryIdList(new ArrayList<Long>(mHistoryTubeIdList));
                return new GameFeedRequest(gameParam);
            }
        };
        mRequest.request(new RequestListenerAdapter<GameFeedRequest, GameResultData>() {
            @Override
            public void onError(@NonNull GameFeedRequest request, final int errorCode, final String errorMsg) {
                Logger.e(TAG, "onError errorCode=" + errorCode + " errorMsg=" + errorMsg);
                mHandler.post(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        notifyError(errorCode, errorMsg);
                        mLoading.set(false);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull GameFeedRequest request, @NonNull final GameResultData resultData) {
                mHandler.post(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        handleResult(isRefresh, requestType, resultData);
                        mLoading.set(false);
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Cancelling the pending request and clearing the flag lets a later loadData start again.
        if (mRequest != null) {
            mRequest.cancel();
        }
        mLoading.set(false);
    }
}
