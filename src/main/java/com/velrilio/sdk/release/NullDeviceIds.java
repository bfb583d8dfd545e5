/*
 * A list preloaded with two fixed strings, one in hyphenated 36-character form and one as 32 plain
 * characters.
 */
package com.velrilio.sdk.release;

import java.util.LinkedList;

public final class NullDeviceIds extends LinkedList<String> {
    public NullDeviceIds() {
        add("00000000-0000-0000-0000-000000000000");
        add("00000000000000000000000000000000");
    }
}
