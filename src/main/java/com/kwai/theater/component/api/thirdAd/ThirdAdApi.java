/*
 * Declares the component that sets up third-party ads from an Activity, through initWithActivity.
 */
package com.kwai.theater.component.api.thirdAd;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.components.Component;

public interface ThirdAdApi extends Component {

    /**
     * 广告初始化
     * @param activity 上下文
     */
    void initWithActivity(@NonNull Activity activity);
}
