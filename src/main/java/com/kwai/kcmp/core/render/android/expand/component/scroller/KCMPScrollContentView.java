/*
 * Scroll content component that reports its current pixel size and, when added to a parent, takes
 * the full parent width and wraps its height unless it already has usable FrameLayout params. Each
 * method first asks PatchProxy. When PatchProxy returns anything other than the
 * PatchProxyResult.class sentinel, that value is returned or the call ends early, and the method's
 * own body is skipped.
 */
package com.kwai.kcmp.core.render.android.expand.component.scroller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.kcmp.component.kwui.android.component.view.KWUIViewNode;
import com.kwai.kcmp.core.render.android.expand.component.view.KCMPView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class KCMPScrollContentView extends KCMPView {
    @NotNull
    public static final String VIEW_NAME = "KCMPScrollContentView";

    @NotNull
    public static final Companion Companion = new Companion();

    @Override
    @NotNull
    public KWUIViewNode createShadowNode(@NotNull Context context) {
        Object apply = PatchProxy.applyOneRefs(context, this, KCMPScrollContentView.class, "1");
        if (apply != PatchProxyResult.class) {
            return (KWUIViewNode) apply;
        }
        // The shadow node is the scroll-specific subclass, though that subclass adds nothing over
        // KWUIViewNode.
        return new KWUIScrollContentViewNode(context);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public KCMPScrollContentView(@NotNull Context context) {
        super(context);
    }


    @Override
    /**
     * 属性更新完成
     */
    public void updateViewPropsComplete() {
        if (PatchProxy.applyVoid(this, KCMPScrollContentView.class, "2")) {
            return;
        }
        super.updateViewPropsComplete();
    }

    @Override
    public void onAddToParent(@NotNull ViewGroup parent) {
        if (PatchProxy.applyVoidOneRefs(parent, this, KCMPScrollContentView.class, "3")) {
            return;
        }
        super.onAddToParent(parent);
        // The params are read after the parent's onAddToParent has run, so any params set there
        // are the ones checked.
        ViewGroup.LayoutParams layoutParams = view().getLayoutParams();
        // Params are replaced only when they are missing or when they are FrameLayout params with
        // width 0. Params of any other class are kept even at width 0, and so is any non-zero
        // FrameLayout width.
        if (layoutParams == null || ((layoutParams instanceof FrameLayout.LayoutParams) && ((FrameLayout.LayoutParams) layoutParams).width == 0)) {
            // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
            FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(-1, -2);
            view().setLayoutParams(newParams);
        }
    }

    public final int getContentWidth() {
        Object apply = PatchProxy.apply(this, KCMPScrollContentView.class, "4");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        // Android reports 0 here until the view has been laid out, and the same holds for the
        // height.
        return view().getWidth();
    }

    public final int getContentHeight() {
        Object apply = PatchProxy.apply(this, KCMPScrollContentView.class, "5");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        return view().getHeight();
    }
}
