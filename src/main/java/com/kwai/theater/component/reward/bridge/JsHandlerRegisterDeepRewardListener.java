/*
 * Bridge handler that pushes deep-reward data to the web page under the key
 * registerDeepRewardListener; setData narrows the parent's setter to DeepRewardData.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.DeepRewardData;

public class JsHandlerRegisterDeepRewardListener extends JsSendDataHandler {
    public void setData(DeepRewardData data) {
        super.setData(data);
    }

    @Override
    @NonNull
    public String getKey() {
        return "registerDeepRewardListener";
    }
}
