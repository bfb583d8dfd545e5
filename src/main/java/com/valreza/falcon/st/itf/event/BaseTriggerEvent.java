/*
 * A trigger event that records only its TriggerEventType; subclasses add event-specific data on
 * top and pass their type to this constructor.
 */
package com.valreza.falcon.st.itf.event;

public class BaseTriggerEvent {
    private TriggerEventType eventType;

    public BaseTriggerEvent(TriggerEventType eventType) {
        this.eventType = eventType;
    }

    public static BaseTriggerEvent fromType(TriggerEventType type) {
        return new BaseTriggerEvent(type);
    }

    public TriggerEventType getType() {
        return eventType;
    }
}
