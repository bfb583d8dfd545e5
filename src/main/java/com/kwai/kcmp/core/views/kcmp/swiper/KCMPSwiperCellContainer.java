/*
 * Child cell container for the swiper. It is a group view that supplies plain group attribute and
 * event objects through its two factory methods and reports a fixed view name.
 */
package com.kwai.kcmp.core.views.kcmp.swiper;

import com.kwai.kcmp.core.views.internal.GroupAttr;
import com.kwai.kcmp.core.views.internal.GroupEvent;
import com.kwai.kcmp.core.views.internal.GroupView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

/**
 * Swiper 子 Cell 容器
 */
public final class KCMPSwiperCellContainer extends GroupView<GroupAttr, GroupEvent> {

    @Override
    @NotNull
    public GroupAttr createAttr() {
        // A patch result, cast to GroupAttr, is returned in place of the new instance.
        Object applyPatch = PatchProxy.apply(this, KCMPSwiperCellContainer.class, "1");
        if (applyPatch != PatchProxyResult.class) {
            return (GroupAttr) applyPatch;
        }
        // A new object is created on each call, so no instance is shared between containers.
        return new GroupAttr();
    }

    @Override
    @NotNull
    public GroupEvent createEvent() {
        // Same sentinel pattern: a patched value, cast to GroupEvent, replaces the default.
        Object applyPatch = PatchProxy.apply(this, KCMPSwiperCellContainer.class, "2");
        if (applyPatch != PatchProxyResult.class) {
            return (GroupEvent) applyPatch;
        }
        return new GroupEvent();
    }

    @Override // com.kwai.kcmp.core.views.internal.GroupView
    @NotNull
    public String viewName() {
        return "KCMPSwiperCellContainer";
    }
}
