/*
 * Three outcomes of back-press handling, each carrying a fixed integer code.
 */
package com.kwai.theater.component.reward.reward.page;

public enum BackPressHandleResult {
    NOT_HANDLED(1),
    HANDLED(2),
    HANDLED_CLOSE(3);

    private int value;

    BackPressHandleResult(int value) {
        this.value = value;
    }
}
