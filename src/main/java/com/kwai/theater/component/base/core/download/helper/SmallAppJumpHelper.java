package com.kwai.theater.component.base.core.download.helper;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens the WeChat mini program of an ad: the program's origin id and path, through the media's
 * WeChat app id.
 */
public class SmallAppJumpHelper {
    private static final String TAG = "SmallAppJumpHelper";

    public static boolean isSmallAppJumpAd(AdInfo adInfo) {
        return !TextUtils.isEmpty(AdInfoHelper.getOriginId(adInfo))
                && !TextUtils.isEmpty(AdInfoHelper.getMediaSmallAppId(adInfo));
    }

    /** 1 when WeChat was asked to open the program, 0 when WeChat is not installed, -1 otherwise. */
    public static int handleJumpToSmallAppWithAdTemplate(Context context, AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if (context == null || !isSmallAppJumpAd(adInfo)) {
            return -1;
        }
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, AdInfoHelper.getMediaSmallAppId(adInfo));
            if (!api.isWXAppInstalled()) {
                return 0;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = AdInfoHelper.getOriginId(adInfo);
            req.path = AdInfoHelper.getSmallAppJumpUrl(adInfo);
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            return api.sendReq(req) ? 1 : -1;
        } catch (Throwable throwable) {
            Logger.e(TAG, "open mini program failed", throwable);
            return -1;
        }
    }
}
