/*
 * Single entry point for reporting user assistance. reportUserAssistance pairs a network call for
 * the share text with a listener adapter and starts it. The shared INSTANCE holds no fields, so
 * calls share no state.
 */
package com.kwai.theater.component.welfare.popup.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserAssistanceRequestManager {
    @NotNull
    public static final UserAssistanceRequestManager INSTANCE = new UserAssistanceRequestManager();

    private UserAssistanceRequestManager() {
    }

    public final void reportUserAssistance(@NotNull String shareText,
                                           @Nullable UserAssistanceResultListener listener) {
        if (PatchProxy.applyVoidTwoRefs(shareText, listener, this, UserAssistanceRequestManager.class, "1")) {
            return;
        }
        // A null shareText throws here, outside the try, so the exception reaches the caller
        // instead of being reported.
        Intrinsics.checkNotNullParameter(shareText, "shareText");
        try {
            new UserAssistanceRequestManager$reportUserAssistance$requestNetwork$1(shareText)
                    .request(new UserAssistanceRequestManager$reportUserAssistance$1(listener));
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
