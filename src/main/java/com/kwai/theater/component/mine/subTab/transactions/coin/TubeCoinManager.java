/*
 * Fetches the user's coin balance with one network call and hands it to a callback on the UI
 * thread. requestTubeCoin builds an anonymous Networking whose createRequest supplies a
 * TubeCoinRequest and whose parseData turns the response text into a TubeCoinResultData. The
 * listener then posts either onError or onSuccess with the parsed coin string. Every method first
 * calls PatchProxy; when that returns something other than the PatchProxyResult.class sentinel (or
 * true, for void methods), that result is used and the body below is skipped.
 */
package com.kwai.theater.component.mine.subTab.transactions.coin;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeCoinManager {
    private static final String TAG = "TubeCoinManager";

    /**
     * Nothing is returned: the caller learns the outcome only through tubeCoinCallBack, which runs
     * from a task posted to the UI thread, so it may touch views.
     */
    public static void requestTubeCoin(final TubeCoinCallBack tubeCoinCallBack) {
        if (PatchProxy.applyVoidOneRefs(tubeCoinCallBack, null, TubeCoinManager.class, "1")) {
            return;
        }
        new Networking<TubeCoinRequest, TubeCoinResultData>() {
            @Override
            @NonNull
            public TubeCoinRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (TubeCoinRequest) result;
                }
                return new TubeCoinRequest();
            }

            @Override
            @NonNull
            public TubeCoinResultData parseData(String responseString) throws JSONException {
                Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (TubeCoinResultData) result;
                }
                JSONObject json = new JSONObject(responseString);
                TubeCoinResultData resultData = new TubeCoinResultData();
                resultData.parseJson(json);
                return resultData;
            }
        }.request(new RequestListenerAdapter<TubeCoinRequest, TubeCoinResultData>() {
            @Override
            public void onError(@NonNull TubeCoinRequest request, int errorCode, String msg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, msg)) {
                    return;
                }
                super.onError(request, errorCode, msg);
                Logger.d(TubeCoinManager.TAG, "requestLoginSuccess error");
                // Posting moves the callback off the listener's thread onto the UI thread;
                // tubeCoinCallBack is final so the runnable can capture it.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        tubeCoinCallBack.onError();
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull TubeCoinRequest request, @NonNull final TubeCoinResultData tubeCoinResultData) {
                if (PatchProxy.applyVoidTwoRefs(request, tubeCoinResultData, this, getClass(), "1")) {
                    return;
                }
                super.onSuccess(request, tubeCoinResultData);
                Logger.d(TubeCoinManager.TAG, "requestLoginSuccess success");
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // coin is null here when the data field was empty or failed to parse, or
                        // empty when coinBalance was absent, so onSuccess does not guarantee a
                        // usable number.
                        tubeCoinCallBack.onSuccess(tubeCoinResultData.coin);
                    }
                });
            }
        });
    }

    public interface TubeCoinCallBack {
        void onError();

        void onSuccess(String coin);
    }
}
