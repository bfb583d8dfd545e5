/*
 * Single no-argument callback fired for a slide action.
 */
package com.kwai.theater.component.api.recslide;

public interface RecSlideCallback {
    void onSlideAction();
}
