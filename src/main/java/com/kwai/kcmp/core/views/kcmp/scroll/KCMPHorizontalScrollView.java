/*
 * Declares the horizontal scroll view as a subclass of the scroll view. Its only own behaviour is
 * the view name it reports, and every constructor leads into the boolean one.
 */
package com.kwai.kcmp.core.views.kcmp.scroll;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * KCMPHorizontalScrollView 是一个水平滚动组件
 */
public final class KCMPHorizontalScrollView extends KCMPScrollView {

    /**
     * Kotlin default-argument constructor: when bit 0 of i is set, z is treated as omitted and
     * false is used, so i = 1 with z = true still yields false.
     */
    public KCMPHorizontalScrollView(boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? false : z);
    }

    public KCMPHorizontalScrollView(boolean z) {
        super(z);
    }

    public KCMPHorizontalScrollView() {
        this(false, 1, null);
    }

    @Override // com.kwai.kcmp.core.views.kcmp.scroll.KCMPScrollView
    @NotNull
    public String viewName() {
        return "KCMPHorizontalScrollView";
    }
}
