/*
 * Callback receiving the newly selected Date whenever the time selection changes.
 */
package com.kwai.theater.library.widget.timepicker.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
