/*
 * Supplies display metrics for a host to register with ExternalComponentManager; the result must
 * not be null.
 */
package com.kwai.kcmp.component.kwui.android.external;

import android.util.DisplayMetrics;

import org.jetbrains.annotations.NotNull;

public interface IResourceHelper {

    @NotNull
    DisplayMetrics getDisplayMetrics();

}
