/*
 * Callback taking a single untyped Object when a dismissal is reported.
 */
package com.kwai.theater.library.widget.timepicker.listener;

public interface OnDismissListener {
    void onDismiss(Object object);
}
