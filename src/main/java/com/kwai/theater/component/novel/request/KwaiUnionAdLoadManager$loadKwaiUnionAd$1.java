/*
 * Receives the outcome of a union ad request and forwards it to the caller's listener through
 * Runnables posted to the UI thread. A success whose ad template list is empty is turned into an
 * ERROR_DATA_EMPTY error and sent down the same onError path, so the caller gets a single failure
 * callback for both cases. Each handler calls the base adapter's method first.
 */
package com.kwai.theater.component.novel.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KwaiUnionAdLoadManager$loadKwaiUnionAd$1 extends RequestListenerAdapter<AdRequest, AdResultData> {
    public final AdRequestListener<AdResultData> $listener;

    public KwaiUnionAdLoadManager$loadKwaiUnionAd$1(AdRequestListener<AdResultData> adRequestListener) {
        this.$listener = adRequestListener;
    }

    @Override
    public void onError(@NotNull AdRequest adRequest, int errorCode, @NotNull String errorMsg) {
        if (PatchProxy.applyVoidObjectIntObject(KwaiUnionAdLoadManager$loadKwaiUnionAd$1.class, "2", this, adRequest, errorCode, errorMsg)) {
            return;
        }
        Intrinsics.checkNotNullParameter(adRequest, "request");
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        super.onError(adRequest, errorCode, errorMsg);
        // Posting instead of calling the listener directly delivers the callback on the UI thread.
        Utils.postOnUiThread(new KwaiUnionAdLoadManager$loadKwaiUnionAd$1$onError$1(errorCode, errorMsg, this.$listener));
    }

    @Override
    public void onSuccess(@NotNull AdRequest adRequest, @NotNull AdResultData adResultData) {
        if (PatchProxy.applyVoidTwoRefs(adRequest, adResultData, this, KwaiUnionAdLoadManager$loadKwaiUnionAd$1.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(adRequest, "request");
        Intrinsics.checkNotNullParameter(adResultData, "adResultData");
        super.onSuccess(adRequest, adResultData);
        try {
            // When the list is empty, the code and message from ERROR_DATA_EMPTY go to this
            // class's own onError. That onError also calls super.onError, so the base adapter
            // receives both onSuccess and onError for this response.
            if (ObjectUtil.isEmpty(adResultData.getAdTemplateList())) {
                ErrorCode errorCode = ErrorCode.ERROR_DATA_EMPTY;
                int code = errorCode.errorCode;
                String msg = errorCode.msg;
                Intrinsics.checkNotNullExpressionValue(msg, "ERROR_DATA_EMPTY.msg");
                onError(adRequest, code, msg);
            } else {
                Utils.postOnUiThread(new KwaiUnionAdLoadManager$loadKwaiUnionAd$1$onSuccess$1(this.$listener, adResultData));
            }
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }
}
