/*
 * Receives bottom-sheet state and slide updates and says whether container scrolling is allowed.
 */
package com.kwai.theater.api.component.web.page.half;

public interface IBottomSheetInterface {
    void updateState(int newState, float slideOffset);

    boolean enableContainerScroll();
}
