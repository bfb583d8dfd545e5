/*
 * Default text handler in which the rich path returns the danmaku's raw content unchanged and the
 * plain path always returns an empty string. Each public method first offers its arguments to the
 * PatchProxy hook and returns the hook's value when it supplies one, then checks that every
 * reference argument is non-null. isNeedColorBarrage tests whether the delegate's item view type
 * is 10, the type for which the item view pool sets a separate capacity.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base;

import com.kwai.library.infinity.DanmakuConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextViewInterface;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InfinityDanmakuTextHandlerImpl implements InfinityDanmakuTextHandler {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Returns true only when the view type equals 10; any other type, including the default, gives
     * false.
     */
    private final boolean isNeedColorBarrage(DanmakuBaseItemViewDelegate danmakuBaseItemViewDelegate) {
        Object result = PatchProxy.applyOneRefs(danmakuBaseItemViewDelegate, this, InfinityDanmakuTextHandlerImpl.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return danmakuBaseItemViewDelegate.getItemViewType() == 10;
    }

    @Override
    @NotNull
    public CharSequence processRichContent(@NotNull DanmakuBaseItemViewDelegate danmakuBaseItemViewDelegate,
                                           @NotNull DanmakuTextViewInterface danmakuTextView,
                                           @NotNull DanmakuData danmakuData,
                                           @NotNull DanmakuConfig danmakuConfig,
                                           float totalMarginEnd) {
        // The argument array, with the margin boxed as a Float, is built only when isSupport
        // returns true.
        if (PatchProxy.isSupport(InfinityDanmakuTextHandlerImpl.class)) {
            Object result = PatchProxy.apply(new Object[]{danmakuBaseItemViewDelegate, danmakuTextView, danmakuData,
                    danmakuConfig, Float.valueOf(totalMarginEnd)}, this, InfinityDanmakuTextHandlerImpl.class, "1");
            if (result != PatchProxyResult.class) {
                return (CharSequence) result;
            }
        }
        Intrinsics.checkNotNullParameter(danmakuBaseItemViewDelegate, "<this>");
        Intrinsics.checkNotNullParameter(danmakuTextView, "textView");
        Intrinsics.checkNotNullParameter(danmakuData, "data");
        Intrinsics.checkNotNullParameter(danmakuConfig, "danmakuConfig");
        // The result is discarded, so the view type does not change what this method returns.
        isNeedColorBarrage(danmakuBaseItemViewDelegate);
        String content = danmakuData.content;
        // A null content fails here with an exception instead of reaching the text view.
        Intrinsics.checkNotNullExpressionValue(content, "data.content");
        return content;
    }

    @Override
    @NotNull
    public CharSequence processContent(@NotNull DanmakuBaseItemViewDelegate danmakuBaseItemViewDelegate, @NotNull DanmakuTextViewInterface textView, @NotNull DanmakuData data, @NotNull DanmakuConfig danmakuConfig, float totalMarginEnd) {
        if (PatchProxy.isSupport(InfinityDanmakuTextHandlerImpl.class)) {
            Object result = PatchProxy.apply(new Object[]{danmakuBaseItemViewDelegate, textView, data, danmakuConfig,
                    Float.valueOf(totalMarginEnd)}, this, InfinityDanmakuTextHandlerImpl.class, "2");
            if (result != PatchProxyResult.class) {
                return (CharSequence) result;
            }
        }
        Intrinsics.checkNotNullParameter(danmakuBaseItemViewDelegate, "<this>");
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(danmakuConfig, "danmakuConfig");
        // textView, danmakuConfig and totalMarginEnd are checked but never read; for any non-null
        // input the plain text is empty.
        return "";
    }

    /**
     * Holds no members, and its private constructor means the static field is the only instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
