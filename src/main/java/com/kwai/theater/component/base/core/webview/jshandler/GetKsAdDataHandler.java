/*
 * Serves the "getKsAdData" JS call with the card's ad data as JSON. handle branches on adType:
 * Kwai types (2, or any type AdMonitorHelper accepts), third-party types 3, 4 and 5, and
 * everything else. It checks that the matching info object exists, then wraps the AdResultData in
 * an AdDataResult. AdDataResult.toJson starts from the data's own JSON, adds a section for the ad
 * type, and adds a style block when a config flag is on.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.ad.union.monitor.model.AdMonitorHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetKsAdDataHandler implements JsBridgeHandler {

  public final WebCardInfo webViewContext;

  public GetKsAdDataHandler(WebCardInfo webViewContext) {
    this.webViewContext = webViewContext;
  }

  @Override
  @NonNull
  public String getKey() {
    return "getKsAdData";
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    // kwai广告
    if (webViewContext.getAdResultData().adType == 2 ||
        AdMonitorHelper.isKwaiAdType(webViewContext.getAdResultData().adType)) {
      if (webViewContext.getAdResultData().getKwaiAdInfo() == null) {
        callback.onError(-1, "native kwaiAdInfo is null");
        return;
      }
      callback.onSuccess(new AdDataResult(webViewContext.getAdResultData()));
      return;
    }

    // 第三方广告
    if (webViewContext.getAdResultData().adType == 5 ||
        webViewContext.getAdResultData().adType == 3 ||
        webViewContext.getAdResultData().adType == 4) {
      if (webViewContext.getAdResultData().getThirdAdInfo() == null) {
        callback.onError(-1, "native thirdAdInfo is null");
        return;
      }
      callback.onSuccess(new AdDataResult(webViewContext.getAdResultData()));
      return;
    }

    // Only the remaining types reach this emptiness check. The two branches above reply without
    // calling isAdResultDataEmpty.
    if (webViewContext.isAdResultDataEmpty()) {
      callback.onError(-1, "native adTemplate is null");
      return;
    }
    callback.onSuccess(new AdDataResult(webViewContext.getAdResultData()));

  }

  @Override
  public void onDestroy() {
  }

  /**
   * Serializer only, since parseJson is empty.
   */
  public final static class AdDataResult implements JsonSerializable {
    public AdResultData adResultData;

    public AdDataResult(AdResultData adResultData) {
      this.adResultData = adResultData;
    }

    @Override
    public JSONObject toJson() {
      // Null data, or data whose own toJson returns null, produces a null result.
      if (adResultData == null) {
        return null;
      }

      JSONObject ret = adResultData.toJson();
      if (ret == null) {
        return null;
      }
      if (adResultData.adType == 2 ||
          AdMonitorHelper.isKwaiAdType(adResultData.adType)) {
        // Any failure in this block leaves kwaiImpAdInfo out, but the rest of ret is still
        // returned.
        try {
          // If the original Kwai JSON string is present, it is re-parsed and sent as
          // kwaiImpAdInfo. Otherwise the ad info is serialized with toKwaiJson.
          if (!TextUtils.isEmpty(adResultData.getKwaiOriginalJson())) {
            JSONObject kwaiJson = new JSONObject(adResultData.getKwaiOriginalJson());
            // 避免photoId精度丢失
            if (kwaiJson.has("adBaseInfo")) {
              try {
                // photoId and llsid are stored back as text, so a long such as 1234567890123456789
                // becomes "1234567890123456789" and JS number parsing cannot round it. A missing
                // field becomes the text "null", because opt returns null and String.valueOf turns
                // that into "null".
                kwaiJson.getJSONObject("adBaseInfo").put("photoId",
                    String.valueOf(kwaiJson.getJSONObject("adBaseInfo").opt("photoId")));
                kwaiJson.getJSONObject("adBaseInfo").put("llsid",
                    String.valueOf(kwaiJson.getJSONObject("adBaseInfo").opt("llsid")));
                // discountFactor is copied from the parsed ad info into the Kwai JSON root. If any
                // of these edits throws, the error is swallowed and the partly edited object is
                // still attached below.
                kwaiJson.put("discountFactor", adResultData.mKwaiAdInfo.discountFactor);
              } catch (Throwable e) {
              }
            }
            JsonUtils.putJsonObject(ret, "kwaiImpAdInfo", kwaiJson);
          } else {
            JsonUtils.putJsonObject(ret, "kwaiImpAdInfo",
                adResultData.getKwaiAdInfo().toKwaiJson());
          }
        } catch (Throwable e) {
        }
      } else if (adResultData.adType == 1) {
        // Type 1 builds impAdInfo from every template. Each entry uses the template's original
        // JSON string when present, and falls back to toJson when that string is empty or fails to
        // parse, so one bad template does not drop the list.
        JSONArray jsonArray = new JSONArray();
        for (AdTemplate adTemplate : adResultData.getAdTemplateList()) {
          if (!TextUtils.isEmpty(adTemplate.mOriginJString)) {
            try {
              JSONObject jsonObject = new JSONObject(adTemplate.mOriginJString);
              jsonArray.put(jsonObject);
            } catch (JSONException e) {
              Logger.printStackTrace(e);
              jsonArray.put(adTemplate.toJson());
            }
          } else {
            jsonArray.put(adTemplate.toJson());
          }
        }
        JsonUtils.putJsonArray(ret, "impAdInfo", jsonArray);
        JsonUtils.putInt(ret, "adType", 1);
      } else {
        // Every other type copies adType and the third-party info object.
        JsonUtils.putInt(ret, "adType", adResultData.adType);
        JsonUtils.putObject(ret, "thirdAdInfo", adResultData.getThirdAdInfo());
      }

      // The style block is added only while the flag is on, so the value it carries is always
      // true.
      if (ConfigList.CF_ENABLE_COMMON_REWARD_STYLE.getValue()) {
        JSONObject adStyle = new JSONObject();
        JsonUtils.putBoolean(adStyle, "enableCommonRewardStyle",
            ConfigList.CF_ENABLE_COMMON_REWARD_STYLE.getValue());
        JsonUtils.putJsonObject(ret, "adStyleInfo", adStyle);
      }
      return ret;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
    }
  }
}
