/*
 * A trigger event carrying a ProcessTraceInfo for the startup component, with the event type
 * chosen by the caller rather than fixed by the class.
 */
package com.valreza.falcon.st.itf.event;

import com.valreza.falcon.st.itf.adapter.intf.ProcessTraceInfo;

public class ProcessStartEvent extends BaseTriggerEvent {
    private ProcessTraceInfo startupComponent;
    public ProcessStartEvent(TriggerEventType type, ProcessTraceInfo startupComponent) {
        super(type);
        this.startupComponent = startupComponent;
    }

    public ProcessTraceInfo getStartupComponent() {
        return startupComponent;
    }
}
