/*
 * Caller context shared by the detail page presenters, holding the hosting fragment and the panel
 * parameters.
 */
package com.kwai.theater.component.slide.detail.panel.mvp;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class DetailPageCallerContext extends CallerContext {
    public KSFragment mHomeFragment;

    public DetailPagePanelParam mTubePanelParam;

    /**
     * Release clears neither field.
     */
    @Override
    public void release() {

    }
}
