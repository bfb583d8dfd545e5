/*
 * Process-wide holder for the Context and OfflineExecutor that other offline code reads through
 * static accessors. init stores both values, so getExecutor and getContext return null until init
 * has run, and a later init replaces them. Each static accessor first calls PatchProxy.apply and
 * returns that result instead whenever it is not the PatchProxyResult.class sentinel.
 */
package com.kwad.components.offline.api;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwad.components.offline.api.core.OfflineExecutor;

/**
 * 离线组件管理类
 */

public class OfflineManager {
    private Context context;
    private OfflineExecutor executor;

    /**
     * INSTANCE is created once, when this holder class is first initialized. Calling
     * InstanceHolder.getInstance directly skips the PatchProxy check done in
     * OfflineManager.getInstance.
     */
    public static final class InstanceHolder {
        private static final OfflineManager INSTANCE = new OfflineManager();

        public static OfflineManager getInstance() {
            return INSTANCE;
        }
    }

    public static OfflineManager getInstance() {
        Object result = PatchProxy.apply(null, OfflineManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (OfflineManager) result;
        }
        return InstanceHolder.getInstance();
    }

    public static OfflineExecutor getExecutor() {
        Object result = PatchProxy.apply(null, OfflineManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (OfflineExecutor) result;
        }
        return getInstance().executor;
    }

    public void init(Context ctx, OfflineExecutor threadExecutor) {
        this.context = ctx;
        this.executor = threadExecutor;
    }

    public Context getContext() {
        return context;
    }
}
