/*
 * Passed to IHostBdAdService.addInitListener; it signals success with no data, or failure with a
 * code and a non-null message.
 */
package com.kwai.theater.api.host;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kwai.theater.api.core.constant.TargetApiVersion;

/**
 * 第三方SDK初始化监听类
 *
 */
@Keep
@TargetApiVersion(9)
public interface HostThirdAdSdkInitListener {

    void onInitSuccess();

    void onInitFailed(int code, @NonNull String msg);
}
