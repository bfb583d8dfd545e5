/*
 * Reports an exposure for the preference item each time its visibility helper signals that the
 * item became visible. L attaches the listener to the helper taken from the shared preference
 * state, and O detaches it, so each L call should be balanced by an O call.
 */
package com.kwai.theater.component.mine.preference.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class PreferenceExposurePresenter extends PreferenceBasePresenter {
    public VisibleHelper visibleWidget;
    public final VisibleListener visibleListener = new VisibleListener() {
        @Override
        public void onInvisible() {
        }

        @Override
        public void onVisible() {
            ConanReporter.reportExposure(preferenceState.reportInfo);

        }
    };
    @Override
    public void L() {
        super.L();
        visibleWidget = preferenceState.visibleHelper;
        // A state without a visibility helper gets no exposure reporting, and O then skips removal
        // because the field stays null.
        if (visibleWidget == null) {
            return;
        }
        visibleWidget.addListener(visibleListener);
    }

    @Override
    public void O() {
        super.O();
        if (visibleWidget != null) {
            visibleWidget.removeListener(visibleListener);
        }
    }
}
