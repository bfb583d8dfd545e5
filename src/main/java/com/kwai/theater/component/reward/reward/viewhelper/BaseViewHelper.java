/*
 * Template for view helpers: bindView runs subclass setup, then an orientation pass based on the
 * root view's context.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.utils.OrientationUtils;

public abstract class BaseViewHelper {
    public final void bindView(@NonNull ViewHelperParams params) {
        onBindView(params);
        // Runs after onBindView, so getRoot must return a non-null view by then.
        applyOrientation(OrientationUtils.isOrientationPortrait(getRoot().getContext()));
    }

    public void applyOrientation(boolean isPortrait) {
    }

    public abstract ViewGroup getRoot();

    public void onBindView(ViewHelperParams params) {
    }

    public void onUnbind() {
    }

}
