/*
 * Callback interface that receives a single int value on each change.
 */
package com.kwai.theater.component.model.welfare;

public interface WelfareListener {
    void onChanged(int value);
}
