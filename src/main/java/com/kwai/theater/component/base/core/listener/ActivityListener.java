package com.kwai.theater.component.base.core.listener;

/**
 * Told when a page that a JS bridge opened in its own activity has ended (JumpPageHandler answers
 * the page that asked for the jump then).
 */
public interface ActivityListener {
    void onEvent();
}
