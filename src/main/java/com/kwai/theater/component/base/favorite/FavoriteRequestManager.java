/*
 * Sends favorite or cancel-favorite requests for a list of tube ids through Networking. The
 * outcome is reported twice on the UI thread: first as a FavoriteEvent posted on the default
 * EventBus, then through the caller's listener. Both public entry points lead into one private
 * method. The TubeInfo-based entry point extracts the ids and passes the original objects along,
 * so the event carries them, while the id-only entry point passes null in their place. One
 * instance is created lazily through a static holder class.
 */
package com.kwai.theater.component.base.favorite;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRequestManager {
    private static final String TAG = "FavoriteManager";

    /**
     * Collects each info's tubeId in list order. The list must be non-null, and an empty list
     * still goes on to the request with an empty id list.
     */
    public void requestCollect(boolean isFavorite, List<TubeInfo> list, final FavoriteRequestListener callBack) {
        List<String> tubeIdList = new ArrayList<>();

        for (TubeInfo info : list) {
            tubeIdList.add(info.tubeId);
        }

        this.requestCollectList(isFavorite, tubeIdList, list, callBack);
    }

    /**
     * Id-only entry point: any event it triggers carries a null mTubeInfoList.
     */
    public void requestCollectList(boolean isFavorite, List<String> tubeIdList, final FavoriteRequestListener callBack) {
        this.requestCollectList(isFavorite, tubeIdList, null, callBack);
    }

    private void requestCollectList(boolean isFavorite, List<String> tubeIdList, final List<TubeInfo> tubeInfoList, final FavoriteRequestListener callBack) {
        // The parameter object is built once here and captured by createRequest, together with the
        // isFavorite flag.
        final TubeParam requestParam = TubeParam.obtain().setTubeIdList(tubeIdList);

        Networking<FavoriteRequest, FavoriteResultData> networking = new Networking<FavoriteRequest, FavoriteResultData>() {
            @Override
            @NonNull
            public FavoriteRequest createRequest() {
                return new FavoriteRequest(requestParam, isFavorite);
            }

            @Override
            @NonNull
            public FavoriteResultData parseData(String data) throws JSONException {
                JSONObject rootJson = new JSONObject(data);
                FavoriteResultData resultData = new FavoriteResultData();
                resultData.parseJson(rootJson);
                return resultData;
            }
        };
        networking.request(new RequestListenerAdapter<FavoriteRequest, FavoriteResultData>() {
            @Override
            public void onError(@NonNull FavoriteRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                Logger.d(FavoriteRequestManager.TAG, "requestUnlock onError errorCode: " + errorCode + ", errorMsg: " + errorMsg);

                // Both outcomes hop to the UI thread to meet the listener's @MainThread contract;
                // the event is posted before the callback runs.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        FavoriteEvent event = new FavoriteEvent();
                        event.isFavorite = !isFavorite;//如果此时为 true 需要为其要收藏失败状态发出此事件
                        event.mTubeIdList = tubeIdList;
                        event.mTubeInfoList = tubeInfoList;
                        EventBus.getDefault().post(event);
                        // callBack is used without a null check, so callers must pass a listener,
                        // such as a FavoriteRequestListenerAdapter.
                        callBack.onError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull FavoriteRequest request, @NonNull FavoriteResultData data) {
                super.onSuccess(request, data);
                Logger.d(FavoriteRequestManager.TAG, "requestUnlock success");

                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        FavoriteEvent event = new FavoriteEvent();
                        // Success echoes the requested state together with the same id and info
                        // lists the request was built from.
                        event.isFavorite = isFavorite;
                        event.mTubeIdList = tubeIdList;
                        event.mTubeInfoList = tubeInfoList;
                        EventBus.getDefault().post(event);
                        callBack.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * Holder is initialized on the first call, so the single instance is created lazily.
     */
    public static FavoriteRequestManager getInstance() {
        return FavoriteRequestManager.Holder.sInstance;
    }

    private FavoriteRequestManager() {
    }

    public static final class Holder {
        private static final FavoriteRequestManager sInstance = new FavoriteRequestManager();

        private Holder() {
        }
    }
}
