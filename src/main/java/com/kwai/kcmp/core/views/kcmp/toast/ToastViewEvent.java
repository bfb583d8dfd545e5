/*
 * Event type for the toast view, with nothing added to Event.
 */
package com.kwai.kcmp.core.views.kcmp.toast;

import com.kwai.kcmp.core.base.event.Event;

public final class ToastViewEvent extends Event {
}
