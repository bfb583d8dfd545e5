/*
 * Model shared by panel presenters. It holds the hosting fragment and the panel parameters, and
 * its onInit does nothing.
 */
package com.kwai.theater.component.slide.detail.panel.mvp;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.framework.core.mvp.BaseModel;

/**
 * 面板Model层
 */
public class PanelModel extends BaseModel {

    public KSFragment fragment;

    public DetailPagePanelParam panelParam;

    public void onInit() {
    }
}
