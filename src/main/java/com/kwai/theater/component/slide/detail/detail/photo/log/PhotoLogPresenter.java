/*
 * Groups the exposure logging presenter and the click logging presenter under one detail
 * presenter, so that they are created and bound together.
 */
package com.kwai.theater.component.slide.detail.detail.photo.log;

import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.log.ClickLogPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.log.ExposureLogPresenter;

public class PhotoLogPresenter extends DetailPresenter {

    /**
     * The children are registered once, at construction, with exposure first and click second.
     */
    public PhotoLogPresenter() {
        addPresenter(new ExposureLogPresenter());
        addPresenter(new ClickLogPresenter());
    }
}
