/*
 * Bridge handler that tells the web page, under registerNeoStatusListener, whether an extra reward
 * is being shown.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.framework.core.json.BaseJsonParse;

public class RegisterNeoStatusListener extends JsSendDataHandler {
    @KsJson
    public static class NeoStatus extends BaseJsonParse {
        public int status;
    }

    public void updateRewardStatus(boolean isShowExtraReward) {
        NeoStatus neoStatus = new NeoStatus();
        // The flag is sent as an int: true becomes 1 and false becomes 0.
        neoStatus.status = isShowExtraReward ? 1 : 0;
        setData(neoStatus);
    }

    @Override
    @NonNull
    public String getKey() {
        return "registerNeoStatusListener";
    }
}
