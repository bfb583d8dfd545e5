/*
 * Shared model for the settings presenters, carrying the hosting fragment and its VisibleHelper;
 * release frees that helper only when one was set.
 */
package com.kwai.theater.component.mine.settings.mvp;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;

public class SettingsMvpHolder extends SettingsCallerContext {
    public BaseFragment fragment;

    public VisibleHelper visibleHelper;

    public boolean enabled;

    @Override
    public void release() {
        VisibleHelper visibleHelper = this.visibleHelper;
        if (visibleHelper != null) {
            visibleHelper.release();
        }
    }
}
