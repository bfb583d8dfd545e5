package com.velbeno.gifshow.log.callbacks;

import com.velbeno.gifshow.log.PageRecord;

/** Told by an activity record which full (not co-) page now fills the screen. */
public interface CurrentFullPageCallback {
    void setCurrentFullPage(PageRecord page);
}
