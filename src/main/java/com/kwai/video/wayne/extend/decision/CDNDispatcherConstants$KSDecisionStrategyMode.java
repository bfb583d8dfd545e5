/*
 * Names the two strategy modes, probability (0) and modulo (1), as annotation constants.
 */
package com.kwai.video.wayne.extend.decision;

public @interface CDNDispatcherConstants$KSDecisionStrategyMode {
    int STRATEGY_PROBABILITY = 0;  //概率调度
    int STRATEGY_MOD = 1; //模除调度
}
