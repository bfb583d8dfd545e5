package com.kwai.theater.framework.core.model;

/**
 * Posted by a list inside a mine tab (tube or novel history, tube or novel collection) when it
 * learns whether it holds any item, so that the tab shows its edit entry only then. The event id
 * names the list: "tub_history", "novel_history", "tub_collect", "novel_collect".
 */
public class InnerClassDataChangeEvent {
    private final String eventId;
    private final boolean hasData;

    public InnerClassDataChangeEvent(String eventId, boolean hasData) {
        this.eventId = eventId;
        this.hasData = hasData;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean getHasData() {
        return hasData;
    }
}
