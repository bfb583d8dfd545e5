/*
 * Sends an account info query and reports to the caller, on the UI thread, whether the reply is
 * valid or that the request failed. requestLoginInfo builds a KsInfoQueryRequest, parses the JSON
 * reply into a KsInfoQueryResponse and forwards the outcome through LoginInfoCallBack. No state is
 * kept between calls.
 */
package com.kwai.theater.component.login.auth;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.request.KsInfoQueryRequest;
import com.kwai.theater.component.base.request.KsInfoQueryResponse;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeAuthStatusRequestManager {

  private static final String TAG = "TubeAuthStatusRequestManager";

  /**
   * Each call sends a new request, and both callback paths go through Utils.postOnUiThread, so the
   * callback runs later and not inside this call.
   */
  public static void requestLoginInfo(final LoginInfoCallBack callBack) {
    new Networking<KsInfoQueryRequest, KsInfoQueryResponse>() {

      @Override
      @NonNull
      public KsInfoQueryRequest createRequest() {
        return new KsInfoQueryRequest();
      }

      @Override
      @NonNull
      public KsInfoQueryResponse parseData(final String responseString) throws JSONException {
        final JSONObject json = new JSONObject(responseString);
        final KsInfoQueryResponse response = new KsInfoQueryResponse();
        response.parseJson(json);
        return response;
      }
    }.request(new RequestListenerAdapter<KsInfoQueryRequest, KsInfoQueryResponse>() {
      @Override
      public void onError(
          @NonNull final KsInfoQueryRequest request, final int errorCode,
          final String errorMsg) {
        super.onError(request, errorCode, errorMsg);
        Logger.d(TAG, "requestLoginSuccess error");
        Utils.postOnUiThread(new SafeRunnable() {
          @Override
          public void doTask() {
            callBack.onError();
          }
        });
      }

      @Override
      public void onSuccess(
          @NonNull final KsInfoQueryRequest request, @NonNull final KsInfoQueryResponse response) {
        super.onSuccess(request, response);
        Logger.d(TAG, "requestLoginSuccess success");
        Utils.postOnUiThread(new SafeRunnable() {
          @Override
          public void doTask() {
            // isAuth is true exactly when the parsed response is not marked invalid.
            callBack.onSuccess(!response.isInValid());
          }
        });
      }
    });
  }

  /**
   * Separate from LoginAction.LoginInfoCallBack: success carries only a boolean, and onError
   * carries no error code or message.
   */
  public interface LoginInfoCallBack {
    void onSuccess(boolean isAuth);

    void onError();
  }
}
