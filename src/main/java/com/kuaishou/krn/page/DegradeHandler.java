/*
 * A callback the container invokes on the UI thread to degrade a launch, reporting whether it
 * handled it.
 */
package com.kuaishou.krn.page;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kuaishou.krn.model.LaunchModel;

public interface DegradeHandler {
    @UiThread
    boolean handleDegrade(@NonNull KrnContainer container, @NonNull LaunchModel launchModel, @Nullable String reason);
}
