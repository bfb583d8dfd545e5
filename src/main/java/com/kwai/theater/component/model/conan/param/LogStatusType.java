/*
 * A single string constant for a login status, held in a plain interface.
 */
package com.kwai.theater.component.model.conan.param;

public interface LogStatusType {
    String LOGIN = "LOGIN";
}
