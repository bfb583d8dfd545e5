/*
 * Callback receiving a chosen Date together with a View.
 */
package com.kwai.theater.library.widget.timepicker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
