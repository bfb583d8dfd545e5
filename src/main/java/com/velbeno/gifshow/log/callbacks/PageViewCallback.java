package com.velbeno.gifshow.log.callbacks;

import com.velbeno.gifshow.log.PageRecord;

/**
 * Told by an activity record when one of its pages is shown: action 1 is the first enter, 3 a
 * resume and 2 a leave.
 */
public interface PageViewCallback {
    void addPageShowEvent(PageRecord page, int action);
}
