/*
 * Declares the decision API's success code, 200, as an implicitly public static final constant of
 * an annotation type.
 */
package com.kwai.video.wayne.extend.decision;

public @interface CDNDispatcherConstants$KSDecisionApiCode {
    int KSDecisionApiSuccess = 200;
}
