/*
 * Adapts a plain Android ViewGroup into the KWUI component base, so that the base view can manage
 * it like other components. createViewInstance supplies the native view: a KWUIViewGroup built on
 * this component's shadow node, which then sets the group's measured size. Each overriding method
 * first offers the call to PatchProxy and runs its own body only when the proxy does not take it.
 */
package com.kwai.kcmp.component.kwui.android.component.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView;
import com.kwai.kcmp.component.kwui.android.component.base.KWUIRawViewExport;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import cv.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 原生 ViewGroup 组件实现
 */
@SuppressLint("ViewConstructor")
public class KWUIRawViewGroup extends KWUIBaseView<ViewGroup> {
    /**
     * The shadow must be a KWUIViewNode. It is passed up to the base class and read back through
     * getShadow when the native view is created.
     */
    public KWUIRawViewGroup(@NotNull Context context, @NotNull KWUIViewNode shadow) {
        super(context, shadow);
        Intrinsics.p(context, "context");
        Intrinsics.p(shadow, "shadow");
    }

    @Override
    public void applyPropsToView() {
        // When the patch proxy reports the call as handled, the base prop application below is
        // skipped.
        if (PatchProxy.applyVoid(this, KWUIRawViewGroup.class, "1")) {
            return;
        }
        super.applyPropsToView();
    }

    @Override
    public void setChildren(@NotNull List<? extends KWUIRawViewExport> children) {
        if (PatchProxy.applyVoidOneRefs(children, this, KWUIRawViewGroup.class, "3")) {
            return;
        }
        Intrinsics.p(children, "children");
    }

    @Override
    @NotNull
    public ViewGroup createViewInstance(@NotNull Context context) {
        Object applyOneRefs = PatchProxy.applyOneRefs(context, this, KWUIRawViewGroup.class, "2");
        // Any result other than the PatchProxyResult class marker is the proxy's own view and is
        // returned as is.
        if (applyOneRefs != PatchProxyResult.class) {
            return (ViewGroup) applyOneRefs;
        }
        Intrinsics.p(context, "context");
        // The native group gets this component's shadow, so its onMeasure takes its size from that
        // node's width and height props.
        return new KWUIViewGroup(context, this.getShadow());
    }
}
