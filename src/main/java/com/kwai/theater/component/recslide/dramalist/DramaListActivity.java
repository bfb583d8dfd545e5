/*
 * Hosts the drama list screen. launch() puts a SlideHomeParam into an Intent and starts it through
 * a proxy fragment activity that init() maps to this class, and onCreate() reads the parameter
 * back, styles the window and places a DramaListSlideHomeFragment in the container. A missing or
 * unreadable parameter finishes the activity, while a non-positive drama list id is reported as a
 * commercial error log event instead of showing the list. Back presses go to the fragment first,
 * and onDestroy calls asyncRemoveIfNecessary on VideoResumeManager.
 */
package com.kwai.theater.component.recslide.dramalist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.io.Serializable;

/**
 * 短剧合集Activity
 */
public class DramaListActivity extends BaseKSFragmentActivity {

    private static final String TAG = "DramaListActivity";
    private SlideHomeParam mDetailParam;
    private DramaListSlideHomeFragment mHomeFragment;

    // 处理 Intent 获取 detailParam
    private boolean handleIntent() {
        Object result = PatchProxy.apply(this, DramaListActivity.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        try {
            // Returns true only when the extra is a SlideHomeParam; an absent extra or one of
            // another type falls through to false.
            final Serializable serializableExtra = getIntent().getSerializableExtra("KEY_SLIDE_PARAM");
            if (serializableExtra instanceof SlideHomeParam) {
                mDetailParam = (SlideHomeParam) serializableExtra;
                return true;
            }
        } catch (Throwable tr) {
            // If reading the extra throws, the extra is removed from the Intent before the trace
            // is logged and false is returned, and any error from that removal is ignored.
            try {
                getIntent().removeExtra("KEY_SLIDE_PARAM");
            } catch (Throwable ignored) {
            }
            Logger.printStackTrace(tr);
        }

        return false;
    }

    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        if (PatchProxy.applyVoid(null, DramaListActivity.class, "1")) {
            return;
        }
        // Registers this class as the implementation behind FragmentActivity9, the class that
        // launch() targets in its Intent.
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity9.class, DramaListActivity.class);
    }

    public static void launch(Activity activity, SlideHomeParam detailParam) {
        if (PatchProxy.applyVoidTwoRefs(activity, detailParam, null, DramaListActivity.class, "2")) {
            return;
        }

        if (detailParam == null) {
            return;
        }

        // The start time uses elapsedRealtime, a monotonic clock since boot, so it is unaffected
        // by wall-clock changes.
        detailParam.setStartTime(SystemClock.elapsedRealtime());
        // init() runs before the Intent is started, so the proxy class is mapped to this activity
        // before the activity is created.
        init();
        final Intent intent = new Intent(activity, ProxyFragmentActivity.FragmentActivity9.class);
        intent.putExtra("KEY_SLIDE_PARAM", detailParam);
        activity.startActivity(intent);
    }

    private void report() {
        if (PatchProxy.applyVoid(this, DramaListActivity.class, "7")) {
            return;
        }

        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0)
                    .setBusinessType(BusinessType.OTHER)
                    .setEventId("DRAMA_LIST_LAUNCH_WITHOUT_ID")
                    .setReportMsg(new DramaListMonitorInfo()
                            .setDramaListId(mDetailParam.dramaListId)));
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, DramaListActivity.class, "6")) {
            return;
        }
        // The fragment may consume the back press; the activity's default handling runs only when
        // the fragment returns false.
        if (mHomeFragment != null && mHomeFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, DramaListActivity.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (!handleIntent()) {
            finish();
            return;
        }
        // A non-positive id is reported, and onCreate then returns without setting a content view
        // or adding the fragment; the activity is not finished here.
        if (mDetailParam.dramaListId <= 0) {
            report();
            return;
        }

        // setNavigationBarColor exists from API 21 onward; the colour is opaque black in ARGB.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(0xFF000000);
        }

        setContentView(R.layout.drama_list_activity);
        StatusBarUtils.makeStatusBarTransparent(getActivity());
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, false);
        mHomeFragment = DramaListSlideHomeFragment.newInstance(mDetailParam);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // where commit() would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, mHomeFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, DramaListActivity.class, "4")) {
            return;
        }
        super.onDestroy();
        VideoResumeManager.getInstance().asyncRemoveIfNecessary();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    public static class DramaListMonitorInfo extends BaseKCReportMsg {
        public long dramaListId;

        public DramaListMonitorInfo setDramaListId(long dramaListId) {
            this.dramaListId = dramaListId;
            return this;
        }
    }

}
