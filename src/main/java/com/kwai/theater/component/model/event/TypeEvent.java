/*
 * An immutable holder of one integer type code, with no equality or hash override.
 */
package com.kwai.theater.component.model.event;

public final class TypeEvent {
    public final int type;

    public TypeEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
