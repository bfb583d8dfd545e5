/*
 * Callback receiving three chosen option indices plus a View; passed into the builder.
 */
package com.kwai.theater.library.widget.timepicker.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int option1, int option2, int option3, View v);
}
