package com.kwai.theater.api.component.krn.multitab.listener;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.kuaishou.krn.model.LaunchModel;
import com.velbeno.utility.plugin.Plugin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * KRN's runtime as an optional plug-in offers it to the multi-tab container (through KrnInternal,
 * which answers for it when no such plug-in is installed).
 */
public interface KrnInternalPlugin extends Plugin {
    boolean isAvailable();

    void initialize(@Nullable String source);

    boolean isV8LibraryReady();

    boolean isV8LiteLibraryReady();

    boolean hasReadyInstance();

    @Nullable
    Fragment createKrnFragment(@NotNull LaunchModel launchModel);

    @Nullable
    View createKrnContainerView(@NotNull Context context);

    @Nullable
    IKrnReactContainerViewWrapper createKrnReactContainerWrapper(@NotNull Context context);

    /** Puts the reason of a page's load error into its error view. */
    void setLoadErrorTip(@Nullable View errorView, @Nullable Throwable error, @Nullable Object krnContext);
}
