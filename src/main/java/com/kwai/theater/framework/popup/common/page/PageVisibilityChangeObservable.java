/*
 * Visibility source started with the caller's initial state; subscribe and dispose are empty, so
 * any later change must come through the inherited API.
 */
package com.kwai.theater.framework.popup.common.page;

import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;

public class PageVisibilityChangeObservable extends VisibilityChangeObservable {

    public PageVisibilityChangeObservable(boolean visible) {
        super(visible);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void subscribe() {

    }
}
