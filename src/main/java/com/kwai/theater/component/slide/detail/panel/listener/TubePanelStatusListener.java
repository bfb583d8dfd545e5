/*
 * Process-wide registry that relays panel tab clicks to OnTabClickListener callbacks. Callers
 * reach it through INSTANCE. addOnTabClickListener registers a listener, notifyOnTabClick passes
 * the clicked position to each one in registration order, and removeOnTabClickListener or
 * clearOnTabClickListeners detach them. The static list is shared by every caller and holds
 * listeners until they are removed or cleared.
 */
package com.kwai.theater.component.slide.detail.panel.listener;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @brief TubePanelStatusListener
 * @desc 详情页面板区域状态监听事件
 */
public final class TubePanelStatusListener {

    @NotNull
    public static final TubePanelStatusListener INSTANCE = new TubePanelStatusListener();

    @NotNull
    private static final List<OnTabClickListener> mTabClickListeners = new ArrayList();

    private TubePanelStatusListener() {
    }

    public final void addOnTabClickListener(@NotNull OnTabClickListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, TubePanelStatusListener.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        List<OnTabClickListener> list = mTabClickListeners;
        // Duplicates are ignored, so a listener added twice is notified once per click and one
        // remove call detaches it.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public final void clearOnTabClickListeners() {
        if (PatchProxy.applyVoid(this, TubePanelStatusListener.class, "3")) {
            return;
        }
        mTabClickListeners.clear();
    }

    public final void notifyOnTabClick(int position) {
        if (PatchProxy.applyVoidInt(TubePanelStatusListener.class, "4", this, position)) {
            return;
        }
        List<OnTabClickListener> list = mTabClickListeners;
        // The loop walks the live list, so callbacks must not add or remove listeners while a
        // click is being delivered.
        for (OnTabClickListener next : list) {
            try {
                // A throwing listener is reported through ServiceProvider rather than printed, and
                // the loop goes on to the next listener.
                next.onTabClick(position);
            } catch (Exception e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    }

    public final void removeOnTabClickListener(@NotNull OnTabClickListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, TubePanelStatusListener.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        List<OnTabClickListener> list = mTabClickListeners;
        if (list.contains(listener)) {
            list.remove(listener);
        }
    }
}
