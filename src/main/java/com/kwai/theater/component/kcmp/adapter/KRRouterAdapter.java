/*
 * Handles page navigation from the renderer. Opening a page starts a new KCMPActivity for it
 * through the proxy, and closing a page finishes the activity behind the given context.
 */
package com.kwai.theater.component.kcmp.adapter;

import android.app.Activity;
import android.content.Context;

import com.kwai.kcmp.core.render.android.adapter.IKRRouterAdapter;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.kcmp.activity.KCMPActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class KRRouterAdapter implements IKRRouterAdapter {
    @NotNull
    public static final KRRouterAdapter INSTANCE = new KRRouterAdapter();

    private KRRouterAdapter() {
    }

    @Override
    public void closePage(@NotNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, KRRouterAdapter.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Activity activity = null;
        // Only an Activity can be finished; for an application context or any other non-activity
        // context the call does nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void openPage(@NotNull Context context, @NotNull String pageName, @NotNull JSONObject pageData) {
        if (PatchProxy.applyVoidThreeRefs(context, pageName, pageData, this, KRRouterAdapter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(pageData, "pageData");
        // Each open starts a new activity with the new-task flag, and launch turns the page data
        // into its JSON string form.
        KCMPActivity.Companion.launch(context, pageName, pageData);
    }
}
