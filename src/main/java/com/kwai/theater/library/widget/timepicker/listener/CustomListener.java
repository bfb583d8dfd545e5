/*
 * Callback receiving a view; the builder uses it to configure its layout.
 */
package com.kwai.theater.library.widget.timepicker.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
