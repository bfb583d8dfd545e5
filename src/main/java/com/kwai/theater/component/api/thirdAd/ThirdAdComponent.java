/*
 * Component interface that opens a third-party ad SDK's merchant center page on top of a given,
 * non-null Activity.
 */
package com.kwai.theater.component.api.thirdAd;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.components.Components;

public interface ThirdAdComponent extends Components {

    /**
     * 第三方广告sdk的商户中心页面。
     *
     * @param activity Activity
     */
    void openCsjMerchantActivity(@NonNull Activity activity);
}
