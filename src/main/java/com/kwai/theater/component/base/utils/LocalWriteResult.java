/*
 * Outcome codes returned by LocalImageHelper's gallery save.
 */
package com.kwai.theater.component.base.utils;

public enum LocalWriteResult {
    SUCCESS,
    FAIL,
    PERMISSION_DENIED
}
