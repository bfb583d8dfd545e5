/*
 * Callback receiving three option indices whenever the option selection changes.
 */
package com.kwai.theater.library.widget.timepicker.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
