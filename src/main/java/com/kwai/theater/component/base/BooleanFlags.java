/*
 * Shared boxed Boolean constants: two hold true and two hold false.
 */
package com.kwai.theater.component.base;

public final class BooleanFlags {
    public static final Boolean TRUE_FLAG = true;
    public static final Boolean ENABLED_FLAG;
    public static final Boolean FALSE_FLAG;
    public static final Boolean DEFAULT_FLAG;

    static {
        FALSE_FLAG = false;
        // Reads FALSE_FLAG, so this assignment must come after the one above.
        DEFAULT_FLAG = FALSE_FLAG;
        ENABLED_FLAG = TRUE_FLAG;
    }
}
