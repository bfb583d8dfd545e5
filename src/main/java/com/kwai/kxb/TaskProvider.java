/*
 * Supplies a non-null KxbConfig through getTask to its callers.
 */
package com.kwai.kxb;

import org.jetbrains.annotations.NotNull;

public interface TaskProvider {
    @NotNull
    KxbConfig getTask();
}
