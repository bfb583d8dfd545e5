/*
 * Carries the first confirmed tag id, or null when no tag was selected.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter;

public class TagSelectEvent {
    public Integer tagId;

    public TagSelectEvent() {
    }
}
