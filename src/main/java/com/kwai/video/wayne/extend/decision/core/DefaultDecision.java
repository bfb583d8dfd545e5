/*
 * Supplies a PlayerDecision that adds no members, built through a static factory.
 */
package com.kwai.video.wayne.extend.decision.core;

import com.kwai.video.wayne.player.decision.PlayerDecision;

public class DefaultDecision implements PlayerDecision{

  public static DefaultDecision create() {
    return new DefaultDecision();
  }
}
