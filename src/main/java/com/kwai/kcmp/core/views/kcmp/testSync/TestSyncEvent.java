/*
 * Event type for the test-sync view; adds nothing to Event.
 */
package com.kwai.kcmp.core.views.kcmp.testSync;

import com.kwai.kcmp.core.base.event.Event;

public final class TestSyncEvent extends Event {
}
