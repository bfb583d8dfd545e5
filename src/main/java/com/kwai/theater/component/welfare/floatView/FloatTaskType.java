package com.kwai.theater.component.welfare.floatView;

/**
 * Task kinds of the traffic-redirection task: the float tasks (1, 3 and 4) and the login task (2),
 * which shows no float and is reported once the user has logged in.
 */
public enum FloatTaskType {

    COMMON_GOLD_COIN(1),
    LOGIN_TASK(2),
    CASH_PACKET(3),
    SIMPLE_GOLD_COIN(4);

    private final int type;

    private FloatTaskType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
