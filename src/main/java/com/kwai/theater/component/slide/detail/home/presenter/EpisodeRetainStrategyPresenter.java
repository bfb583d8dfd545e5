/*
 * Fetches retention-strategy info and a list of other recommended tubes from the network and
 * stores both in the shared caller context. Binding registers the presenter on the EventBus and
 * sends one request, and unbinding unregisters it. Each watch-report success event schedules
 * another request 1.5 seconds later through a static helper. A successful response overwrites
 * mRetainStrategyInfo and replaces the contents of mRecommendOtherTubes, while a failure is only
 * reported.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.event.WatchTubeReportSuccessEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainStrategyRequest;
import com.kwai.theater.component.slide.detail.home.request.EpisodeRetainStrategyResultData;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg;
import com.kwai.theater.framework.core.model.RetainParam;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Async;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpisodeRetainStrategyPresenter extends HomeBasePresenter {
    // Runs the delayed re-request posted after a watch report succeeded
    private static final void refreshRetainStrategyInfo(EpisodeRetainStrategyPresenter presenter) {
        // When the patch hook handles the call it returns true and the body below is skipped;
        // every method here opens with this same check.
        if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, EpisodeRetainStrategyPresenter.class, "5")) {
            return;
        }
        presenter.requestRetainStrategyInfo();
        PatchProxy.onMethodExit(EpisodeRetainStrategyPresenter.class, "5");
    }

    /**
     * Each call builds a fresh RetainParam and sends one request; results arrive later on the
     * listener, so nothing is returned to the caller.
     */
    private final void requestRetainStrategyInfo() {
        if (PatchProxy.applyVoid(this, EpisodeRetainStrategyPresenter.class, "4")) {
            return;
        }
        final RetainParam param = new RetainParam();
        new Networking<CommonBaseRequest, EpisodeRetainStrategyResultData>() {

            // Holds the param captured from the enclosing method, so createRequest builds the
            // request from it.
            public final RetainParam retainParam;

            {
                this.retainParam = param;
            }

            @Override
            @NotNull
            public EpisodeRetainStrategyRequest createRequest() {
                Object obj = PatchProxy.apply(this, EpisodeRetainStrategyPresenter$requestRetainStrategyInfo$networking$1.class, "1");
                // Any patch result other than the PatchProxyResult.class sentinel replaces the
                // default request.
                return obj != PatchProxyResult.class ? (EpisodeRetainStrategyRequest) obj : new EpisodeRetainStrategyRequest(this.retainParam);
            }

            @Override
            @NotNull
            public EpisodeRetainStrategyResultData parseData(@Nullable String str) throws JSONException {
                Object applyOneRefs = PatchProxy.applyOneRefs(str, this, EpisodeRetainStrategyPresenter$requestRetainStrategyInfo$networking$1.class, "2");
                if (applyOneRefs != PatchProxyResult.class) {
                    return (EpisodeRetainStrategyResultData) applyOneRefs;
                }
                EpisodeRetainStrategyResultData episodeRetainStrategyResultData = new EpisodeRetainStrategyResultData();
                // A null body is passed on as parseJson(null) rather than failing here, but a
                // malformed non-null string makes the JSONObject constructor throw JSONException.
                episodeRetainStrategyResultData.parseJson(str != null ? new JSONObject(str) : null);
                return episodeRetainStrategyResultData;
            }
        }.request(new RequestListenerAdapter<CommonBaseRequest, EpisodeRetainStrategyResultData>() {
            @Override
            public void onSuccess(@NotNull CommonBaseRequest request, @NotNull EpisodeRetainStrategyResultData response) {
                if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                    return;
                }
                EpisodeRetainStrategyPresenter.this.mCallerContext.mRetainStrategyInfo = response.getRetainStrategyInfo();
                // Clearing and then calling addAll replaces the list in place, so every holder of
                // this list object sees the new tubes, and a second response replaces the first
                // instead of appending to it.
                EpisodeRetainStrategyPresenter.this.mCallerContext.mRecommendOtherTubes.clear();
                EpisodeRetainStrategyPresenter.this.mCallerContext.mRecommendOtherTubes.addAll(response.getTubeInfoList());
            }

            @Override
            public void onError(@NotNull CommonBaseRequest request, int errorCode, @Nullable String str) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, str)) {
                    return;
                }
                // On failure the earlier context values stay untouched; only a type-2 report with
                // the error code and message is sent.
                KCLogReporter.Companion.reportEpisodeRetainInfo(EpisodeRetainDialogInfoReportMsg.obtain().setType(2).setErrorMsg(str).setErrorCode(errorCode));
            }
        });
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, EpisodeRetainStrategyPresenter.class, "1")) {
            return;
        }
        super.onBind();
        // Registration comes before the first request, so watch-report events reach this presenter
        // for as long as it is bound.
        EventBus.getDefault().register(this);
        requestRetainStrategyInfo();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, EpisodeRetainStrategyPresenter.class, "2")) {
            return;
        }
        super.onUnbind();
        // After unregistering, new watch-report events no longer schedule refreshes.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; for example, an event at t=0 posts a request that runs at
     * t=1.5s on the async handler, and two events produce two separate requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onWatchTubeReportSuccess(@NotNull WatchTubeReportSuccessEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, EpisodeRetainStrategyPresenter.class, "3")) {
            return;
        }
        final EpisodeRetainStrategyPresenter episodeRetainStrategyPresenter = this;
        Async.getsAsyncHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                refreshRetainStrategyInfo(episodeRetainStrategyPresenter);
            }
        }, 1500L);
    }
}
