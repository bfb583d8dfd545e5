/*
 * Two string constants for error types, held in a plain interface.
 */
package com.kwai.theater.component.model.conan.param;

public interface LogWrongType {
    String VERIFY = "VERIFY";
    String AUTH = "AUTH";
}
