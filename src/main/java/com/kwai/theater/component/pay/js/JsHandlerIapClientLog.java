package com.kwai.theater.component.pay.js;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.TKKeyConstants;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.pay.slide.PayLogManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;

import org.json.JSONObject;

/**
 * Bridge handler for "iapClientLog": the pay panel's log events, reported through
 * {@link PayLogManager} for the episode the panel sells. {@code action} names the element the
 * log reports: "TUBE_PURCHASE_POPUP" (the panel shown), "TUBE_ALLOWANCE_POPUP" (the free-pass
 * popup shown), "TUBE_PURCHASE_BUTTON" (the buy button tapped) and "TUBE_PURCHASE_REASULT" (the
 * purchase ended, {@code isSuccess}, {@code orderId}); taps and results carry the commodity
 * ({@code comicCoinResId}) and its discount ({@code discountType}, {@code discountDesc}).
 * Other actions are not reported.
 */
public class JsHandlerIapClientLog implements JsHandler {

    private final DetailInfo mDetailInfo;
    private final TubeInfo mTubeInfo;
    private final TubeEpisode mTubeEpisode;
    private final PhotoInfo mPhotoInfo;

    public JsHandlerIapClientLog(DetailInfo detailInfo, TubeInfo tubeInfo, TubeEpisode tubeEpisode, PhotoInfo photoInfo) {
        mDetailInfo = detailInfo;
        mTubeInfo = tubeInfo;
        mTubeEpisode = tubeEpisode;
        mPhotoInfo = photoInfo;
    }

    @NonNull
    @Override
    public String getKey() {
        return TKKeyConstants.IAP_CLIENT_LOG;
    }

    @Override
    public void handleJsCall(String params, @NonNull JsCallback callback) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (Exception e) {
            return;
        }
        String tubeId = mTubeInfo != null ? mTubeInfo.tubeId : "";
        long photoId = mPhotoInfo != null ? CtPhotoInfoHelper.getPhotoId(mPhotoInfo) : 0;
        int episodeNum = mTubeEpisode != null ? mTubeEpisode.episodeNumber : 0;
        int commodityId = json.optInt("comicCoinResId");
        int discountType = json.optInt("discountType");
        String discountDesc = json.optString("discountDesc");
        switch (json.optString("action")) {
            case "TUBE_PURCHASE_POPUP":
                PayLogManager.logPayPanelShow(tubeId, photoId, episodeNum);
                break;
            case "TUBE_ALLOWANCE_POPUP":
                PayLogManager.logPopupShow(tubeId, photoId, episodeNum);
                break;
            case "TUBE_PURCHASE_BUTTON":
                PayLogManager.logPayBtnClick(mDetailInfo, tubeId, photoId, episodeNum, commodityId, discountType, discountDesc);
                break;
            case "TUBE_PURCHASE_REASULT":
                PayLogManager.logBuyResult(mDetailInfo, json.optBoolean("isSuccess"), tubeId, photoId, episodeNum, commodityId,
                        discountType, discountDesc, json.optString("orderId"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
    }
}
