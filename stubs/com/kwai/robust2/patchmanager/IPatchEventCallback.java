// Stand-in for the Robust2 patch manager (outside SDK, not served): receives the manager's events.
package com.kwai.robust2.patchmanager;

import com.kwai.robust2.patchmanager.event.Event;

public interface IPatchEventCallback {
    void onEvent(Event<?> event, String robustId, Object... args) throws Exception;
}
