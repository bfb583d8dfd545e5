/*
 * Turns image load results into events emitted through KWUIEventEmitter for the owning
 * KWUIImageProps. A load passes its OnLoadEvent object under "onLoad", while an error is wrapped
 * in a JSON string under "onLoadError", a name that differs from the interface method onError.
 */
package com.kwai.kcmp.component.kwui.android.component.image;

import android.annotation.SuppressLint;

import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public final class KWUIImageEventEmitter extends KWUIEventEmitter implements IKWUIImageEventEmitter {
    private static final String TAG = "KWUIImageEventEmitter";

    @NotNull
    public static final Companion Companion = new Companion();

    public KWUIImageEventEmitter(@NotNull KWUIImageProps ownerProps) {
        super(ownerProps);
    }

    @Override
    public void onError(@NotNull OnErrorEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, KWUIImageEventEmitter.class, "2")) {
            return;
        }
        // Example: an error text "timeout" is emitted as the string {"errorInfo":"timeout"}.
        try {
            JSONObject json = new JSONObject();
            json.put("errorInfo", event.getError());
            String detailString = json.toString();
            emit("onLoadError", detailString);
        } catch (JSONException e) {
            // sneakyThrow itself throws the JSONException unchanged, so the outer throw is never
            // reached and only lets the catch block end in a throw statement.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onLoad(@NotNull OnLoadEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, KWUIImageEventEmitter.class, "1")) {
            return;
        }
        emit("onLoad", event);
    }

    // JSONException 为受检异常，原样抛出而不在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds no members, and its private constructor leaves the static Companion field as the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
