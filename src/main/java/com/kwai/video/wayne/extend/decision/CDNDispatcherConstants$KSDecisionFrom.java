/*
 * Holds string tags that say whether a decision request comes from the player or from prefetch.
 */
package com.kwai.video.wayne.extend.decision;

public @interface
CDNDispatcherConstants$KSDecisionFrom {
    String KSDecisionFromPlayer = "DecisionPlayer";
    String KSDecisionFromPrefetch = "DecisionPrefetch";
}
