/*
 * Lets a holder hand its IProgressView to callers that need one.
 */
package com.kwai.theater.widget.seekbar;

public interface MilanoProgressGetter {
    IProgressView getMilanoProgressView();
}
