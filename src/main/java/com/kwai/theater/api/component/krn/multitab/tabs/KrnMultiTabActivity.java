/*
 * Hosts a KrnMultiTabFragment built from a LaunchModel passed as the "rn_launch_model" intent
 * extra. onCreate registers the activity with WebPageContext, which onDestroy undoes. It then
 * attaches a swipe-back layout that starts disabled and turns on immersive status bar mode when
 * the theme style is "1". Only after setting the content view does it swap the fragment into
 * fragment_container. The static start and buildTabIntentByWebUrl methods create the launch intent
 * through buildIntent, which stamps start times into the model's launch options, while back
 * presses, closing, swipe-back state and a navigation label are exposed through the implemented
 * container interfaces.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.page.SwipeBackHandler;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnReload;
import com.kwai.theater.api.component.krn.multitab.listener.IWebPage;
import com.kwai.theater.api.component.krn.multitab.utils.KrnUriUtil;
import com.kwai.theater.api.core.compact.BaseKSFragmentActivity;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.velbeno.gifshow.util.swip.SwipeBack;
import com.velbeno.gifshow.util.swip.SwipeLayout;
import com.velbeno.utility.AppImmersiveUtils;
import com.velbeno.utility.IntentUtils;
import com.velbeno.utility.SafetyUriUtil;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.Utils;
import com.velbeno.utility.ViewUtil;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KrnMultiTabActivity extends BaseKSFragmentActivity implements DefaultHardwareBackBtnHandler, SwipeBackHandler, IKrnReload, IWebPage {

    public SwipeLayout mSwipeLayout;

    /**
     * Default "1" selects the immersive status bar; it stays in force when there is no launch
     * model or the options lack a themeStyle.
     */
    private String mThemeStyle = "1";

    private LaunchModel mLaunchModel;

    private boolean isForeground;

    private boolean pageLoaded;

    private String label = "";

    private String URI = "krnUri";

    /**
     * 1.初始化krn数据
     * 2.设置状态栏模式
     * 3.替换fragment为krnMultiTabFragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebPageContext.getInstance().addWebPage(this);
        // Must be read before beforeOnCreate, because initTheme takes the theme style from this
        // model's launch options.
        mLaunchModel = (LaunchModel) IntentUtils.getParcelableExtra(getIntent(), "rn_launch_model");
        beforeOnCreate();
        // The layout has to exist before replaceFragment, whose transaction targets
        // fragment_container inside it.
        setContentView(R.layout.krn_activity_layout);
        replaceFragment();
    }

    private void replaceFragment() {
        // Without a launch model no fragment is added and the container stays empty.
        if (mLaunchModel == null){
            return;
        }
        // Written into the model's options before newInstance, so the fragment is created from
        // options that already carry the source tag.
        mLaunchModel.getLaunchOptions().putString("containerSource", "kwai_multi_tab_activity");
        KrnMultiTabFragment fragment = KrnMultiTabFragment.newInstance(mLaunchModel);
        fragment.getHeaderRnFragment().setAttachedWindow(getWindow());
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved, at the risk of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    private void beforeOnCreate() {
        initSwipeBack();
        initTheme();
    }

    private void initTheme() {
        if (mLaunchModel != null) {
            Bundle bundle = mLaunchModel.getLaunchOptions();
            // A missing key falls back to "1", so only an explicit different value keeps the
            // status bar non-immersive.
            mThemeStyle =bundle.getString("themeStyle", "1");
        }
        if (TextUtils.equals(mThemeStyle, "1")){
            // 沉浸式状态栏
            AppImmersiveUtils.startImmersiveMode(this,0,false,true);
        }
    }



    /**
     * The disable goes through setSwipeBackEnabled, which checks for a null layout and runs its
     * change via Utils.runOnUiThread.
     */
    private void initSwipeBack() {
        // 挂载滑动返回布局
        mSwipeLayout = SwipeBack.attach(this);
        // 默认关闭滑动返回
        setSwipeBackEnabled(false);
    }

    @Override
    public void sendResumeEvent() {
    }

    @Override
    public boolean isDialog() {
        return false;
    }

    @Override
    public String getContainerType() {
        return "KrnMultiTabActivity";
    }

    /**
     * 构建启动页面的Intent
     */
    private static Intent buildIntent(Context context, LaunchModel launchModel) {
        // launchModel must be non-null; its options bundle is modified in place with a wall-clock
        // time and a time since boot.
        KrnInternal.INSTANCE.initialize("KrnMultiTabActivity start");
        Bundle bundle = launchModel.getLaunchOptions();
        bundle.putLong("startTimestamp", System.currentTimeMillis());
        bundle.putLong("startTimeNodeSinceBoot", SystemClock.elapsedRealtime());
        // A null context, which buildTabIntentByWebUrl allows, falls back to the app context.
        Intent intent = new Intent(context != null ? context : ApiEnv.getAppContext(), KrnMultiTabActivity.class);
        intent.putExtra("rn_launch_model", launchModel);
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; from an activity, the
        // caller's intent data URI is copied onto the new intent instead.
        boolean contextIsActivity = context instanceof Activity;
        if (!contextIsActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setData(((Activity) context).getIntent().getData());
        }

        return intent;
    }


    /**
     * The URL goes through buildKrnUrl unchanged, is parsed into a Uri and converted to a
     * LaunchModel before the shared intent builder runs.
     */
    public static Intent buildTabIntentByWebUrl(@Nullable Context context, @Nullable String url) {
        return buildIntent(context, KrnUriUtil.buildLaunchModel(SafetyUriUtil.parseUriFromString(buildKrnUrl(url))));
    }


    private static String buildKrnUrl(String url) {
        return url;
    }

    @Override
    public boolean isHalfContainerStatus() {
        return false;
    }

    /**
     * context is used directly for startActivity, so unlike buildTabIntentByWebUrl it must not be
     * null; the slide-up transition is applied right after starting and only for a "vertical" push
     * orientation from an activity.
     */
    public static void start(Context context, LaunchModel launchModel) {
        Intent intent = buildIntent(context, launchModel);
        context.startActivity(intent);
        if (TextUtils.equals("vertical", launchModel.getPushOrientation()) && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.placehold_anim);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebPageContext.getInstance().removeWebPage(this);
    }

    /**
     * Returns the display height converted from pixels to dip, not the height of this activity's
     * view.
     */
    @Override
    public int getContainerHeight() {
        return ViewUtil.px2dip(this, ViewUtil.getDisplayHeight(this));
    }

    @Override
    public void reload() {
    }

    /**
     * The flag is ignored; closing always finishes the activity.
     */
    @Override
    public void close(boolean b) {
        this.finish();
    }

    /**
     * Falls through to the platform back handling, bypassing this activity's own onBackPressed
     * override chain above the base class.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean getSwipeBackEnabled() {
        // Reports true when no swipe layout is attached, otherwise the layout's enabled state.
        if (mSwipeLayout != null) {
            return mSwipeLayout.isEnabled();
        }
        return true;
    }

    @Override
    public void setNavigationLabel(@NotNull String s) {
        // Only stored here; getNavigationLabel returns it unchanged.
        label = s;
    }

    @Override
    public void setSwipeBackEnabled(boolean enabled) {
        Utils.runOnUiThread(() -> {
            if (mSwipeLayout != null) {
                mSwipeLayout.setEnabled(enabled);
            }
        });
    }

    @Override
    public String getNavigationLabel() {
        return label;
    }

}
