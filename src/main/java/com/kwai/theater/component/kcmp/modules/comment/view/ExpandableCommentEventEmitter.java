/*
 * Turns the expandable comment's open, fold and layout callbacks into named KWUI events, sent
 * through the inherited emit method. Open and fold emit ON_OPEN and ON_FOLD with an empty payload.
 * Layout finish packs its three values into a JSON string and emits it under ON_LAYOUT_FINISH. The
 * emitter is built over an ExpandableCommentProps owner, which is handed to the base class.
 */
package com.kwai.theater.component.kcmp.modules.comment.view;

import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ExpandableCommentEventEmitter extends KWUIEventEmitter implements IExpandableCommentEventEmitter {
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    
    @NotNull
    private static final String ON_FOLD = "ON_FOLD";
    
    @NotNull
    private static final String ON_LAYOUT_FINISH = "ON_LAYOUT_FINISH";
    
    @NotNull
    private static final String ON_OPEN = "ON_OPEN";
    
    public ExpandableCommentEventEmitter(@NotNull ExpandableCommentProps ownerProps) {
        super(ownerProps);
        
        Intrinsics.checkNotNullParameter(ownerProps, "ownerProps");
    }
    
    @Override 
    public void onFold() {
        if (PatchProxy.applyVoid(this, ExpandableCommentEventEmitter.class, "2")) {
            return;
        }
        emit(ON_FOLD, "");
    }
    
    @Override 
    public void onLayoutFinish(boolean hasExpandButton, float collapsedHeight, float expandedHeight) {
        // The whole body sits inside the try so that a JSONException can be rethrown unchanged
        // through sneakyThrow without a throws clause. Android's JSONObject.put throws one for a
        // NaN or infinite height.
        try {
            JSONObject json;
            if (PatchProxy.isSupport(ExpandableCommentEventEmitter.class) && PatchProxy.applyVoidThreeRefs(Boolean.valueOf(hasExpandButton), Float.valueOf(collapsedHeight), Float.valueOf(expandedHeight), this, ExpandableCommentEventEmitter.class, "3")) {
                return;
            }
            json = new JSONObject();
            // Example: onLayoutFinish(true, 40.5f, 120.5f) emits
            // {"hasExpandButton":true,"collapsedHeight":40.5,"expandedHeight":120.5}.
            json.put("hasExpandButton", hasExpandButton);
            json.put("collapsedHeight", Float.valueOf(collapsedHeight));
            json.put("expandedHeight", Float.valueOf(expandedHeight));
            String params = json.toString();
            Intrinsics.checkNotNullExpressionValue(params, "JSONObject().apply {\n   \u2026ght)\n        }.toString()");
            emit(ON_LAYOUT_FINISH, params);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    @Override 
    public void onOpen() {
        if (PatchProxy.applyVoid(this, ExpandableCommentEventEmitter.class, "1")) {
            return;
        }
        emit(ON_OPEN, "");
    }

    // Rethrows any throwable, checked ones such as JSONException included, unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    /**
     * Has no members. The public Companion field is built through the marker constructor, which
     * only calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
