/*
 * Fetches the user's most recently watched tube once, when the presenter is created, and publishes
 * it for the home screen. While the request runs, a view pager listener records the selected page,
 * so the event can report the current tab. If no page has been selected yet, it reports the
 * initial tab position instead. On success it stores the tube id and episode number in
 * LastWatchTubeManager, posts a sticky ShowLastWatchEvent and removes the listener. onUnbind also
 * removes the listener.
 */
package com.kwai.theater.component.home.tab.presenter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.base.history.LastWatchTubeManager;
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.base.history.request.TubeHistoryDetailRequest;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLastWatchTubePresenter extends HomeTabBasePresenter {

    /**
     * Set just before the request starts and never reset, so each presenter instance sends at most
     * one request, even if that request fails.
     */
    private boolean mHaseRequestLast = false;

    /**
     * -1 means no page has been selected since the listener was added.
     */
    private int mCurrentPosition = -1;

    @Override
    public void onBind() {
        super.onBind();

        mCallerContext.mViewPager.addOnPageChangeListener(listener);
    }

    public ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            mCurrentPosition = i;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The request starts in onCreate; the page listener added in onBind keeps updating the
        // position until the response arrives.
        requestLastWatchData();
    }

    private void requestLastWatchData() {
        if (mHaseRequestLast) {
            return;
        }
        mHaseRequestLast = true;
        new Networking<IRequest, HistoryTubeDetailResultData>() {

            @Override
            public @NonNull IRequest createRequest() {
                // Asks the history endpoint to include the latest watched tube.
                return new TubeHistoryDetailRequest(TubeParam.obtain()
                        .setNeedLatestWatch(true));
            }

            @Override
            public @NonNull HistoryTubeDetailResultData parseData(String rawData) throws JSONException {
                // The raw response is parsed as JSON, and a JSONException is thrown back to
                // Networking instead of being handled here.
                JSONObject jsonResp = new JSONObject(rawData);
                HistoryTubeDetailResultData resultData = new HistoryTubeDetailResultData();
                resultData.parseJson(jsonResp);
                return resultData;
            }
        }
                .request(new RequestListenerAdapter<IRequest, HistoryTubeDetailResultData>() {
                    @Override
                    public void onSuccess(@NonNull IRequest request, @NonNull
                    final HistoryTubeDetailResultData response) {
                        // The result is handled on the UI thread, where the view pager listener is
                        // removed.
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                List<TubeInfo> tubeInfoList = response.tubeInfoList;
                                // With an empty list nothing is stored and no event is posted, and
                                // the listener stays until onUnbind.
                                if (ObjectUtil.isEmpty(tubeInfoList)) {
                                    return;
                                }
                                // The first entry of the list is used as the latest watched tube.
                                TubeInfo tubeInfo = tubeInfoList.get(0);
                                LastWatchTubeManager.setLastWatchTubeId(tubeInfo.tubeId);
                                LastWatchTubeManager.setWatchEpisodeNum(tubeInfo.watchEpisodeNum);
                                // If the initial tab is 2 and no page has been selected, position
                                // 2 is sent; after a swipe to page 1, position 1 is sent. The
                                // event is posted sticky, so subscribers that register later still
                                // receive it.
                                EventBus.getDefault().postSticky(new ShowLastWatchEvent(tubeInfo, mCurrentPosition >= 0 ? mCurrentPosition : mCallerContext.mInitTabPosition, response.demote));
                                // The listener is removed once the event is posted, since the
                                // selected position is no longer needed.
                                mCallerContext.mViewPager.removeOnPageChangeListener(listener);
                            }
                        });
                    }
                });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing the listener here also covers the case where the request fails or its response
        // never arrives.
        mCallerContext.mViewPager.removeOnPageChangeListener(listener);
    }
}
