/*
 * Loads the mine page data from the network and publishes it to the page model and the event bus.
 * A load starts on bind and on each visibility callback from the fragment. While the user status
 * stays 1, a success schedules refreshTask to load again after ten seconds, which forms a polling
 * loop. Each load cancels the previous request, and onUnbind detaches the visibility listener,
 * drops a queued refresh and cancels the current request.
 */
package com.kwai.theater.component.mine.page.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.mine.page.mvp.MinePageModel;
import com.kwai.theater.component.mine.page.request.MineDataRequest;
import com.kwai.theater.component.mine.page.request.MineResultData;
import com.kwai.theater.framework.base.compact.listener.StateListener;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MineDataPresenter extends Presenter {
    public MinePageModel view;
    public NetworkRequest2<NetworkRequest, MineResultData> request;

    /**
     * onVisible reloads whatever flag it receives; onInvisible does nothing.
     */
    public StateListener visibleListener = new StateListener() {
        @Override
        public void onVisible(boolean visible) {
            loadData();
        }

        @Override
        public void onInvisible(boolean isVisible) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        view = (MinePageModel) getCallerContext();
        view.fragment.addFragmentVisibleListener(visibleListener);
        loadData();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        view.fragment.removeFragmentVisibleListener(visibleListener);
        // Cancels only the most recent request and removes any pending refreshTask.
        ThreadUtils.removeUiThreadRunnable(refreshTask);
        cancelRequest();
    }

    public final void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    public final void loadData() {
        // The previous request is cancelled first, so at most one stays pending for onUnbind.
        cancelRequest();
        // The request builds a MineDataRequest and parses the response text into MineResultData;
        // malformed JSON throws JSONException out of parseData.
        request = new NetworkRequest2<NetworkRequest, MineResultData>() {
            @NonNull
            @Override
            public NetworkRequest createRequest() {
                return new MineDataRequest();
            }

            @NonNull
            @Override
            public MineResultData parseData(String s) throws JSONException {
                JSONObject json = new JSONObject(s);
                MineResultData resultData = new MineResultData();
                resultData.parseJson(json);
                return resultData;
            }
        };
        request.request(new NetworkCallback<NetworkRequest, MineResultData>() {
            @Override
            public void onError(@NonNull NetworkRequest networkRequest, final int errorCode, final String errorMessage) {
                // Errors only reach the base callback, so view.resultData keeps the last
                // successful data and nothing here schedules a refresh.
                super.onError(networkRequest, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(@NonNull NetworkRequest networkRequest, @NonNull final MineResultData mineResultData) {
                super.onSuccess(networkRequest, mineResultData);
                // The model is updated before the refresh event is posted, so a subscriber that
                // reads the model on this event finds the new data; the event also carries
                // lastFavoriteTime.
                view.resultData = mineResultData;
                org.greenrobot.eventbus.EventBus.getDefault().post(new MinePageRefreshEvent(true, mineResultData.lastFavoriteTime));
                // While the user status is 1, reload the data every 10 seconds
                if (mineResultData.tubeUserInfo != null && mineResultData.tubeUserInfo.status == 1) {
                    ThreadUtils.runOnUiThreadDelay(refreshTask, 10000L);
                } else {
                    // Any other status, or missing user info, stops the polling by removing a
                    // queued refresh.
                    ThreadUtils.removeUiThreadRunnable(refreshTask);
                }
            }
        });
    }
    /**
     * Posted to the UI thread through ThreadUtils; it just calls loadData, which cancels the
     * request in flight before starting a new one.
     */
    public TaskRunnable refreshTask = new TaskRunnable() {
        @Override
        public void doTask() {
            loadData();
        }
    };
}
