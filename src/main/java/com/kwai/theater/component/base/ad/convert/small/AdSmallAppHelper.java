package com.kwai.theater.component.base.ad.convert.small;

import android.text.TextUtils;

import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.core.download.helper.SmallAppJumpHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;

/**
 * Opens the WeChat mini program of a clicked ad: the program and path set on the config, else the
 * ad's own, through the app's WeChat app id ({@link SmallAppJumpHelper#launchMiniProgram}).
 */
public class AdSmallAppHelper {

    /** 1 when WeChat was asked to open the program, 0 when WeChat is not installed, -1 otherwise. */
    public static int handleJumpToSmallApp(AdConvertConfig convertConfig) {
        String originId = !TextUtils.isEmpty(convertConfig.wxSmallAppOriginId)
                ? convertConfig.wxSmallAppOriginId : AdInfo2Helper.getWXSmallAppOriginId(convertConfig.adInfo);
        String path = !TextUtils.isEmpty(convertConfig.wxSmallAppPath)
                ? convertConfig.wxSmallAppPath : AdInfo2Helper.getWXSmallAppPath(convertConfig.adInfo);
        return SmallAppJumpHelper.launchMiniProgram(convertConfig.context, AppEnv.WX_APP_ID, originId, path);
    }
}
