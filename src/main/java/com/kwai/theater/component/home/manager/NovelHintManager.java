/*
 * Fetches novel hint data over the network through one shared instance and hands the result to a
 * NovelHintRequestListener on the UI thread. requestNovelHintData first cancels whatever request
 * was stored, then builds a fresh Networking object, keeps it in mNovelHintRequest and starts it;
 * cancelRequest acts on that stored object. The response body is parsed as JSON into a
 * NovelHintResponse. A response whose novelHintData is null is reported to the listener as an
 * empty-data error, not as a success.
 */
package com.kwai.theater.component.home.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.home.request.NovelHintRequest;
import com.kwai.theater.component.home.respone.NovelHintResponse;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelHintManager {
    public static final String TAG = "NovelHintLoader";

    /**
     * Holds the most recently started request, or null before the first one; it is replaced but
     * never cleared, so cancelRequest may call cancel on a request that has already finished.
     */
    @Nullable
    private Networking<NovelHintRequest, NovelHintResponse> mNovelHintRequest;

    /**
     * The listener is captured by the callbacks and called without a null check, so it must be
     * non-null; callers go through requestNovelHintData so the previous request is cancelled
     * first.
     */
    private void requestNovelHint(final NovelHintRequestListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, NovelHintManager.class, "3")) {
            return;
        }
        mNovelHintRequest = new Networking<NovelHintRequest, NovelHintResponse>() {
            @Override
            @NonNull
            public NovelHintRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (NovelHintRequest) result;
                }
                return new NovelHintRequest();
            }

            @Override
            @NonNull
            public NovelHintResponse parseData(String str) throws JSONException {
                Object result = PatchProxy.applyOneRefs(str, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (NovelHintResponse) result;
                }
                // A malformed body makes the JSONObject constructor throw JSONException, which
                // parseData declares rather than catches.
                JSONObject jsonObject = new JSONObject(str);
                NovelHintResponse novelHintResponse = new NovelHintResponse();
                novelHintResponse.parseJson(jsonObject);
                return novelHintResponse;
            }
        };
        mNovelHintRequest.request(new RequestListenerAdapter<NovelHintRequest, NovelHintResponse>() {
            @Override
            public void onError(@NonNull NovelHintRequest novelHintRequest, int errorCode, String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, novelHintRequest, errorCode, errorMsg)) {
                    return;
                }
                super.onError(novelHintRequest, errorCode, errorMsg);
                // Listener callbacks are posted to the UI thread, so the listener may touch views
                // directly.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        listener.onError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull NovelHintRequest novelHintRequest, @NonNull NovelHintResponse novelHintResponse) {
                if (PatchProxy.applyVoidTwoRefs(novelHintRequest, novelHintResponse, this, getClass(), "1")) {
                    return;
                }
                super.onSuccess(novelHintRequest, novelHintResponse);
                final NovelHintResponse response = novelHintResponse;
                // A success without novelHintData is rerouted through onError with
                // ERROR_DATA_EMPTY, so the listener gets one callback per completed request either
                // way.
                if (response.novelHintData != null) {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            listener.onSuccess(response.novelHintData);
                        }
                    });
                } else {
                    onError(novelHintRequest, ErrorCode.ERROR_DATA_EMPTY.errorCode, ErrorCode.ERROR_DATA_EMPTY.msg);
                }
            }
        });
    }

    public void cancelRequest() {
        if (PatchProxy.applyVoid(this, NovelHintManager.class, "2")) {
            return;
        }
        Networking<NovelHintRequest, NovelHintResponse> networking = this.mNovelHintRequest;
        // The null check covers a cancel issued before any request was ever started.
        if (networking != null) {
            networking.cancel();
        }
    }

    public void requestNovelHintData(NovelHintRequestListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, NovelHintManager.class, "1")) {
            return;
        }
        // mNovelHintRequest can track only one request, so the old one is cancelled before its
        // reference is overwritten by the new one.
        cancelRequest();
        requestNovelHint(listener);
    }

    public static NovelHintManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * sInstance is created when Holder is first loaded, on the first getInstance call, and JVM
     * class initialization makes that creation happen once across threads.
     */
    public static final class Holder {
        public static final NovelHintManager sInstance = new NovelHintManager();
    }
}
