/*
 * Raised for an enum tag with no matching constant. It keeps the tag, and its message reads like
 * "Unknown enum tag 7 for a.B".
 */
package com.velrilio.sdk.release;

public final class UnknownEnumTagException extends IllegalArgumentException {
    public final int tag;

    public UnknownEnumTagException(int tag, Class type) {
        super("Unknown enum tag " + tag + " for " + type.getCanonicalName());
        this.tag = tag;
    }
}
