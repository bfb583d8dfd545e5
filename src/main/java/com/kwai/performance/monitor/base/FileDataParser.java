/*
 * Turns a file, together with a parameter map, into a result of type T.
 */
package com.kwai.performance.monitor.base;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface FileDataParser<T> {

    T parse(@NotNull Map<String, Object> params, @NotNull File file);

}
