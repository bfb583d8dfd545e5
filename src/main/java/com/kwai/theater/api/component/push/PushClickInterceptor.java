/*
 * Sends each push click that reaches this interceptor to PushServiceManager.interceptClick.
 * initService registers the single shared instance with KwaiPush.
 */
package com.kwai.theater.api.component.push;

import com.kwai.android.common.intercept.Chain;
import com.kwai.android.common.intercept.Interceptor;
import com.kwai.android.register.core.click.ClickChain;

public final class PushClickInterceptor implements Interceptor {
    public static final PushClickInterceptor instance = new PushClickInterceptor();

    @Override
    public void intercept(Chain chain) {
        // The cast assumes the chain passed to a click interceptor is a ClickChain; any other
        // Chain type throws here.
        PushServiceManager.interceptClick((ClickChain) chain);
    }

    @Override // com.kwai.android.common.intercept.Interceptor
    public int supportProcess() {
        return Interceptor.super.supportProcess();
    }
}
