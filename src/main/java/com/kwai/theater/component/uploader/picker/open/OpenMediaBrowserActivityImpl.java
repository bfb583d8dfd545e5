/*
 * Opens a full-screen browser over a list of preview media. launch registers this class as the
 * implementation behind the video preview proxy activity, packs the list and the starting page
 * into intent extras, and starts the proxy from the current activity. onCreate then inflates a
 * single-fragment layout, hands those same extras to an OpenMediaFragment and enters immersive
 * mode.
 */
package com.kwai.theater.component.uploader.picker.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.io.Serializable;
import java.util.List;

public class OpenMediaBrowserActivityImpl extends BaseKSFragmentActivity {
    /**
     * Extras keys: OpenMediaFragment reads the list under the same literal string and the index
     * through PAGE_INDEX, so a rename must keep both sides matched.
     */
    public static final String MEDIA_LIST = "mediaList";
    public static final String PAGE_INDEX = "pageIndex";

    /**
     * Maps the proxy activity class to this implementation in SDKProxy. Any Throwable from
     * registration is swallowed, so a failure leaves the mapping unset without crashing the
     * caller.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        if (PatchProxy.applyVoid(null, OpenMediaBrowserActivityImpl.class, "1")) {
            return;
        }
        try {
            SDKProxy.putComponentProxy(ProxyFragmentActivity.VideoPreviewActivityProxy.class, OpenMediaBrowserActivityImpl.class);
        } catch (Throwable th2) {
        }
    }

    public static void launch(List<PreviewMediaInfo> list, int pageIndex) {
        if (PatchProxy.applyVoidObjectInt(OpenMediaBrowserActivityImpl.class, "2", null, list, pageIndex)) {
            return;
        }
        // Starts from whatever activity ActivityContext reports as current. If there is none, or
        // it is destroyed, the launch is dropped without notice.
        Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (currentOptimizeActivity == null || currentOptimizeActivity.isDestroyed()) {
            return;
        }
        // init runs on every launch, so the proxy-to-implementation mapping is in place before the
        // intent is started.
        init();
        Intent intent = new Intent(currentOptimizeActivity, ProxyFragmentActivity.VideoPreviewActivityProxy.class);
        Bundle bundle = new Bundle();
        // The List is cast to Serializable, so the runtime list object must implement Serializable
        // or the cast throws ClassCastException.
        bundle.putSerializable(MEDIA_LIST, (Serializable) list);
        bundle.putInt(PAGE_INDEX, pageIndex);
        intent.putExtras(bundle);
        currentOptimizeActivity.startActivity(intent);
    }

    private void replaceFragment() {
        if (PatchProxy.applyVoid(this, OpenMediaBrowserActivityImpl.class, "5")) {
            return;
        }
        KSFragment openMediaFragment = new OpenMediaFragment();
        openMediaFragment.setArguments(getIntent().getExtras());
        // The fragment's arguments are this activity's own intent extras, so mediaList and
        // pageIndex arrive unchanged. commitAllowingStateLoss lets the transaction commit even
        // after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, openMediaFragment).commitAllowingStateLoss();
    }

    private void updateTheme() {
        if (PatchProxy.applyVoid(this, OpenMediaBrowserActivityImpl.class, "4")) {
            return;
        }
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    @Override
    public String getPageName() {
        return "OpenMediaBrowserActivityImpl";
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, OpenMediaBrowserActivityImpl.class, "3")) {
            return;
        }
        super.onCreate(bundle);
        // This layout must contain ksad_fragment_container, the view that replaceFragment targets,
        // which is why the layout is set before replaceFragment runs.
        setContentView(R.layout.activity_single_fragment);
        replaceFragment();
        updateTheme();
    }
}
