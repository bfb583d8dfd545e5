/*
 * Callback that receives a pendant's moving status as an annotated int.
 */
package com.kwai.theater.component.model.welfare;

public interface PendantStatusListener {
    void onStatusChanged(@PendantMovingStatus int status);
}
