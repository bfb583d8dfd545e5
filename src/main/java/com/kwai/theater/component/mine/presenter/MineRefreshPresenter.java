/*
 * Keeps the mine page data current. It requests the mine endpoint when bound and again each time
 * the fragment becomes visible, stores each successful result in the shared MineNewCallerContext
 * and posts a MinePageRefreshEvent on the default EventBus. While the returned user status is 1,
 * it requests again every 10 seconds through a delayed UI-thread runnable. Each new request
 * cancels the previous one, and unbinding removes the listener, the queued runnable and the
 * pending request, so callbacks rely on onBind having set the context first.
 */
package com.kwai.theater.component.mine.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.request.MineRequest;
import com.kwai.theater.component.mine.request.MineResultData;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MineRefreshPresenter extends Presenter {
    private MineNewCallerContext mMineNewCallerContext;
    private Networking<IRequest, MineResultData> mNetworking;
    /**
     * Ignores firstTime, so every transition to visible, the first one included, starts a fresh
     * request.
     */
    private FragmentVisibleListener mFragmentVisibleListener = new FragmentVisibleListener() {
        @Override
        public void onVisible(boolean firstTime) {
            requestMineData();
        }

        @Override
        public void onInVisible(boolean firstTime) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The cast needs the presenter to be bound with a MineNewCallerContext; any other context
        // type throws ClassCastException here.
        mMineNewCallerContext = (MineNewCallerContext) this.getCallerContext();
        mMineNewCallerContext.mFragment.addFragmentVisibleListener(mFragmentVisibleListener);
        // A later request from the visibility listener cancels this one if it is still pending.
        requestMineData();
    }

    /**
     * Queued with a 10-second delay from onSuccess; each later successful response either queues
     * it again or removes it.
     */
    private SafeRunnable refreshRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            requestMineData();
        }
    };

    private void requestMineData() {
        // Each call cancels the previous request before building a new Networking, so only the
        // most recent request stays pending and cancelRequest reaches it.
        cancelRequest();
        mNetworking = new Networking<IRequest, MineResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return new MineRequest();
            }

            @NonNull
            @Override
            public MineResultData parseData(String resultJson) throws JSONException {
                JSONObject jsonObject = new JSONObject(resultJson);
                final MineResultData contentResultData = new MineResultData();
                contentResultData.parseJson(jsonObject);
                return contentResultData;
            }
        };
        mNetworking.request(new RequestListenerAdapter<IRequest, MineResultData>() {
            @Override
            public void onError(@NonNull IRequest request, int errorCode, String errorMsg) {
                // On error the context keeps its previous result and no event is posted.
                super.onError(request, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(@NonNull IRequest request, @NonNull MineResultData mineResultData) {
                super.onSuccess(request, mineResultData);
                // The shared reference is replaced before the event is posted, so subscribers
                // handling the event can already read the new result from the context.
                mMineNewCallerContext.mMineResultData = mineResultData;
                EventBus.getDefault().post(new MinePageRefreshEvent(true, mineResultData.lastFavoriteTime));
                // refresh again after 10 seconds while the user status is 1
                if (mineResultData.tubeUserInfo != null
                        && mineResultData.tubeUserInfo.status == 1) {
                    Utils.runOnUiThreadDelay(refreshRunnable, 10 * 1000);
                } else {
                    // Any other status, or a null tubeUserInfo, drops a queued refresh and polling
                    // stops. Example: status 1 schedules another request 10 seconds later; if that
                    // reply has status 2, no further refresh is queued.
                    Utils.removeUiThreadCallbacks(refreshRunnable);
                }
            }
        });
    }

    private void cancelRequest() {
        if (mNetworking != null) {
            mNetworking.cancel();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mMineNewCallerContext.mFragment.removeFragmentVisibleListener(mFragmentVisibleListener);
        // Removing the callback before cancelling keeps a queued refresh from starting a new
        // request after unbind.
        Utils.removeUiThreadCallbacks(refreshRunnable);
        cancelRequest();
    }
}
