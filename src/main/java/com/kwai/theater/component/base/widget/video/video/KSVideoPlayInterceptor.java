/*
 * Veto hook: returning true stops the play module from starting or resuming playback.
 */
package com.kwai.theater.component.base.widget.video.video;

public interface KSVideoPlayInterceptor {
    boolean interceptPlay();
}
