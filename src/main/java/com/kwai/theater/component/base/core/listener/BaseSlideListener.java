package com.kwai.theater.component.base.core.listener;

/**
 * A PageListener under the names the page presenters override: entering the page attaches and
 * selects it, showing it makes it visible and resumes it, hiding pauses it, exiting unselects and
 * detaches it. Every hook is empty until overridden.
 */
public abstract class BaseSlideListener implements PageListener {

    @Override
    public void onEntered() {
        onAttach();
        onPageAttached();
        onPageSelected();
        onPageSelect();
        onPageEnter();
        onSlideEnter();
    }

    @Override
    public void onShown() {
        onPageVisible();
        onPageResume();
        onPageShow();
    }

    @Override
    public void onHidden() {
        onPageInvisible();
        onPagePause();
        onPageHide();
    }

    @Override
    public void onExited() {
        onPageUnselected();
        onPageUnselect();
        onPageLeave();
        onSlideLeave();
        onPageDetached();
        onDetach();
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onPageAttached() {
    }

    public void onPageDetached() {
    }

    public void onPageSelected() {
    }

    public void onPageUnselected() {
    }

    public void onPageSelect() {
    }

    public void onPageUnselect() {
    }

    public void onPageEnter() {
    }

    public void onPageLeave() {
    }

    public void onSlideEnter() {
    }

    public void onSlideLeave() {
    }

    public void onPageVisible() {
    }

    public void onPageInvisible() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    /** The page's video started or paused; the page presenters that follow playback override these. */
    public void onPlayStart() {
    }

    public void onPlayPause() {
    }
}
