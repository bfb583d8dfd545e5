/*
 * Fetches login configuration for the current device and reports it to a LoginInfoCallBack on the
 * UI thread. requestLoginInfo builds a DeviceInfo and wraps it in a TubeLoginInfoRequest through
 * an anonymous Networking. That Networking's parseData fills a TubeLoginInfoResponse from the JSON
 * text. The adapter's callbacks log the outcome and post either onSuccess or onError. Nothing is
 * kept between calls, so each call issues a fresh request, and no handle is returned to cancel it.
 */
package com.kwai.theater.component.login.request;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeLoginInfoRequestManager {

  private final static String TAG = "TubeLoginRequestManager";
  public static void requestLoginInfo(final LoginInfoCallBack callBack) {
    // DeviceInfo is created once per call, before the request, and captured by createRequest.
    final DeviceInfo deviceInfo = DeviceInfo.create(false);
    final Networking<TubeLoginInfoRequest, TubeLoginInfoResponse> networking =
        new Networking<TubeLoginInfoRequest, TubeLoginInfoResponse>() {
          @NonNull
          @Override
          public TubeLoginInfoRequest createRequest() {
            return new TubeLoginInfoRequest(deviceInfo);
          }

          @NonNull
          @Override
          public TubeLoginInfoResponse parseData(final String data) throws JSONException {
            // Invalid JSON raises JSONException from parseData.
            final JSONObject resultJson = new JSONObject(data);
            TubeLoginInfoResponse tubeLoginInfoResponse = new TubeLoginInfoResponse();
            tubeLoginInfoResponse.parseJson(resultJson);
            return tubeLoginInfoResponse;
          }
        };
    networking.request(new RequestListenerAdapter<TubeLoginInfoRequest, TubeLoginInfoResponse>() {
      @Override
      public void onError(@NonNull TubeLoginInfoRequest request, int errorCode, String errorMsg) {
        super.onError(request, errorCode, errorMsg);
        // Both outcomes log under TAG; the error log includes neither errorCode nor errorMsg.
        Logger.d(TAG, "requestLoginSuccess error");
        Utils.postOnUiThread(new SafeRunnable() {
          @Override
          public void doTask() {
            // The error callback takes no arguments, so the code and message go no further than
            // this adapter.
            callBack.onError();
          }
        });
      }

      @Override
      public void onSuccess(@NonNull TubeLoginInfoRequest request, @NonNull TubeLoginInfoResponse response) {
        super.onSuccess(request, response);
        Logger.d(TAG, "requestLoginSuccess" + " success");
        Utils.postOnUiThread(new SafeRunnable() {
          @Override
          public void doTask() {
            // Only loginInfo.enableOnlyPhoneLogin reaches the caller. The rest of the response is discarded.
            callBack.onSuccess(response.loginInfo.enableOnlyPhoneLogin);
          }
        });
      }
    });
  }

  /**
   * onSuccess receives a single boolean and onError nothing; both are invoked from runnables
   * posted to the UI thread.
   */
  public interface LoginInfoCallBack{
    void onSuccess(boolean result);

    void onError();
  }

}
