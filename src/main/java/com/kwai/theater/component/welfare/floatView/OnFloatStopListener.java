/*
 * A no-argument stop callback; WelfareFloatManager registers one to pause its pendant.
 */
package com.kwai.theater.component.welfare.floatView;

public interface OnFloatStopListener {
    void onStop();
}
