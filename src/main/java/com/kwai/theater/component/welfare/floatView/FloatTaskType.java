package com.kwai.theater.component.welfare.floatView;

/**
 * Float task kinds; the type codes are 1, 3 and 4, with no 2.
 */
public enum FloatTaskType {

    COMMON_GOLD_COIN(1),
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
