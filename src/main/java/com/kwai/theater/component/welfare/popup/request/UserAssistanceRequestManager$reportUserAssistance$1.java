/*
 * Adapts the request layer's callbacks to a UserAssistanceResultListener. Both onError and
 * onSuccess null-check the request argument and then ignore it. Each posts a runnable through
 * Utils.runOnUiThread carrying the listener and the outcome, so this class never calls the
 * listener directly.
 */
package com.kwai.theater.component.welfare.popup.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserAssistanceRequestManager$reportUserAssistance$1 extends RequestListenerAdapter<UserAssistanceRequest, UserAssistanceResultData> {
    /**
     * This may be null; the posted runnables check it before calling.
     */
    public final UserAssistanceResultListener $listener;

    @Override
    public void onError(@NotNull UserAssistanceRequest request, int errorCode, @Nullable String errorMsg) {
        // A true result from PatchProxy skips posting, so the listener gets no error callback.
        if (PatchProxy.applyVoidObjectIntObject(UserAssistanceRequestManager$reportUserAssistance$1.class, "2", this, request, errorCode, errorMsg)) {
            return;
        }
        Intrinsics.checkNotNullParameter(request, "request");
        // errorMsg may be null and is passed on unchanged.
        Utils.runOnUiThread(new UserAssistanceRequestManager$reportUserAssistance$1$onError$1(this.$listener, errorCode, errorMsg));
    }

    @Override
    public void onSuccess(@NotNull UserAssistanceRequest request, @NotNull UserAssistanceResultData response) {
        if (PatchProxy.applyVoidTwoRefs(request, response, this, UserAssistanceRequestManager$reportUserAssistance$1.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(request, "request");
        // Both arguments must be non-null, or NullPointerException is thrown before anything is
        // posted.
        Intrinsics.checkNotNullParameter(response, "response");
        Utils.runOnUiThread(new UserAssistanceRequestManager$reportUserAssistance$1$onSuccess$1(this.$listener, response));
    }

    public UserAssistanceRequestManager$reportUserAssistance$1(UserAssistanceResultListener resultListener) {
        this.$listener = resultListener;
    }
}
