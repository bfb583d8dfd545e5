/*
 * A callback with two no-argument methods, onStart and onStop, each returning nothing.
 */
package com.kwai.theater.component.welfare.floatView;

public interface FloatViewStateListener {

    void onStart();

    void onStop();
}
