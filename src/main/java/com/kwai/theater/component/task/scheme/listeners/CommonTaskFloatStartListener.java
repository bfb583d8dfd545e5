/*
 * Single-method callback: implementers get onStart, with no arguments and no return value.
 */
package com.kwai.theater.component.task.scheme.listeners;

public interface CommonTaskFloatStartListener {

    void onStart();
}
