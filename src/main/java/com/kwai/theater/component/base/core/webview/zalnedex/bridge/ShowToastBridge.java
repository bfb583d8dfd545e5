/*
 * Parses the "showToast" request into AddressData and passes it to a ToastListener set through
 * setListener. No reply is sent to the page.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.AddressData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowToastBridge implements JsBridgeHandler {

    public ToastListener listener;

    public ShowToastBridge() {
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        // Without a listener the data is not parsed at all, so malformed JSON goes unnoticed.
        if (listener != null) {
            AddressData addressData = new AddressData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                addressData.parseJson(jsonObject);
                listener.onToastRequested(addressData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the listener makes later calls do nothing until setListener is called again.
        listener = null;
    }

    @NonNull
    @Override
    public String getKey() {
        return "showToast";
    }

    /**
     * May be set or replaced at any time; the next call uses the current listener.
     */
    public void setListener(ToastListener listener) {
        this.listener = listener;
    }

    public interface ToastListener {
        void onToastRequested(AddressData addressData);
    }
}
