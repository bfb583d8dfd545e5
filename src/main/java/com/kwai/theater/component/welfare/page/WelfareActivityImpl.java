/*
 * Registers itself with SDKProxy as the implementation behind WelfareActivityProxy and hosts a
 * single WelfareFragment. launch registers first and then starts the proxy activity with three
 * extras. onCreate turns on immersive mode, inflates a one-container layout and puts in a fragment
 * built from those extras.
 */
package com.kwai.theater.component.welfare.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

public class WelfareActivityImpl extends BaseKSFragmentActivity {
    /**
     * Intent extra keys written by launch and read back by replaceFragment.
     */
    public static String IS_TASK_FINISHED = "isTaskFinished";

    public static String IS_FROM_EPISODE_SLIDE = "isFromEpisodeSlide";
    public static String OPEN_SOURCE = "openSource";

    /**
     * Called from SDKProxy, as the annotation declares; it maps the proxy activity class to this
     * implementation.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        if (PatchProxy.applyVoid(null,
                WelfareActivityImpl.class, "1")) {
            return;
        }
        SDKProxy.putComponentProxy(ProxyFragmentActivity.WelfareActivityProxy.class, WelfareActivityImpl.class);
    }

    public static void launch(Context context, boolean isFromEpisodeSlide, String openSource, boolean isTaskFinished) {
        if (PatchProxy.isSupport(WelfareActivityImpl.class)
                && PatchProxy.applyVoidFourRefs(context, isFromEpisodeSlide, openSource, isTaskFinished, null,
                WelfareActivityImpl.class,
                "2")) {
            return;
        }
        // Registers the mapping first, so the proxy can resolve this class even if SDKProxy has
        // not yet called init.
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.WelfareActivityProxy.class);
        // NEW_TASK lets context be a non-Activity context, which Android requires when
        // startActivity is called from outside an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IS_FROM_EPISODE_SLIDE, isFromEpisodeSlide);
        intent.putExtra(OPEN_SOURCE, openSource);
        intent.putExtra(IS_TASK_FINISHED, isTaskFinished);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, WelfareActivityImpl.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);

        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
        setContentView(R.layout.activity_single_fragment);

        replaceFragment();
    }

    private void replaceFragment() {
        if (PatchProxy.applyVoid(this,
                WelfareActivityImpl.class, "4")) {
            return;
        }
        // isFromHomeTab is always false from this activity; missing extras read as false, and
        // openSource reads as null.
        WelfareFragment welfareFragment = WelfareFragment.newInstance(false,
                getIntent().getBooleanExtra(IS_FROM_EPISODE_SLIDE, false),
                getIntent().getStringExtra(OPEN_SOURCE),
                getIntent().getBooleanExtra(IS_TASK_FINISHED, false));
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, welfareFragment).commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        return "WelfareActivityImpl";
    }
}
