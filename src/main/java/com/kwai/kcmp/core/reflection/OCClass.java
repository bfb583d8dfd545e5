/*
 * An OCObject built from a class name passed straight to the superclass constructor.
 */
package com.kwai.kcmp.core.reflection;

import org.jetbrains.annotations.NotNull;

public final class OCClass extends OCObject {
    public OCClass(@NotNull String className) {
        super(className);
    }
}
