package com.kuaishou.krn.page;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The views a page's owner gives in place of {@link KrnStateController}'s own loading and error
 * views; null keeps the controller's.
 */
public interface CustomKrnStateView {
    @Nullable
    View createLoadingView(@NonNull Context context);

    @Nullable
    View createErrorView(@NonNull Context context);
}
