/*
 * Carries the confirmed filter tag id, or null when no tag was chosen.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter;

public class TubeTagSelectEvent {
    public Integer tagId;
}
