/*
 * Reports a page-show event for the settings fragment whenever the settings page becomes visible.
 * It registers one listener on the holder's visibility helper in onBind and removes that same
 * listener in onUnbind.
 */
package com.kwai.theater.component.mine.settings.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.mine.settings.mvp.SettingsMvpHolder;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class SettingsVisiblePresenter extends Presenter {
    public SettingsMvpHolder settingsModel;
    public VisibleHelper visibleWidget;
    /**
     * A single final instance, so the listener passed to unregister is the one that was
     * registered.
     */
    public final VisibleListener visibleListener =
            new VisibleCallback() {
                @Override
                public void onVisible() {
                    ConanReporter.reportPageShow(settingsModel.fragment);
                }
            };

    @Override
    public void onBind() {
        super.onBind();

        // The caller context must be a SettingsMvpHolder, or this cast throws.
        settingsModel = (SettingsMvpHolder) getCallerContext();
        final VisibleHelper visibleWidget = settingsModel.visibleHelper;
        this.visibleWidget = visibleWidget;
        // With no helper, no listener is attached and no page show is reported.
        if (visibleWidget != null) {
            visibleWidget.registerListener(visibleListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Uses the helper saved in onBind so the unregister hits the same object as the
        // register.
        if (visibleWidget != null) {
            visibleWidget.unregisterListener(visibleListener);
        }
    }
}
