package com.kwad.sdk.crash;

import com.kwad.sdk.crash.model.message.CustomMessage;

/**
 * Gives the crash collector the app's own entries for a message of the given crash type; they
 * are written with the message.
 */
public interface CustomMessageProvider {
    CustomMessage getCustomMessage(int crashType);
}
