/*
 * Shows a toast the page asks for, using the AddressData model's fields as toast parameters.
 * province selects the toast style, and the other fields carry its content. A non-empty province
 * leads to an icon toast or to nothing. Otherwise a plain toast shows name when it is non-empty.
 * Errors are logged, and no callback result is sent.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.AddressData;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.StringUtils2;

import org.json.JSONObject;

public class ShowTubeToastHandler implements JsBridgeHandler {

  @NonNull
  @Override
  public String getKey() {
    return "showTubeToast";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    try {
      JSONObject jsonObject = new JSONObject(data);
      AddressData addressData = new AddressData();
      addressData.parseJson(jsonObject);
      // Any non-empty province ends the call here, including an unknown value, which shows
      // nothing.
      if (!StringUtils2.isEmpty(addressData.province)) {
        switch (addressData.province) {
          case "toast_with_single_icon":
            // The single-icon toast takes city and name; the top-icon toast also takes district,
            // detail and phone.
            ToastUtils.showSingleIconToast(addressData.city, addressData.name);
            break;
          case "toast_with_top_icon":
            ToastUtils.showTopIconToast(addressData.city, addressData.name, addressData.district,
                addressData.detail, addressData.phone);
            break;
          default:
            break;
        }
        return;
      }

      // A plain toast needs a non-empty name, so an empty name shows nothing.
      if (StringUtils2.isEmpty(addressData.name)) {
        return;
      }
      ToastUtils.showToast(addressData.name);
    } catch (Exception e) {
      Logger2.logError("JsHandlerShowTubeToast", e.getMessage());
    }
  }

  @Override
  public void onDestroy() {

  }
}
