/*
 * Hosts the tube detail slide page. launch validates the parameter, stamps a start time, registers
 * the proxy mappings and starts an opaque or transparent proxy activity chosen by
 * mExpectSharePlayer. onCreate reads the parameter back from the "KEY_SLIDE_PARAM" extra and
 * mounts SlideDetailHomeFragment into the container. When mExpectSharePlayer is set, the lifecycle
 * methods keep TubeShareSessionGuard's internal-foreground flag in step with the page: it is set
 * on resume and cleared on pause and destroy. In that mode, back presses that the fragment does
 * not consume are routed through ShareExitCoordinator.
 */
package com.kwai.theater.component.slide.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.TubeEpisodeEnterManager;
import com.kwai.theater.component.base.home.listener.TubeListenerManager;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.home.SlideDetailHomeFragment;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.velbeno.utility.TextUtils;

import java.io.Serializable;

public class SlideDetailHomeActivity extends BaseKSFragmentActivity {
    private static final String TAG = "SlideDetailHomeActivity";
    /**
     * Set only by handleIntent. It stays null when the extra is missing or of another type, and
     * onCreate then finishes the page.
     */
    @Nullable
    private SlideHomeParam mDetailParam;

    /**
     * Non-null only after onCreate has parsed the parameter. onBackPressed and onDestroy therefore
     * treat it as the sign that the page was fully set up.
     */
    @Nullable
    private SlideDetailHomeFragment mHomeFragment;

    /**
     * Returns true only when the extra is a SlideHomeParam. If reading the extra throws, for
     * instance because it cannot be deserialized, the extra is removed and the exception is
     * logged. The removal sits in its own try so that a second failure is ignored, and the method
     * then returns false.
     */
    private boolean handleIntent() {
        try {
            Serializable serializableExtra =
                    getIntent().getSerializableExtra("KEY_SLIDE_PARAM");
            if (serializableExtra instanceof SlideHomeParam) {
                mDetailParam = (SlideHomeParam) serializableExtra;
                return true;
            }
        } catch (Throwable ex) {
            try {
                getIntent().removeExtra("KEY_SLIDE_PARAM");
            } catch (Throwable ignore) {
            }
            Logger.printStackTrace(ex);
        }
        return false;
    }

    /**
     * SDKProxy 调用， 初始化 TubeEpisodeHomeActivityProxy 所对应的 Activity 实现
     */
    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        // The opaque proxy is mapped on every host version. The transparent one is mapped only
        // from API 34, and any failure there is swallowed.
        SDKProxy.putComponentProxy(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class,
                SlideDetailHomeActivity.class);
        // 此段代码对拿不到 android 14 或者非 android 14平台的 跳过织入对应代码
        try {
            if (AppEnv.HOST_API_VERSION >= 34) {
                SDKProxy.putComponentProxy(ProxyFragmentActivity.TubeEpisodeHomeTransparentActivityProxy.class,
                        SlideDetailHomeActivity.class);
            }
        } catch (Throwable ignore) {
        }
    }

    public static void launch(Activity activity, SlideHomeParam param) {
        // Returns without launching for a null param, an empty tube id, a null activity or a
        // finishing activity. In that case no start time is stamped and nothing is logged.
        if (param == null || TextUtils.isEmpty(param.mTubeId) || activity == null || activity.isFinishing()) {
            return;
        }
        // 记录启动时间
        param.setStartTime(SystemClock.elapsedRealtime());

        Logger.i(TAG, "打开内流 tubeId=" + param.mTubeId + " episodeNum=" + param.mFirstShowEpisodeNum + " jumpSource=" + param.mJumpSource);

        // init runs on each launch, so the proxy mappings are registered before startActivity
        // resolves the proxy class.
        init();

        TubeListenerManager.getInstance().notifyTubeChannelClick();

        // 共享转场用透明 Activity，外流保持 PAUSED；否则用不透明 Activity，外流会被 STOP
        final boolean useShareTransition = param.mExpectSharePlayer;
        Logger.i(TAG, "[ShareReturn] launch useShareTransition(=expectSharePlayer)=" + useShareTransition
                + " → " + (useShareTransition ? "透明Activity(外流PAUSED保活)" : "不透明Activity(外流会被STOP)"));
        // A share-player launch uses the transparent proxy and every other launch uses the opaque
        // one. The same flag later drives the back-press, resume, pause and destroy handling.
        Class<?> targetActivity = useShareTransition
                ? ProxyFragmentActivity.TubeEpisodeHomeTransparentActivityProxy.class
                : ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class;

        // The parameter travels as a Serializable extra under the same key that handleIntent
        // reads.
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra("KEY_SLIDE_PARAM", param);
        try {
            if (useShareTransition) {
                // The share handoff is marked before startActivity, so it is already marked if the
                // start throws. Such an exception is only logged.
                com.kwai.theater.component.slide.detail.detail.video.TubeShareSessionGuard.markShareHandoffStart();
            }
            activity.startActivity(intent);
            if (useShareTransition) {
                // The fade-in override applies only on the transparent path. The opaque path keeps
                // the default transition.
                activity.overridePendingTransition(R.anim.tube_fade_in, R.anim.tube_placehold);
            }
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unreadable parameter finishes the page before any view or fragment is
        // created, which leaves mHomeFragment null.
        if (!handleIntent()) {
            Logger.e(TAG, "内流参数解析失败，直接关闭页面");
            finish();
            return;
        }
        Logger.i(TAG, "内流启动 tubeId=" + mDetailParam.mTubeId + " episodeNum=" + mDetailParam.mFirstShowEpisodeNum);

        getWindow().setNavigationBarColor(Color.BLACK);
        setContentView(R.layout.activity_single_fragment);
        StatusBarUtils.makeStatusBarTransparent(getActivity());
        int topMargin = 0;
        AppImmersiveUtils.startImmersiveMode(getActivity(), topMargin, false);

        mHomeFragment = SlideDetailHomeFragment.newInstance(mDetailParam);

        // Enter listeners are notified after the fragment is created and before the transaction
        // that attaches it is committed.
        TubeEpisodeEnterManager.getInstance().notifyEnterListener();

        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, though the transaction is then not part of that saved state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ksad_fragment_container,
                        mHomeFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        //如果有Fragment需要监听返回按钮,则这里自己处理
        if (mHomeFragment != null && mHomeFragment.onBackPressed()) {
            return;
        }
        // For share-launched pages, ShareExitCoordinator receives realBackPress as its callback
        // under the "backPress" tag instead of finishing at once. Other pages fall through to the
        // default back handling.
        final boolean viaSharePage = mDetailParam != null && mDetailParam.mExpectSharePlayer;
        if (viaSharePage) {
            // 共享转场启动的页面：等封面绘制后再执行真正的返回
            com.kwai.theater.component.slide.detail.detail.video.ShareExitCoordinator
                    .finishAfterCoverDrawn("backPress", this::realBackPress);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 真正执行返回（super.onBackPressed + 透明版退出动画），供退出协调器回调。
     */
    private void realBackPress() {
        // The default back handling runs first, and the fade-out override follows so that it
        // applies to this exit transition.
        super.onBackPressed();
        if (mDetailParam != null && mDetailParam.mExpectSharePlayer) {
            // 透明版：使用淡出退出动画
            overridePendingTransition(R.anim.tube_placehold, R.anim.tube_fade_out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 内流页回到前台：标记内部前台
        if (mDetailParam != null && mDetailParam.mExpectSharePlayer) {
            com.kwai.theater.component.slide.detail.detail.video.TubeShareSessionGuard.setInternalForeground(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 内流页 onPause：清除内部前台标志并从当前共享 View 采集
        if (mDetailParam != null && mDetailParam.mExpectSharePlayer) {
            com.kwai.theater.component.slide.detail.detail.video.TubeShareSessionGuard.setInternalForeground(false);
            com.kwai.theater.component.slide.detail.detail.video.TubeShareSessionGuard
                    .captureFromActiveInternalSharedView("onPause");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs "null" for the tube id when onCreate could not parse the parameter.
        Logger.i(TAG, "内流退出 tubeId=" + (mDetailParam != null ? mDetailParam.mTubeId : "null"));
        // 内流页退出：清除内部前台标志
        if (mDetailParam != null && mDetailParam.mExpectSharePlayer) {
            com.kwai.theater.component.slide.detail.detail.video.TubeShareSessionGuard.setInternalForeground(false);
        }
        // Leave listeners are told only when onCreate told enter listeners; resume cleanup runs on
        // every destroy, including one caused by a parse failure in onCreate.
        if (mHomeFragment != null) {
            TubeEpisodeEnterManager.getInstance().notifyLeaveListener();
        }
        VideoResumeManager.getInstance().asyncRemoveIfNecessary();
    }

    @Override
    public String getPageName() {
        // The fixed name "EpisodeDetailActivityImpl" is reported whichever proxy launched the
        // page.
        return "EpisodeDetailActivityImpl";
    }
}
