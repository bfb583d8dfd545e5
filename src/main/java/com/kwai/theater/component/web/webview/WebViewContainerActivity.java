/*
 * Shows a web page full-screen. launch registers this class with SDKProxy for the proxy activity
 * class, then starts an intent that carries a WebViewContainerParam. onCreate reads that param
 * back and finishes at once if it is missing. Otherwise it inflates a single-container layout,
 * places a WebViewContainerFragment built from the same param and turns on immersive mode. The
 * param is the only state and also supplies the page name.
 */
package com.kwai.theater.component.web.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.web.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.utils.AndroidBug5497Workaround;

import java.io.Serializable;

public class WebViewContainerActivity extends BaseKSFragmentActivity {
    public static final String TAG = "WebViewContainerActivity";

    /**
     * Set only by handleIntent; stays null when the extra is missing or of another type.
     */
    private WebViewContainerParam mParam;

    /**
     * Returns true only when the intent extra is a WebViewContainerParam; a null extra fails the
     * instanceof test, so mParam stays null and onCreate finishes the activity.
     */
    private boolean handleIntent() {
        // As in each method here, a PatchProxy result other than PatchProxyResult.class is
        // returned in place of running the body.
        Object result = PatchProxy.apply(this, WebViewContainerActivity.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Serializable paramSerializable = getIntent().getSerializableExtra("KEY_WEBVIEW_CONTAINER_PARAM");
        if (paramSerializable instanceof WebViewContainerParam) {
            this.mParam = (WebViewContainerParam) paramSerializable;
        }
        return this.mParam != null;
    }

    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        if (PatchProxy.applyVoid(null, WebViewContainerActivity.class, "1")) {
            return;
        }
        SDKProxy.putComponentProxy(ProxyFragmentActivity.WebViewContainerActivity.class, WebViewContainerActivity.class);
    }

    public static void launch(Context context, WebViewContainerParam param) {
        if (PatchProxy.applyVoidTwoRefs(context, param, null, WebViewContainerActivity.class, "2")) {
            return;
        }
        // Registers the mapping first, so it exists before the intent that names the proxy class
        // is started.
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.WebViewContainerActivity.class);
        // The key must match the one read by handleIntent and by the fragment.
        intent.putExtra("KEY_WEBVIEW_CONTAINER_PARAM", param);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    private void replaceFragment() {
        if (PatchProxy.applyVoid(this, WebViewContainerActivity.class, "6")) {
            return;
        }
        KSFragment fragment = WebViewContainerFragment.newInstance(this.mParam);
        KSFragmentManager supportFragmentManager = getSupportFragmentManager();
        KSFragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Must run after setContentView, because R.id.ksad_fragment_container is found in that
        // layout; the fragment receives the same param object.
        transaction.replace(R.id.ksad_fragment_container, fragment).commitAllowingStateLoss();
    }

    private void updateTheme() {
        if (PatchProxy.applyVoid(this, WebViewContainerActivity.class, "4")) {
            return;
        }
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    @Override
    public String getPageName() {
        if (this.mParam != null) {
            return this.mParam.pageName;
        }
        // Empty when no valid param was read, for example when the intent carried no extra.
        return "";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, WebViewContainerActivity.class, "8")) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, WebViewContainerActivity.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
        boolean handle = handleIntent();
        if (!handle) {
            // The return stops the method here, so no layout or fragment is set up without a
            // param.
            finish();
            return;
        }
        // The layout must exist before replaceFragment adds the fragment to its container.
        setContentView(R.layout.activity_single_fragment);
        replaceFragment();
        updateTheme();
        // A failure here is only logged, so the fragment already placed stays on screen.
        try {
            AndroidBug5497Workaround.assistActivity(getActivity());
        } catch (Exception e) {
            Logger.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, WebViewContainerActivity.class, "5")) {
            return;
        }
        super.onDestroy();
    }
}
