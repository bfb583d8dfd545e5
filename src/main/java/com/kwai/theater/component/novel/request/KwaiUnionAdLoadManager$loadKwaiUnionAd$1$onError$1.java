/*
 * A Runnable posted to the UI thread when a union ad request fails. It logs the error code and
 * message under the manager's tag, then passes both unchanged to the listener. The values are
 * fixed at construction, and SafeRunnable invokes doTask.
 */
package com.kwai.theater.component.novel.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.utils.SafeRunnable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

public final class KwaiUnionAdLoadManager$loadKwaiUnionAd$1$onError$1 extends SafeRunnable {
    public final int $errorCode;
    public final String $errorMsg;
    public final AdRequestListener<AdResultData> $listener;

    public KwaiUnionAdLoadManager$loadKwaiUnionAd$1$onError$1(int errorCode, String errorMsg, AdRequestListener<AdResultData> adRequestListener) {
        this.$errorCode = errorCode;
        this.$errorMsg = errorMsg;
        this.$listener = adRequestListener;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, KwaiUnionAdLoadManager$loadKwaiUnionAd$1$onError$1.class, "1")) {
            return;
        }
        String str = KwaiUnionAdLoadManager.INSTANCE.getTAG();
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // For example, code 2 with message none gives code:2__msg:none, which is logged as
        // onError:code:2__msg:none.
        String format = String.format("code:%s__msg:%s", Arrays.copyOf(new Object[]{Integer.valueOf(this.$errorCode), this.$errorMsg}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        Logger.d(str, "onError:" + format);
        // The listener receives the same code and message that were logged.
        this.$listener.onError(this.$errorCode, this.$errorMsg);
    }
}
