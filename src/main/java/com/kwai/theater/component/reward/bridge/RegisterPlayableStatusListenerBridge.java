/*
 * Relays playable status changes from the presenter's PlayableStatusManager to the page under the
 * "registerPlayableStatusListener" key. The constructor subscribes this bridge to the manager, and
 * each JsResult the manager reports is forwarded through notifyListener. onDestroy unsubscribes,
 * so the manager stops calling a destroyed bridge.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.playable.PlayableStatusManager;
import com.kwai.theater.component.base.core.webview.jshandler.PlayableStatusJsHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge;
import com.kwai.theater.component.reward.reward.RewardPresenter;

public class RegisterPlayableStatusListenerBridge extends ZalnedexBridge implements PlayableStatusJsHandler.PlayableStatusListener {
    /**
     * Null when the presenter had no manager; the bridge then never receives status changes.
     */
    @Nullable
    public PlayableStatusManager playable;

    public RegisterPlayableStatusListenerBridge(RewardPresenter rewardPresenter) {
        // The presenter is dereferenced here, so it must not be null.
        PlayableStatusManager playableStatusManager = rewardPresenter.playableStatusManager;
        this.playable = playableStatusManager;
        if (playableStatusManager != null) {
            playableStatusManager.addListener(this);
        }
    }

    @Override // com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge, com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        // The base teardown runs first, then the bridge unsubscribes; clearing the field makes a
        // second onDestroy skip the manager.
        super.onDestroy();
        PlayableStatusManager playableStatusManager = this.playable;
        if (playableStatusManager != null) {
            playableStatusManager.removeListener(this);
            this.playable = null;
        }
    }

    @Override // com.kwai.theater.component.base.core.webview.jshandler.PlayableStatusJsHandler.PlayableStatusListener
    public void onPlayableStatusChanged(PlayableStatusJsHandler.JsResult jsResult) {
        notifyListener(jsResult);
    }

    @Override // com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge, com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "registerPlayableStatusListener";
    }
}
