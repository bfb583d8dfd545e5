/*
 * Adapts a DanmakuFastTextView or a plain TextView to DanmakuTextViewInterface and caches the
 * adapter on the view itself. Each overload looks up the tag stored under
 * R.id.danmaku_text_view_interface. If that tag is already an adapter it is reused; otherwise a
 * new FastTextViewImpl or TextViewImpl is built and stored there. Repeated calls on one view
 * therefore return the same object.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui;

import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuFastTextView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DanmakuTextViewInterfaceKt {
    @NotNull
    public static final DanmakuTextViewInterface toDanmakuTextView(@NotNull DanmakuFastTextView danmakuFastTextView) {
        Object result = PatchProxy.applyOneRefs(danmakuFastTextView, null, DanmakuTextViewInterfaceKt.class, "2");
        // PatchProxyResult.class marks that nothing took over the call; any other result is
        // returned as the adapter as is.
        if (result != PatchProxyResult.class) {
            return (DanmakuTextViewInterface) result;
        }
        Intrinsics.checkNotNullParameter(danmakuFastTextView, "<this>");
        int tagKey = R.id.danmaku_text_view_interface;
        Object tag = danmakuFastTextView.getTag(tagKey);
        // A tag of any other type counts as absent and is overwritten below.
        DanmakuTextViewInterface danmakuTextViewInterface = tag instanceof DanmakuTextViewInterface ? (DanmakuTextViewInterface) tag : null;
        if (danmakuTextViewInterface != null) {
            return danmakuTextViewInterface;
        }
        FastTextViewImpl fastTextViewImpl = new FastTextViewImpl(danmakuFastTextView);
        // Storing the adapter before returning it lets the next call take the cached branch above
        // instead of allocating again.
        danmakuFastTextView.setTag(tagKey, fastTextViewImpl);
        return fastTextViewImpl;
    }

    @NotNull
    public static final DanmakuTextViewInterface toDanmakuTextView(@NotNull TextView textView) {
        Object result = PatchProxy.applyOneRefs(textView, null, DanmakuTextViewInterfaceKt.class, "1");
        if (result != PatchProxyResult.class) {
            return (DanmakuTextViewInterface) result;
        }
        Intrinsics.checkNotNullParameter(textView, "<this>");
        int tagKey = R.id.danmaku_text_view_interface;
        Object tag = textView.getTag(tagKey);
        // Both overloads use the same tag key, so an adapter cached by either one is returned here
        // as long as it implements the interface.
        DanmakuTextViewInterface danmakuTextViewInterface = tag instanceof DanmakuTextViewInterface ? (DanmakuTextViewInterface) tag : null;
        if (danmakuTextViewInterface != null) {
            return danmakuTextViewInterface;
        }
        // The adapter keeps a reference to this TextView, so every later call made through it acts
        // on the same view.
        TextViewImpl textViewImpl = new TextViewImpl(textView);
        textView.setTag(tagKey, textViewImpl);
        return textViewImpl;
    }
}
