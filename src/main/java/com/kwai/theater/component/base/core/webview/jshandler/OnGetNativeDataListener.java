/*
 * Callback that receives a GetNativeDataHandler together with a string.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

public interface OnGetNativeDataListener {
    void onGetNativeData(GetNativeDataHandler getNativeDataHandler, String str);
}
