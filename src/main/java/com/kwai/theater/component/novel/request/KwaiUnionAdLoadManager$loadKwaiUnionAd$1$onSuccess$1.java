/*
 * A Runnable posted to the UI thread after a union ad request returns ad templates. doTask hands
 * the already checked AdResultData to the listener with no further processing.
 */
package com.kwai.theater.component.novel.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class KwaiUnionAdLoadManager$loadKwaiUnionAd$1$onSuccess$1 extends SafeRunnable {
    public final AdResultData $adResultData;
    public final AdRequestListener<AdResultData> $listener;

    public KwaiUnionAdLoadManager$loadKwaiUnionAd$1$onSuccess$1(AdRequestListener<AdResultData> adRequestListener, AdResultData adResultData) {
        this.$listener = adRequestListener;
        this.$adResultData = adResultData;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, KwaiUnionAdLoadManager$loadKwaiUnionAd$1$onSuccess$1.class, "1")) {
            return;
        }
        // The request listener builds this Runnable only after confirming that the template list
        // is non-empty.
        this.$listener.onSuccess(this.$adResultData);
    }
}
