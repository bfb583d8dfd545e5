/*
 * Declares the bridge calls a web page can make under the "social" namespace. followUser answers
 * with a JsFollowRequestResult, and setFollowActivityId answers with a plain object. The strings
 * in @Bridge are the method names the page uses, and @Param marks the parameter object of each
 * call.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.social;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.Callback;
import com.kwai.bridge.context.BridgeContext;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;
import com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean.JsFollowActivityIdParams;
import com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean.JsFollowRequestParams;
import com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean.JsFollowRequestResult;

public interface SocialBridgeModule extends BridgeModule {

    /**
     * This is the value that SocialNameSpace returns for any module.
     */
    String NAME_SPACE = "social";

    /**
     * 关注
     *
     * @param activity 处理弹窗等UI相关的可以通过获取Activity
     */
    @Bridge("followUser")
    void followUser(BridgeContext context, Activity activity, @Param JsFollowRequestParams paramsForHybrid, Callback<JsFollowRequestResult> callback);

    /**
     * 设置活动id
     *
     * @param activity 处理UI相关的可以通过获取Activity
     */
    @Bridge("setFollowActivityId")
    void setFollowActivityId(Activity activity, @Param JsFollowActivityIdParams params, Callback<Object> callback);

    /**
     * Implementations return NAME_SPACE through SocialNameSpace.resolveNameSpace.
     */
    @NonNull
    @Override
    String getNameSpace();
}
