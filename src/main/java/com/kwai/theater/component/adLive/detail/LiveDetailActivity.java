/*
 * Hosts the live detail screen. launch stamps a start time into a SlideHomeParam and starts the
 * proxy LivePlayActivity with it. init maps that proxy class to this one. onCreate reads the
 * parameter back, shows a LiveSlideHomeFragment in a single-fragment layout and reports page
 * creation. Back presses go to the fragment first, and a missing or unreadable parameter closes
 * the screen at once.
 */
package com.kwai.theater.component.adLive.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.monitor.LiveAdMonitor;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.io.Serializable;

public class LiveDetailActivity extends BaseKSFragmentActivity {

    private final static String TAG = "TAG";
    private LiveSlideHomeFragment mHomeFragment;
    private SlideHomeParam mDetailParam;

    /**
     * Reads the SlideHomeParam from the intent extra. It returns false when the extra is absent,
     * has another type, or throws while being deserialized.
     */
    private boolean handleIntent() {
        Object result = PatchProxy.apply(this, LiveDetailActivity.class, "5");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        try {
            Serializable serializable = getIntent().getSerializableExtra("KEY_SLIDE_PARAM");
            if (serializable instanceof SlideHomeParam) {
                mDetailParam = (SlideHomeParam) serializable;
                return true;
            }
        } catch (Throwable e) {
            // The unreadable extra is removed so later reads of this intent do not throw on it
            // again; a failure while removing it is ignored.
            try {
                getIntent().removeExtra("KEY_SLIDE_PARAM");
            } catch (Throwable ignore) {
            }
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * Registers this class as the implementation behind ProxyFragmentActivity.LivePlayActivity.
     * Errors are ignored, and launch calls it again before every start so the mapping is present.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        if (PatchProxy.applyVoid((Object) null, LiveDetailActivity.class, "1")) {
            return;
        }
        try {
            SDKProxy.putComponentProxy(ProxyFragmentActivity.LivePlayActivity.class, LiveDetailActivity.class);
        } catch (Throwable ignore) {
        }
    }

    public static void launch(Activity activity, SlideHomeParam slideHomeParam) {
        if (PatchProxy.applyVoidTwoRefs(activity, slideHomeParam, (Object) null, LiveDetailActivity.class, "2")) {
            return;
        }
        try {
            Logger.d(TAG,"launch"+slideHomeParam.liveDetailInfo.liveStreamId);
            // The start stamp uses elapsedRealtime, a monotonic clock counted from boot, and
            // travels inside the serialized param.
            slideHomeParam.setStartTime(SystemClock.elapsedRealtime());
            init();
            // The intent names the proxy class, not this one; the two are linked by the mapping
            // registered in init.
            Intent intent = new Intent(activity, ProxyFragmentActivity.LivePlayActivity.class);
            intent.putExtra("KEY_SLIDE_PARAM", slideHomeParam);
            activity.startActivity(intent);
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, LiveDetailActivity.class, "6")) {
            return;
        }

        // The fragment may consume the back press; the activity handles it normally only when the
        // fragment returns false.
        if (mHomeFragment != null && mHomeFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, LiveDetailActivity.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without a usable param there is nothing to show, so the activity finishes before
        // inflating its layout.
        if (!handleIntent()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_single_fragment);
        AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, false);
        getWindow().setNavigationBarColor(Color.BLACK);
        mHomeFragment = LiveSlideHomeFragment.newInstance(mDetailParam);
        // commitAllowingStateLoss lets the transaction run even if the activity state has already
        // been saved, at the cost of that change being lost on restore.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksad_fragment_container,mHomeFragment)
                .commitAllowingStateLoss();
        LiveDetailInfo liveDetailInfo = mDetailParam.liveDetailInfo;
        // Page creation is reported after the fragment transaction is committed, using the ad info
        // carried by the param's liveDetailInfo.
        LiveAdMonitor.reportLiveAdPageCreate(liveDetailInfo.extAdInfo.adInfo,liveDetailInfo);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, LiveDetailActivity.class, "4")) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "EpisodeDetailActivityImpl";
    }
}
