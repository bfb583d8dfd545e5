package com.kwai.theater.comopnent.thirdad.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.thirdAd.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.service.SDKProxy;

/**
 * The plug-in side of the host's {@code CsjMerchantActivityProxy}: the CSJ merchant page,
 * {@link CsjMerchantFragment}.
 */
public class CsjMerchantActivity extends BaseKSFragmentActivity {

    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.CsjMerchantActivityProxy.class, CsjMerchantActivity.class);
    }

    public static void launch(Context context) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.CsjMerchantActivityProxy.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "CsjMerchantActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksad_fragment_container, new CsjMerchantFragment())
                .commitAllowingStateLoss();
    }
}
