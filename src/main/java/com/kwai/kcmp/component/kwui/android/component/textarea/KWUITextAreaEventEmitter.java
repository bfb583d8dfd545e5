/*
 * Forwards text area callbacks to the base KWUIEventEmitter as named events. Focus and blur are
 * emitted as onFocus and onBlur with a null payload. Change, key press and submit each build a
 * JSON string of the form {"type":..., "target":{"value":text}} and emit it under onChange,
 * onKeyPress and onSubmit. Each method first gives PatchProxy the chance to handle the call and
 * returns early if it does.
 */
package com.kwai.kcmp.component.kwui.android.component.textarea;

import android.annotation.SuppressLint;

import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"LongLogTag"})
public final class KWUITextAreaEventEmitter extends KWUIEventEmitter implements IKWUITextAreaEventEmitter {
    @NotNull
    private static final String TAG = "KWUITextAreaEventEmitter";

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // Requires KWUITextAreaProps specifically, not any props, and passes them to the base emitter.
    public KWUITextAreaEventEmitter(@NotNull KWUITextAreaProps ownerProps) {
        super(ownerProps);
        Intrinsics.checkNotNullParameter(ownerProps, "ownerProps");
    }

    @Override
    public void onBlur() {
        if (PatchProxy.applyVoid(this, KWUITextAreaEventEmitter.class, "1")) {
            return;
        }
        emit("onBlur", null);
    }

    // The event name is onChange and the type is change, not onChangeText. Typing "hi" emits
    // {"type":"change","target":{"value":"hi"}}.
    @Override
    public void onChangeText(@NotNull OnChangeTextEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, KWUITextAreaEventEmitter.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        try {
            JSONObject json = new JSONObject();
            json.put("type", "change");
            // JSONObject.put drops a key whose value is null, so a null text would produce an
            // empty target object.
            json.put("target", new JSONObject().put("value", event.getText()));
            String jsonString = json.toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
            emit("onChange", jsonString);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onFocus() {
        if (PatchProxy.applyVoid(this, KWUITextAreaEventEmitter.class, "2")) {
            return;
        }
        emit("onFocus", null);
    }

    @Override
    public void onKeyPress(@NotNull OnKeyPressEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, KWUITextAreaEventEmitter.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        try {
            JSONObject json = new JSONObject();
            // Same shape as onChangeText; only the type and the event name differ, so a listener
            // tells key presses apart by the type field.
            json.put("type", "keyPress");
            json.put("target", new JSONObject().put("value", event.getText()));
            String jsonString = json.toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
            emit("onKeyPress", jsonString);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onSubmit(@NotNull OnSubmitEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, KWUITextAreaEventEmitter.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        try {
            JSONObject json = new JSONObject();
            // The submitted text travels in target.value, the same field the change and key press
            // events use.
            json.put("type", "submit");
            json.put("target", new JSONObject().put("value", event.getText()));
            String jsonString = json.toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
            emit("onSubmit", jsonString);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast to E is unchecked and erased, so the original throwable escapes as it is. The
        // RuntimeException return type only lets callers write throw, and the method never returns
        // normally.
        throw (E) throwable;
    }
}
