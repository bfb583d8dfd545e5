/*
 * Two string constants for module states, each equal to its name.
 */
package com.kwai.theater.component.model.conan.param;

public @interface LogModuleStatus {
    String SIGN_IN_PLAY = "SIGN_IN_PLAY";
    String NOT_SIGN_IN_BENIFIT = "NOT_SIGN_IN_BENIFIT";
}
