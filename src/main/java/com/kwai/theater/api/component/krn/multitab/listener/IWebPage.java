package com.kwai.theater.api.component.krn.multitab.listener;

/**
 * A page on the stack of open container pages (WebPageContext): its navigation label, what kind
 * of container it is and how high, and closing it.
 */
public interface IWebPage {
    /** Tells the page that it is on top again. */
    void sendResumeEvent();

    boolean isDialog();

    String getContainerType();

    boolean isHalfContainerStatus();

    /** The container's height in dip. */
    int getContainerHeight();

    void setNavigationLabel(String label);

    String getNavigationLabel();

    void close(boolean animated);
}
