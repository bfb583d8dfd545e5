/*
 * Text component that pairs a KWUITextNode shadow node with a KWUIBaseTextView raw view.
 * createShadowNode builds the node, and createRawView builds the view bound to a given node.
 * setShadow also hands each later shadow to the raw view. Each method first asks PatchProxy and,
 * on a result other than the PatchProxyResult.class sentinel, uses that result or returns early
 * instead of running its own body.
 */
package com.kwai.kcmp.core.render.android.expand.component.text.krimpl;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.text.KWUITextNode;
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView;
import com.kwai.kcmp.core.render.android.expand.component.text.TextShadowNodeOfCompose;
import com.kwai.kcmp.core.render.android.export.IKuiklyRenderShadowExport;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class KCMPTextView extends KCMPBaseView<KWUITextNode, KWUIBaseTextView> {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public static final String VIEW_NAME = "KCMPText";

    public static final class Companion {
        private Companion() {
        }
    }

    public KCMPTextView(@NotNull Context context) {
        super(context);
    }

    @Override
    @NotNull
    public KWUIBaseTextView createRawView(@NotNull Context context, @NotNull KWUITextNode shadow) {
        Object apply = PatchProxy.applyTwoRefs(context, shadow, this, KCMPTextView.class, "1");
        if (apply != PatchProxyResult.class) {
            return (KWUIBaseTextView) apply;
        }
        // The raw view is created with the shadow node it draws from.
        return new KWUIBaseTextView(context, shadow);
    }

    @Override
    @NotNull
    public KWUITextNode createShadowNode(@NotNull Context context) {
        Object apply = PatchProxy.applyOneRefs(context, this, KCMPTextView.class, "2");
        if (apply != PatchProxyResult.class) {
            return (KWUITextNode) apply;
        }
        // Built from the context alone, with the other reference arguments left null.
        return new KWUITextNode(context, null, null, null, 14, null);
    }

    @Override
    public void setShadow(@NotNull IKuiklyRenderShadowExport shadow) {
        if (PatchProxy.applyVoidOneRefs(shadow, this, KCMPTextView.class, "3")) {
            return;
        }
        super.setShadow(shadow);
        // The base setShadow runs first. The same object is then cast to TextShadowNodeOfCompose,
        // so a shadow of any other type throws ClassCastException here after the base call has
        // already run.
        rawView().setShadow((TextShadowNodeOfCompose) shadow);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, KCMPTextView.class, "4")) {
            return;
        }
        super.onDestroy();
    }
}
