/*
 * A trigger event fixed to type ACVT_EVENT that keeps the track info string it is given as its
 * source.
 */
package com.valreza.falcon.st.itf.event;

public class ActivatedEvent extends BaseTriggerEvent {
    private String source;

    public ActivatedEvent(String trackInfo) {
        super(TriggerEventType.ACVT_EVENT);
        source = trackInfo;
    }

    public String getSource() {
        return source;
    }
}
