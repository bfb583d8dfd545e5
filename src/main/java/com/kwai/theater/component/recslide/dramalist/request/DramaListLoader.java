/*
 * Loads a chain of drama lists one list per request: each request asks for dramaListId, and the
 * response supplies the list's items plus nextDramaListId for the next call. The loading flag is
 * set in loadData and cleared by the callback tasks on the main handler, which keeps requests from
 * overlapping. Each list's items are appended to dataList and cached by list id in the data
 * holder's dramaListCache, where the presenter reads them on page changes. The chain ends when an
 * id is zero or less, or when a list comes back empty.
 */
package com.kwai.theater.component.recslide.dramalist.request;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.BaseHomeLoader;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DramaListInfo;
import com.kwai.theater.component.model.response.model.DramaListResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaListLoader extends BaseHomeLoader {

    /**
     * True from the start of loadData until the posted result task or release clears it; while it
     * is true, loadData returns at once.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);

    public SlideLocalScene scene;
    /**
     * Id of the next list to fetch; a value of zero or less means there is nothing left to load.
     */
    public long dramaListId;
    public boolean hasMore = true;

    /**
     * Incremented in loadData and again in handleResult. For example, starting at 0,
     * notifyLoadStart receives 0 and the success notice receives 2.
     */
    public int pageIndex;

    public NetworkRequest2<DramaListRequest, DramaListResultData> request;

    public final SlideHomeParam param;

    public DramaListLoader(@NonNull SlideHomeParam param, SlideLocalScene scene) {
        this.param = param;
        this.scene = scene;
        this.dramaListId = param.dramaListId;
    }

    // Lets the network callback classes reach the inherited handler
    public static Handler getHandler(DramaListLoader loader) {
        return loader.mainHandler;
    }

    // Lets the network callback classes report an inherited load error
    public static void dispatchLoadError(DramaListLoader loader, int errorCode, String errorMsg) {
        loader.notifyLoadError(errorCode, errorMsg);
    }

    @Override
    public boolean hasNoMore() {
        return !hasMore;
    }

    @Override
    public void loadData(final boolean isRefresh, final boolean isFirstPage, final int errorCode) {
        // A call made while a request is pending returns without notifying start.
        if (loading.get()) {
            return;
        }
        loading.set(true);
        notifyLoadStart(isRefresh, isFirstPage, errorCode, pageIndex);

        pageIndex++;
        if (dramaListId <= 0) {
            // The error is posted rather than sent directly, so listeners get it after
            // notifyLoadStart, and loading is cleared in the same task.
            mainHandler.post(new TaskRunnable() {
                @Override
                public void doTask() {
                    DramaListLoader.this.notifyLoadError(NetworkErrorCode.DATA_EMPTY.errorCode, NetworkErrorCode.DATA_EMPTY.msg);
                    loading.set(false);
                }
            });
            hasMore = false;
            return;
        }

        request = new NetworkRequest2<DramaListRequest, DramaListResultData>() {
            @NonNull
            @Override
            public DramaListRequest createRequest() {
                // The field is read when createRequest runs, not when loadData was called.
                return new DramaListRequest(dramaListId);
            }

            @NonNull
            @Override
            public DramaListResultData parseData(String jsonString) throws JSONException {
                JSONObject json = new JSONObject(jsonString);

                // The result is built with the loader's scene before the JSON is parsed into it.
                DramaListResultData result = new DramaListResultData(scene);
                result.parseJson(json);
                return result;
            }
        };
        // isRefresh and errorCode travel with the callback so SuccessTask can hand them back to
        // handleResult.
        request.enqueue(new DramaListCallback(this, isRefresh, errorCode));
    }

    @Override
    public void release() {
        super.release();
        // Cancels any pending request and clears loading, so a later loadData is not blocked.
        if (request != null) {
            request.cancel();
        }
        loading.set(false);
    }

    public final void handleResult(boolean isRefresh, int errorCode, DramaListResultData result) {
        pageIndex++;
        DramaListInfo dramaInfo = result.dramaInfo;

        // An empty list ends the chain: dramaListId becomes 0, so the next loadData takes the
        // error path, and dataList stays unchanged.
        if (CollectionUtils3.isEmpty(dramaInfo.drawDetailList)) {
            hasMore = false;
            dramaListId = 0L;
            this.notifyLoadError(NetworkErrorCode.DATA_EMPTY.errorCode, NetworkErrorCode.DATA_EMPTY.msg);
            return;
        }
        // Only the first item of each list is flagged as its first index.
        dramaInfo.drawDetailList.get(0).dramaListInfo.isFirstIndex = true;

        // The cached list is the same object the loop below edits, so cached items also receive
        // the list id and name.
        this.getDataHolder().dramaListCache.put(dramaInfo.dramaListId, dramaInfo.drawDetailList);
        for (DetailInfo detailInfo : dramaInfo.drawDetailList) {
            detailInfo.dramaListInfo.dramaListId = dramaInfo.dramaListId;
            detailInfo.dramaListInfo.dramaListName = dramaInfo.dramaListName;
        }
        this.dataList.addAll(dramaInfo.drawDetailList);
        // For example, a nextDramaListId of 0 sets hasMore to false, and the next loadData reports
        // DATA_EMPTY.
        hasMore = dramaInfo.nextDramaListId > 0;
        dramaListId = dramaInfo.nextDramaListId;
        // Listeners receive only this list's items, always with isFirstPage false.
        this.notifyLoadSuccess(isRefresh, pageIndex, errorCode, false, result.dramaInfo.drawDetailList);
    }
}
