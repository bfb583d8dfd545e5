/*
 * Entry activity that the WeChat SDK opens to deliver requests and responses to this app. The
 * launch intent first goes to WXHandler, and then an IWXAPI parses it and calls back into onReq or
 * onResp. onResp broadcasts the result through WXHandler, passes it on to WithDrawHelper, and
 * always finishes the activity. Show-message requests open the URI carried in messageExt.
 */
package com.kwai.theater.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.sns.AppUtil;
import com.kwai.theater.sns.WXHandler;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbeno.gateway.pay.withdraw.WithDrawHelper;

import java.util.Iterator;

/**
 * @summary 微信 sdk 固定处理类
 */

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

  private static final String TAG = "WXEntry";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // When PatchProxy reports true, the rest of the method is skipped, including super.onCreate.
    if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, WXEntryActivity.class, "1")) {
      return;
    }
    super.onCreate(savedInstanceState);
    WXHandler.onCallFromWechat(getIntent());
    IWXAPI wxapi =
        WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
    // A false result means the intent was not a WeChat callback, so no onReq or onResp will arrive
    // to finish the activity.
    if (!wxapi.handleIntent(getIntent(), this)) {
      finish();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    if (PatchProxy.applyVoidOneRefs(intent, this, WXEntryActivity.class, "2")) {
      return;
    }
    super.onNewIntent(intent);
    // Unlike onCreate, a false result here leaves the activity open.
    WXAPIFactory.createWXAPI(getApplicationContext(),
            "YOUR_WECHAT_APP_ID",
            true)
        .handleIntent(
            intent,
            this);
  }

  /**
   * 来自微信的请求回调
   */
  @Override
  public void onReq(BaseReq baseReq) {
    if (PatchProxy.applyVoidOneRefs(baseReq, this, WXEntryActivity.class, "3")) {
      return;
    }
    // Any request type other than these two finishes the activity at once.
    switch (baseReq.getType()) {
      case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
        getMessageFromWx((GetMessageFromWX.Req) baseReq);
        break;
      case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        // A request of this type that is not a ShowMessageFromWX.Req reaches break without calling
        // finish.
        if (baseReq instanceof ShowMessageFromWX.Req) {
          showMessageFromWx((ShowMessageFromWX.Req) baseReq);
        }
        break;
      default:
        finish();
        break;
    }
  }

  /**
   * 来自微信的Resp回调
   */
  @Override
  public void onResp(BaseResp baseResp) {
    if (PatchProxy.applyVoidOneRefs(baseResp, this, WXEntryActivity.class, "6")) {
      return;
    }
    // The finally block finishes the activity even when the broadcast or the withdraw handler
    // throws.
    try {
      WXHandler.broadcast(baseResp);
      WithDrawHelper.onWechatResp(baseResp);
    } catch (Throwable e) {
      Logger.e(TAG, "error" + e.toString());
    } finally {
      finish();
    }
  }

  private void showMessageFromWx(ShowMessageFromWX.Req req) {
    if (PatchProxy.applyVoidOneRefs(req, this, WXEntryActivity.class, "4")) {
      return;
    }
    // messageExt is read as a URI and needs no other field.
    if (req != null && req.message != null && !TextUtils.isEmpty(req.message.messageExt)) {
      Uri uri = Uri.parse(req.message.messageExt);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // When an external activity can view the URI, it is started and the in-app load and statInfo
      // parsing are skipped.
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
        finish();
        return;
      }
      AppUtil.loadUrl(this, req.message.messageExt);

      // Each member of the statInfo JSON object is copied into the Bundle as a string, so
      // statInfo={"a":"1"} gives a="1". A nested value makes getAsString throw, which is logged,
      // and the remaining keys are skipped.
      String statInfo = uri.getQueryParameter("statInfo");
      if (!TextUtils.isEmpty(statInfo)) {
        Bundle extraParams = new Bundle();
        try {
          JsonParser parser = new JsonParser();
          JsonElement element = parser.parse(statInfo);

          if (element.isJsonObject()) {
            JsonObject jsonObj = element.getAsJsonObject();
            Iterator<String> it = jsonObj.keySet().iterator();
            while (it.hasNext()) {
              String key = it.next();
              extraParams.putString(key, jsonObj.get(key).getAsString());
            }
          }
        } catch (Exception e) {
          Logger.e(TAG, "error" + e.toString());
          e.printStackTrace();
        }
      }
    }
    finish();
  }

  private void getMessageFromWx(GetMessageFromWX.Req req) {
    if (PatchProxy.applyVoidOneRefs(req, this, WXEntryActivity.class, "5")) {
      return;
    }
    // The request is only logged, and no reply is sent to WeChat.
    Logger.d(TAG, "Get message from WX: " + req.toString());
    finish();
  }
}
