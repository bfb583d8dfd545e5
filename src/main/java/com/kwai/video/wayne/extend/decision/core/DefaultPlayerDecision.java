/*
 * Implements PlayerDecision with no members of its own, and create() returns a new instance on
 * every call.
 */
package com.kwai.video.wayne.extend.decision.core;

import com.kwai.video.wayne.player.decision.PlayerDecision;

public class DefaultPlayerDecision implements PlayerDecision {

    public static DefaultPlayerDecision create() {
        return new DefaultPlayerDecision();
    }

}
