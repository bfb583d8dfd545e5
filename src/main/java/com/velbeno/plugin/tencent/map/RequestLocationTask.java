/*
 * Passes location requests to an ILocationRequester and remembers the last callback it handed
 * over, so a new request first interrupts the old one, and stopLocation or interruptRequest act on
 * that callback. A non-zero status from MapLocationManager ends a request early.
 */
package com.velbeno.plugin.tencent.map;

import com.velbeno.utility.Log;

class RequestLocationTask implements IRequestLocationTask {

    private final ILocationRequester mRequester;
    private LocationCallback mCallback;

    RequestLocationTask(ILocationRequester requester) {
        mRequester = requester;
    }

    @Override
    public void requestLocation(LocationCallback callback, boolean once) {
        int errorCode = MapLocationManager.getInstance().checkStatus();
        if (errorCode != 0) {
            Log.w("LocationRequester", "请求定位失败，错误码: " + errorCode);
            if (callback != null) {
                callback.onLocateFailed(errorCode, "", "none");
            }
            return;
        }
        // The previous callback is interrupted before this task forgets it; mCallback then becomes
        // the new callback, even when that is null.
        if (mCallback != null) {
            mRequester.interruptRequest(mCallback);
        }
        mCallback = callback;
        mRequester.requestLocation(callback, once);
    }

    @Override
    public void requestLocation(LocationCallback callback) {
        // The once flag defaults to the requester's current request parameter.
        requestLocation(callback, mRequester.getRequestParam().isOnceLocation());
    }

    @Override
    public void stopLocation() {
        mRequester.stopLocation(mCallback);
    }

    @Override
    public boolean isRequesting() {
        return mRequester.isRequesting();
    }

    @Override
    public void interruptRequest() {
        mRequester.interruptRequest(mCallback);
    }
}
