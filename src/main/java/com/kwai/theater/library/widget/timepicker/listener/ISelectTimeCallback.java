/*
 * Argument-free callback signalling that the selected time has changed.
 */
package com.kwai.theater.library.widget.timepicker.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
