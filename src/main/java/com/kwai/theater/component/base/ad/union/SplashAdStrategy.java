/*
 * Integer codes for splash ad strategies: 0 is the base strategy and 1 through 8 are experiment
 * strategies, held as constants of an annotation type.
 */
package com.kwai.theater.component.base.ad.union;

public @interface SplashAdStrategy {

    int SPLASH_AD_STRATEGY_BASE = 0;
    int SPLASH_AD_STRATEGY_EXP1 = 1;
    int SPLASH_AD_STRATEGY_EXP2 = 2;
    int SPLASH_AD_STRATEGY_EXP3 = 3;
    int SPLASH_AD_STRATEGY_EXP4 = 4;
    int SPLASH_AD_STRATEGY_EXP5 = 5;
    int SPLASH_AD_STRATEGY_EXP6 = 6;
    int SPLASH_AD_STRATEGY_EXP7 = 7;
    int SPLASH_AD_STRATEGY_EXP8 = 8;

}
