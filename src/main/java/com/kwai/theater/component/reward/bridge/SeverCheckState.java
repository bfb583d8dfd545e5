/*
 * Names three integer check states: 0 for no check, 1 for success and 2 for failure.
 */
package com.kwai.theater.component.reward.bridge;

public @interface SeverCheckState {
    public static final int FAILED = 2;
    public static final int NO_CHECK = 0;
    public static final int SUCCESS = 1;
}
