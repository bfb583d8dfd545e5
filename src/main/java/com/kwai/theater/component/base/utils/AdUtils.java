/*
 * Static entry points that parse a JSON string into AdUtilInfo and turn it into ad logging or
 * click handling. adLogReport builds AdLogMetaData for the given action type and sends it through
 * AdPbReportManager. convert either logs an item click or hands the ad to AdConvertHelper. Both
 * read optional fields from a nested payload JSON string and fall back to empty or zero defaults
 * when it is missing or malformed. Any other Throwable is reported to ServiceProvider instead of
 * being thrown.
 */
package com.kwai.theater.component.base.utils;

import android.text.TextUtils;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.core.AdConvertListener;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.json.JSONObject;

public class AdUtils {

    /**
     * Invalid JSON throws in the JSONObject constructor and lands in the outer catch, so nothing
     * is logged.
     */
    public static void adLogReport(String jsonData) {
        if (PatchProxy.applyVoidOneRefs(jsonData, null, AdUtils.class, "1")) {
            return;
        }
        try {
            final AdUtilInfo info = new AdUtilInfo();
            info.parseJson(new JSONObject(jsonData));
            String clientExtData = "";
            int elementType = 0;
            String nature_photo_id = "";
            int businessSceneType = 0;
            int retain_code_type = 0;
            String extData = "";
            try {
                // A null or non-object payload throws here, leaving every default in place.
                // Missing keys give an empty string from optString and 0 from optInt.
                JSONObject jsonObject = new JSONObject(info.payload);
                clientExtData = jsonObject.optString("clientExtData");
                elementType = jsonObject.optInt("elementType");
                nature_photo_id = jsonObject.optString("nature_photo_id");
                businessSceneType = jsonObject.optInt("businessSceneType");
                retain_code_type = jsonObject.optInt("retain_code_type");
                extData = jsonObject.optString("extData");
            } catch (Throwable th) {
                // payload 解析失败时使用默认值
            }
            // Action type 1 sends enter action "7" plus the three string fields; elementType,
            // businessSceneType and retain_code_type are parsed but not sent in this branch.
            if (info.actionType == 1) {
                AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(info.kwaiAdInfo, info.actionType)
                        .setEnterAction("7")
                        .setNaturePhotoId(TextUtils.isEmpty(nature_photo_id) ? "" : nature_photo_id)
                        .setClientExtData(TextUtils.isEmpty(clientExtData) ? "" : clientExtData)
                        .setExtData(TextUtils.isEmpty(extData) ? "" : extData));
            } else {
                // Every other action type sends the three numeric fields instead of an enter
                // action.
                AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(info.kwaiAdInfo, info.actionType)
                        .setElementType(elementType)
                        .setBusinessSceneType(businessSceneType)
                        .setRetainCodeType(retain_code_type)
                        .setNaturePhotoId(TextUtils.isEmpty(nature_photo_id) ? "" : nature_photo_id)
                        .setClientExtData(TextUtils.isEmpty(clientExtData) ? "" : clientExtData)
                        .setExtData(TextUtils.isEmpty(extData) ? "" : extData));
            }
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Same input shape as adLogReport; returns silently without any report when kwaiAdInfo is
     * absent.
     */
    public static void convert(String jsonData) {
        if (PatchProxy.applyVoidOneRefs(jsonData, null, AdUtils.class, "2")) {
            return;
        }
        try {
            final AdUtilInfo info = new AdUtilInfo();
            info.parseJson(new JSONObject(jsonData));
            KwaiAdInfo kwaiAdInfo = info.kwaiAdInfo;
            if (kwaiAdInfo == null) {
                return;
            }
            String clientExtData = "";
            String nature_photo_id = "";
            String extData = "";
            try {
                JSONObject jsonObject = new JSONObject(info.payload);
                clientExtData = jsonObject.optString("clientExtData");
                // Reads "naturePhotoId", whereas adLogReport reads "nature_photo_id", so one
                // payload may fill this field in only one of the two methods.
                nature_photo_id = jsonObject.optString("naturePhotoId");
                extData = jsonObject.optString("extData");
            } catch (Throwable th) {
                // payload 解析失败时使用默认值
            }
            // When true, only the item-click log is sent and no conversion runs. itemClickAction
            // is used only here, and shopItemId only in the conversion branch.
            if (info.isOnlyClickReport) {
                AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdItemClick(kwaiAdInfo)
                        .setItemClickType(info.itemClickType)
                        .setNaturePhotoId(nature_photo_id)
                        .setClientExtData(clientExtData)
                        .setItemClickAction(info.itemClickAction)
                        .setExtData(extData));
                return;
            }
            // clientExtData becomes the report ext data; extData is parsed but not passed on in
            // this branch.
            AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(ServiceProvider.getContext())
                    .setItemClickType(info.itemClickType)
                    .setNaturePhotoId(nature_photo_id)
                    .setReportExtData(TextUtils.isEmpty(clientExtData) ? "" : clientExtData)
                    .setAdInfo(kwaiAdInfo)
                    .setShopItemId(info.shopItemId)
                    .setAdConvertListener(new AdConvertListener() {
                        @Override
                        public void onAdClickConvert(KwaiAdInfo adInfo) {
                        }
                    }));
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Fields that parseJson leaves unset keep Java defaults: 0, false or null.
     */
    @KsJson
    public static class AdUtilInfo extends BaseJsonParse {
        public int adType;
        public KwaiAdInfo kwaiAdInfo;
        public String payload;
        public boolean isOnlyClickReport;
        public int itemClickType;
        public int itemClickAction;
        public String shopItemId;
        public int actionType;
    }
}
