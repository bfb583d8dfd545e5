/*
 * Reports the outcome of loading a Lottie composition to React Native. a(e) emits
 * onJsonLoadSuccess, and onResult(Throwable) emits onJsonLoadFail with an error string; both
 * events are addressed to the view's id. The view and the React context are held weakly, so a
 * listener that outlives them simply drops its events. When the feature flag allows it and
 * setExtraData has supplied a map, each outcome is also written into that shared map.
 */
package lottie.bridge;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import j0.e;
import j0.u_2;
import j0.v;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Listen to when the json is done loading and sends relevant events
 * back to react-native
 */
public class JsonLoadListener implements v, u_2<Throwable> {
    public static final String EVENT_LOAD_SUCCESS = "onJsonLoadSuccess";
    public static final String EVENT_LOAD_FAIL = "onJsonLoadFail";
    public static final String LOG_TAG = "KRN_LOTTIE_LOAD";
    /**
     * These keys are the same literals that LottieViewProps.loadFromFile writes on failure, so
     * both writers fill one map format.
     */
    public static final String KEY_LOAD_RESULT = "jsonLoadResult";
    public static final String KEY_LOAD_ERROR = "jsonLoadError";

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 0;

    private final WeakReference<ReactContext> contextRef;
    private final WeakReference<LottieAnimationView> viewRef;

    /**
     * Optional and mutated in place; while it is null, no result is recorded.
     */
    private Map<String, Object> extraData;

    public JsonLoadListener(
            ReactContext context,
            LottieAnimationView view
    ) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void a(e composition) {
        // Writes RESULT_SUCCESS (1) before the event is sent, even if the view or context has
        // already been collected.
        if (LottieFeatureFlags.isJsonLoadResultEnabled() && extraData != null) {
            extraData.put(KEY_LOAD_RESULT, RESULT_SUCCESS);
        }
        sendLoadSuccess();
    }

    @Override
    public void onResult(Throwable result) {
        if (LottieFeatureFlags.isJsonLoadResultEnabled() && extraData != null) {
            extraData.put(KEY_LOAD_RESULT, RESULT_FAILURE);
            // A null Throwable stores a null error in the map, whereas the event below falls back
            // to a fixed message.
            extraData.put(KEY_LOAD_ERROR, result == null ? null : result.getLocalizedMessage());
        }
        final LottieAnimationView view = this.viewRef.get();
        ReactContext context = this.contextRef.get();

        // The map update above has already happened; only the event is dropped.
        if (view == null || context == null) {
            return;
        }

        WritableMap event = Arguments.createMap();
        event.putString("error", result == null ? "Loading lottie: Unknown error occurred" : result.getLocalizedMessage());

        context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(),
                EVENT_LOAD_FAIL, event);
    }

    public final void sendLoadSuccess() {
        final LottieAnimationView view = this.viewRef.get();
        ReactContext context = this.contextRef.get();

        if (view == null || context == null) {
            return;
        }

        WritableMap event = Arguments.createMap();
        context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(),
                EVENT_LOAD_SUCCESS, event);
    }

    public void setExtraData(Map<String, Object> extraData) {
        this.extraData = extraData;
    }
}
