/*
 * Caller context shared by detail-page presenters, carrying the host fragment and the panel
 * parameters that presenters read while binding.
 */
package com.kwai.theater.component.panel.mvp;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class DetailPageCallerContext extends CallerContext {
    public KSFragment mHomeFragment;
    public DetailPagePanelParam mTubePanelParam;

    @Override
    public void release() {
    }
}
