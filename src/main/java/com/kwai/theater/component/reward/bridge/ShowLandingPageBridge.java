/*
 * Handles the page's "showLandingPage" call by parsing an offlineEnabled flag and opening a page.
 * When the flag is true it calls RewardPagePresenter.openPage with the presenter; otherwise it
 * calls OfflinePageHelper.open with the context and ad template. The context, the presenter and
 * the presenter's ad template are held strongly from construction until onDestroy clears all
 * three.
 */
package com.kwai.theater.component.reward.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.offline.page.OfflinePageHelper;
import com.kwai.theater.component.reward.reward.RewardPresenter;
import com.kwai.theater.component.reward.reward.presenter.RewardPagePresenter;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import org.json.JSONObject;

public class ShowLandingPageBridge implements JsHandler {
    public AdTemplate adTemplate;
    public Context context;
    public RewardPresenter presenter;

    @KsJson
    public static class LandingPageParams extends JsonModel {
        public boolean offlineEnabled;
    }

    /**
     * rewardPresenter is dereferenced here, so it must not be null.
     */
    public ShowLandingPageBridge(Context context, RewardPresenter rewardPresenter) {
        this.context = context;
        // The template reference is taken once, so a later reassignment of the presenter's
        // adTemplate field is not seen by this bridge.
        this.adTemplate = rewardPresenter.adTemplate;
        this.presenter = rewardPresenter;
    }

    public final void openLandingPage(LandingPageParams landingPageParams) {
        // The flag picks the opener exactly as written: true goes to RewardPagePresenter and false
        // goes to OfflinePageHelper.
        if (landingPageParams.offlineEnabled) {
            RewardPagePresenter.openPage(this.presenter);
        } else {
            OfflinePageHelper.open(this.context, this.adTemplate);
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "showLandingPage";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handle(String str, @NonNull JsCallback jsCallback) {
        // Malformed JSON and any failure while opening are logged, and no page is opened.
        try {
            JSONObject jsonObject = new JSONObject(str);
            LandingPageParams landingPageParams = new LandingPageParams();
            landingPageParams.parseJson(jsonObject);
            openLandingPage(landingPageParams);
        } catch (Exception e) {
            TheaterLogger.logStackTrace(e);
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        // Dropping these references stops the bridge from retaining the presenter, its context and
        // its ad after teardown.
        this.presenter = null;
        this.context = null;
        this.adTemplate = null;
    }
}
