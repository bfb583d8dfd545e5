package com.kwai.theater.framework.popup.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Tells a toast which dialog fragments it must not show in: an excluded one is passed over when
 * the toast looks for the dialog fragment on top.
 */
public interface TopFragmentExcludedListener {
    boolean isExcluded(@NonNull Fragment fragment);
}
