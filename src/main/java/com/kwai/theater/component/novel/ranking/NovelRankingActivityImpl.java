/*
 * Hosts the novel ranking screen behind a proxy activity. init registers this class as the
 * implementation for that proxy. launch checks the gender, then starts the proxy with the gender
 * in its extras. onCreate inflates the layout, places a ranking host fragment built from that
 * gender in the container, and turns on immersive mode. Because launch calls init itself, callers
 * do not need to register first.
 */
package com.kwai.theater.component.novel.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

/**
 * Ranking screen hosted through the proxy activity; the chosen gender is passed in the intent
 * extras.
 */
public class NovelRankingActivityImpl extends BaseKSFragmentActivity {
    /**
     * Called by the SDKProxy initializer named in the annotation, and also by launch.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        if (PatchProxy.applyVoid(null, NovelRankingActivityImpl.class, "1")) {
            return;
        }
        SDKProxy.putComponentProxy(ProxyFragmentActivity.NovelRankingActivityProxy.class,
                NovelRankingActivityImpl.class);
    }

    /**
     * Gender travels in the intent, so each launch keeps its own.
     */
    public static void launch(Context context, int gender) {
        if (PatchProxy.applyVoidObjectInt(NovelRankingActivityImpl.class, "2", null, context, gender)) {
            return;
        }
        // only gender values 1 and 2 are accepted
        if (gender != 1 && gender != 2) {
            return;
        }
        // Registering here, before startActivity, means launch does not depend on the SDK-side
        // init having already run.
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.NovelRankingActivityProxy.class);
        // The context may not be an Activity (for example the application context), and starting
        // an activity from such a context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, NovelRankingActivityImpl.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before replaceFragment, which puts the host fragment into
        // ksad_fragment_container from this layout.
        setContentView(R.layout.novel_home_activity);
        replaceFragment();
        updateTheme();
    }

    @Override
    public String getPageName() {
        return "NovelRankingActivityImpl";
    }

    private void updateTheme() {
        if (PatchProxy.applyVoid(this, NovelRankingActivityImpl.class, "4")) {
            return;
        }
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    private void replaceFragment() {
        if (PatchProxy.applyVoid(this, NovelRankingActivityImpl.class, "5")) {
            return;
        }
        // Reads the gender from the launch intent, which survives process recreation; launch is the
        // only starter and always puts it.
        int gender = getActivity().getIntent().getIntExtra("gender", 0);
        NovelRankingHostFragment mHostFragment = NovelRankingHostFragment.newInstance(gender, 0);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, mHostFragment).commitAllowingStateLoss();
    }
}
