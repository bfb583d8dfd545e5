/*
 * The drag, focus, hover and press event types shown here all extend this empty marker.
 */
package com.kwai.kcmp.compose.foundation.interaction;

public interface Interaction {
}
