/*
 * Bundles the page-level and video-level detail log presenters under one presenter, added in that
 * order when it is constructed.
 */
package com.kwai.theater.component.slide.detail.detail.photo.log;

import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.log.DetailLogPagePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.log.DetailLogVideoPresenter;

public class PhotoLogGroupPresent extends DetailBasePresenter {
    public PhotoLogGroupPresent() {
        addPresenter(new DetailLogPagePresenter());
        addPresenter(new DetailLogVideoPresenter());
    }
}
