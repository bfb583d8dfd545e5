/*
 * Reports the three outcomes of a phone bind: success, cancel or failure.
 */
package com.kwai.middleware.facerecognition.listener;

public interface OnPhoneBindListener {

    void onBindSucess();

    void onBindCancel();

    void onBindFailure();

}
