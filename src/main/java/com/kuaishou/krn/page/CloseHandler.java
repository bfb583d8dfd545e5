package com.kuaishou.krn.page;

/**
 * Takes over closing a KRN page: a page container asks it first, and closes itself only when the
 * handler answers false.
 */
public interface CloseHandler {
    /** @return true if the handler closed the page (or keeps it open) itself. */
    boolean handleClose(boolean immediately);
}
