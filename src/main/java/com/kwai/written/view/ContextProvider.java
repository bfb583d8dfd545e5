/*
 * Supplies an Android Context, declared never null by the NotNull annotation.
 */
package com.kwai.written.view;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ContextProvider {
    @NotNull Context getContext();
}
