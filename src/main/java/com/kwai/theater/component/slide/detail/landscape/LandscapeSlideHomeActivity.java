/*
 * Opens a landscape, full-screen detail page for one tube through a proxy activity. launch checks
 * and timestamps a SlideHomeParam, runs init so the proxy class maps to this activity, and starts
 * the proxy with the param in the intent. onCreate reads the param back or finishes, sets the
 * window edge to edge, shows a cover bitmap over a SlideDetailHomeFragment built with isLandscape
 * set, and hides that cover either when a HideHorCoverEvent arrives or after 2000 ms. onDestroy
 * drops any remaining EventBus registration and posts a HideOperationBarEvent.
 */
package com.kwai.theater.component.slide.detail.landscape;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.listener.TubeListenerManager;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.SlideDetailIds;
import com.kwai.theater.component.slide.detail.detail.utils.BitmapHelper;
import com.kwai.theater.component.slide.detail.event.HideHorCoverEvent;
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent;
import com.kwai.theater.component.slide.detail.home.SlideDetailHomeFragment;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.density.DensityAdapter;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.Utils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LandscapeSlideHomeActivity extends BaseKSFragmentActivity {

    private static final String TAG = "SlideHorizontalHome";

    @Nullable
    private SlideHomeParam mDetailParam;

    private ImageView mCover;
    private SlideDetailHomeFragment mHomeFragment;

    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        // If PatchProxy reports the call as handled, the method returns without running its own
        // body; every method here opens with this check.
        if (PatchProxy.applyVoid(null, LandscapeSlideHomeActivity.class, "1")) return;
        try {
            // The proxy mapping is only registered when the host API version is at least 27, and
            // any failure is swallowed so init never throws.
            if (AppEnv.HOST_API_VERSION >= 27) {
                SDKProxy.putComponentProxy(ProxyFragmentActivity.TubeLandscapeHomeActivityProxy.class, LandscapeSlideHomeActivity.class);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns true only when the extra is a SlideHomeParam, storing it in mDetailParam; a missing
     * or wrongly typed extra gives false.
     */
    private boolean handleIntent() {
        Object result = PatchProxy.apply(this, LandscapeSlideHomeActivity.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            Serializable serializable = getIntent().getSerializableExtra("KEY_SLIDE_PARAM");
            if (serializable instanceof SlideHomeParam) {
                mDetailParam = (SlideHomeParam) serializable;
                return true;
            }
        } catch (Throwable e) {
            try {
                // Dropping the extra that failed to read means later reads of this intent return
                // null instead of failing again.
                getIntent().removeExtra("KEY_SLIDE_PARAM");
            } catch (Throwable ignore) {
            }
            Logger.printStackTrace(e);
        }
        return false;
    }

    public static void launch(Activity activity, SlideHomeParam slideHomeParam) {
        if (PatchProxy.applyVoidTwoRefs(activity, slideHomeParam, null, LandscapeSlideHomeActivity.class, "2")) {
            return;
        }
        // A null param, an empty tube id, or a null or finishing activity means nothing is started
        // and no start time is set.
        if (slideHomeParam == null
                || TextUtils.isEmpty(slideHomeParam.mTubeId)
                || activity == null || activity.isFinishing()) {
            return;
        }
        // elapsedRealtime is monotonic and counts deep sleep, so the stored start time is
        // unaffected by wall-clock changes.
        slideHomeParam.setStartTime(SystemClock.elapsedRealtime());
        Logger.i(TAG, "打开横屏内流 tubeId=" + slideHomeParam.mTubeId
                + " episodeNum=" + slideHomeParam.mFirstShowEpisodeNum);
        init();
        TubeListenerManager.getInstance().notifyTubeChannelClick();
        // The intent targets the proxy class, which is why init must run first.
        Intent intent = new Intent(activity, ProxyFragmentActivity.TubeLandscapeHomeActivityProxy.class);
        intent.putExtra("KEY_SLIDE_PARAM", slideHomeParam);
        try {
            // A failed start is only logged, so callers never see an exception from launch.
            activity.startActivity(intent);
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, LandscapeSlideHomeActivity.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
        // This check must come before any use of mDetailParam, which stays null when parsing
        // fails.
        if (!handleIntent()) {
            Logger.e(TAG, "横屏内流参数解析失败，直接关闭页面");
            finish();
            return;
        }
        Logger.i(TAG, "横屏内流启动 tubeId=" + mDetailParam.mTubeId
                + " episodeNum=" + mDetailParam.mFirstShowEpisodeNum);
        Window window = getWindow();
        window.setNavigationBarColor(Color.TRANSPARENT);
        // Short-edges cutout mode lets the page draw into the notch area, and it is only set on
        // API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        setContentView(R.layout.hor_activity_single_fragment);

        // mRootView is only usable after setContentView above, so these two steps must keep this
        // order.
        mCover = mRootView.findViewById(SlideDetailIds.cover_image);
        Bitmap bitmap = BitmapHelper.getBitmap();
        mCover.setImageBitmap(bitmap);

        // 根据屏幕旋转方向选择进入动画
        if (getActivity().getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
            overridePendingTransition(R.anim.dw, 0);
        } else {
            overridePendingTransition(R.anim.dp, 0);
        }

        StatusBarUtils.hideStatusBar(getActivity());
        StatusBarUtils.hideNavigationBar(getActivity());
        DensityAdapter.initLandscape(getActivity());
        // The flag is set before newInstance so the fragment is created with the landscape param.
        mDetailParam.isLandscape = true;
        mHomeFragment = SlideDetailHomeFragment.newInstance(mDetailParam);
        // commitAllowingStateLoss avoids an exception if the state has already been saved, at the
        // cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().
                replace(SlideDetailIds.ksad_fragment_container, mHomeFragment).
                commitAllowingStateLoss();
        // Registration is undone in onEvent after a HideHorCoverEvent, or in onDestroy if no
        // such event arrived.
        EventBus.getDefault().register(this);

        // Fallback that hides the cover after 2000 ms even when no HideHorCoverEvent arrives;
        // setting GONE twice does no harm.
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                mCover.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, LandscapeSlideHomeActivity.class, "6")) {
            return;
        }
        super.onDestroy();
        Logger.i(TAG, "横屏内流退出 tubeId=" + (mDetailParam != null ? mDetailParam.mTubeId : "null"));
        // The isRegistered guard covers the case where onEvent has already unregistered this
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Posted on every destroy, including the early finish after failed parsing.
        EventBus.getDefault().post(new HideOperationBarEvent(false, 1, true));
    }

    /**
     * Delivered on the main thread, so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideHorCoverEvent e) {
        if (PatchProxy.applyVoidOneRefs(e, this, LandscapeSlideHomeActivity.class, "5")) {
            return;
        }
        mCover.setVisibility(View.GONE);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "HorizontalHomeActivityImpl";
    }
}
