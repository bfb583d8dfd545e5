/*
 * Hosts the face-scan flow. It builds a full-screen FrameLayout, places a fragment chosen from the
 * session config in it, and creates a presenter that drives that fragment. onCreate creates the
 * layout, then the fragment, then the presenter. If the base class flagged a finish exception, or
 * the fragment or presenter could not be created, it reports an error code through FaceSdkManager
 * and finishes. Lifecycle callbacks, back presses and activity results go to the presenter when
 * one exists, and a change in screen width soon after creation ends the session with Z1044.
 */
package face.loading;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.veldavan.face.api.IDTFragment;
import com.veldavan.face.api.IDTWish;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.VoiceConfig;
import com.veldavan.face.config.WishConfig;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ui.pelsafen.FaceShowElderlyFragment;
import com.veldavan.face.ui.pelsafen.FaceShowFragment;
import com.veldavan.face.ui.pelsafen.NearFarFaceShowFragment;
import com.veldavan.pelsafen.base.face.PelsafenFaceService;

import app.face.sdk.FaceSdkManager;
import app.face.sdk.VerifySession;
import app.face.util.CodecUtils;
import app.face.util.OrientationUtil;
import face.ui.CallbackPresenter;
import face.ui.FacePresenter;
import face.ui.FaceScanPresenter;

public class PelsafenActivity extends BasePermissionActivity {
    public FrameLayout contentLayout;
    public FacePresenter presenter;
    /**
     * Stays null when createFragment fails, and onCreate then closes with Z7001.
     */
    public Fragment currentFragment;
    /**
     * Width and height in dp, replaced in onCreate and after every configuration change.
     */
    private Point lastScreenSize = new Point(0, 0);
    public boolean inMultiWindow = false;
    /**
     * Set only in onCreate, so the 500 ms window in onConfigurationChanged is measured from
     * creation, not from the previous change.
     */
    public long lastConfigChangeTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before createFragment, because both the container id and the
        // fragment tag come from contentLayout.
        createContentLayout();
        createFragment();
        // 创建 presenter
        try {
            if (VerifySession.getInstance().getWishConfig() != null) {
                Class cls = VerifySession.getInstance().getWishPresenterClass();
                // With a wish config, the presenter class must be a FaceScanPresenter subtype and
                // is instantiated by reflection through its no-argument constructor.
                if (cls != null && FaceScanPresenter.class.isAssignableFrom(cls)) {
                    this.presenter = (FacePresenter) cls.newInstance();
                } else {
                    // The exception lands in the catch below, leaving presenter null, which later
                    // produces Z7001.
                    throw new RuntimeException(cls != null ? cls.getCanonicalName() : "NullWish");
                }
            } else {
                this.presenter = new FaceScanPresenter();
            }
            this.presenter = VerifySession.getInstance().getWishConfig() != null ? (FacePresenter) VerifySession.getInstance().getWishPresenterClass().newInstance() : new FaceScanPresenter();
        } catch (Throwable t) {
            RecordService.getInstance().recordEvent(2, "PelsafenActivityInit",
                    "msg", RecordService.getStackTraceString(t));
        }

        // Z1008 is sent when the base onCreate appended the finish key after a restore under a
        // different locale tag.
        if (hasFinishException()) {
            RecordService.getInstance().recordEvent(2, "PelsafenActivityInit",
                    "msg", finishFlags);
            closeWithError("Z1008", "");
        } else {
            // A missing fragment or presenter ends the screen with Z7001; the return skips all
            // further setup.
            if (this.currentFragment == null || this.presenter == null) {
                closeWithError("Z7001", "");
                return;
            }
            setupPresenter();
            //noinspection unchecked
            this.presenter.prepare((IDTFragment) this.currentFragment, this);
            String comeFrom = getIntent().getStringExtra("comeFrom");
            // This event is logged only when the intent has no comeFrom extra.
            if (comeFrom == null) {
                RecordService.getInstance().recordEventCustomZimId("ab05c5fe1172477aa023e3046a6abbd2");
            }
            CodecUtils.setWindowBrightness(this, 1.0f);
            // handle multi-window mode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                inMultiWindow = isInMultiWindowMode();
            }
            // The configuration is read from the session context, not from this activity.
            Configuration config = VerifySession.getInstance().getContext().getResources().getConfiguration();
            lastScreenSize = OrientationUtil.getScreenSizeDp(config);
            // Baseline for the width check and the 500 ms window in onConfigurationChanged.
            lastConfigChangeTime = System.currentTimeMillis();
            RecordService.getInstance().recordEvent(2,
                    "configuration",
                    "msg", config.toString(),
                    "screenSizeDp", lastScreenSize.toString(),
                    "isMultiMode", String.valueOf(inMultiWindow));
        }
    }

    /**
     * Only a CallbackPresenter gets a callback. The callback passes native state to the face
     * service and reads config values from the session.
     */
    public void setupPresenter() {
        if (this.presenter != null) {
            if (presenter instanceof CallbackPresenter) {
                ((CallbackPresenter) this.presenter).setCallback(new CallbackPresenter.Callback() {
                    @Override
                    public void setNativeState(boolean nativeState) {
                        PelsafenFaceService pelsafenFaceService = FaceSdkManager.getInstance().pelsafenFaceService;
                        // Nothing is sent when the service is absent, and exceptions from it are
                        // swallowed so the presenter's call never fails here.
                        if (pelsafenFaceService != null) {
                            try {
                                pelsafenFaceService.updateNativeState(103, String.valueOf(nativeState));
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        PelsafenFaceService pelsafenFaceService = FaceSdkManager.getInstance().pelsafenFaceService;
                        if (pelsafenFaceService != null) {
                            try {
                                pelsafenFaceService.updateNativeState(104, String.valueOf(true));
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public boolean hasBakCache() {
                        // Reports true when the static backup cache string is non-empty.
                        return !TextUtils.isEmpty(FaceDataFrameInfo.info_cache_bak);
                    }

                    @Override
                    public VoiceConfig getVoiceConfig() {
                        // Returns null when there is no client config.
                        if (VerifySession.getInstance().getClientConfig() != null) {
                            return VerifySession.getInstance().getClientConfig().getAndroidVoiceConfig();
                        }
                        return null;
                    }

                    @Override
                    public WishConfig getWishConfig() {
                        return VerifySession.getInstance().getWishConfig();
                    }

                    @Override
                    public String getBizId() {
                        // The biz id handed to the presenter is the session's raw token.
                        return VerifySession.getInstance().getRawToken();
                    }

                    @Override
                    public OSSConfig getOSSConfig() {
                        return VerifySession.getInstance().getStoredOssConfig();
                    }

                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.presenter != null) {
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        FacePresenter facePresenter = this.presenter;
        // The presenter consumes the back press by returning true; otherwise the default behaviour
        // runs.
        if (facePresenter == null || !facePresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Point newScreenSize = OrientationUtil.getScreenSizeDp(config);
        long curTime = System.currentTimeMillis();
        long timeDiff = curTime - lastConfigChangeTime;
        if (newScreenSize != null && lastScreenSize != null) {
            // Only a width change counts, a zero new width is ignored, and the change must come
            // more than 500 ms after creation. Example: (360,640) becomes (640,360) ten seconds
            // after onCreate, so Z1044 is sent and the activity finishes.
            if (newScreenSize.x != 0 && lastScreenSize.x != newScreenSize.x && timeDiff > 500L) {
                RecordService.getInstance().recordEvent(2, "onConfigurationChanged", "screenSize",
                        lastScreenSize.toString(), "newScreenSize", newScreenSize.toString(), "newConfig",
                        config == null ? "null" : config.toString());
                FaceSdkManager.getInstance().sendResult("Z1044", null);
                finish();
            }
        }
        // Updated even when nothing finishes, so the next comparison uses the latest size.
        lastScreenSize = newScreenSize;
    }

    @Override
    public void onDestroy() {
        FacePresenter facePresenter = this.presenter;
        if (facePresenter != null) {
            // The presenter is destroyed before the base class removes this activity from the
            // stack.
            facePresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        RecordService.getInstance().recordEvent(2, "onMultiWindowModeChanged",
                "isInMultiWindowMode", String.valueOf(isInMultiWindowMode), "newConfig", newConfig.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        FacePresenter facePresenter = this.presenter;
        if (facePresenter != null) {
            facePresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FacePresenter facePresenter = this.presenter;
        if (facePresenter != null) {
            facePresenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FacePresenter facePresenter = this.presenter;
        if (facePresenter != null) {
            // start runs on every onStart, so it repeats each time the activity returns from the
            // stopped state, and onStart follows it.
            facePresenter.start((IDTFragment) this.currentFragment, this);
            this.presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FacePresenter facePresenter = this.presenter;
        if (facePresenter != null) {
            facePresenter.onStop();
        }
    }

    /**
     * A user fragment class is used only if it is a Fragment and, when a wish config exists, also
     * implements IDTWish. Otherwise the choice falls through: the custom fragment for a wish
     * config, the face fragment for custom UI, NearFarFaceShowFragment for near-far liveness,
     * FaceShowElderlyFragment for suitable type "1", and FaceShowFragment in all other cases.
     */
    public Class getFragmentClass() {
        Class fragmentCls = VerifySession.getInstance().getUserFragmentClass();
        if (fragmentCls != null && !Fragment.class.isAssignableFrom(fragmentCls))
            fragmentCls = null;
        if (fragmentCls != null && VerifySession.getInstance().getWishConfig() != null && !IDTWish.class.isAssignableFrom(fragmentCls)) {
            fragmentCls = null;
        }
        if (fragmentCls == null) {
            String suitableType = VerifySession.getInstance().getSuitableType();
            if (VerifySession.getInstance().getWishConfig() != null) {
                fragmentCls = VerifySession.getInstance().getCustomFragmentClass();
            } else if (VerifySession.getInstance().isCustomUi()) {
                fragmentCls = VerifySession.getInstance().getFaceFragmentClass();
            } else {
                if (VerifySession.getInstance().isNearFarLiveness()) {
                    fragmentCls = NearFarFaceShowFragment.class;
                } else if (TextUtils.equals(suitableType, "1")) {
                    fragmentCls = FaceShowElderlyFragment.class;
                } else {
                    fragmentCls = FaceShowFragment.class;
                }
            }
        }
        return fragmentCls;
    }

    public final IDTFragment createFragment() {
        Fragment curFragment = null;
        Class fragmentClz = getFragmentClass();
        if (fragmentClz == null) {
            RecordService.getInstance().recordEvent(2, "PelsafenActivityInit",
                    "msg", "FragmentClz Null");
            return null;
        }
        try {
            // The tag joins the activity's simple name, the container id and the fragment class,
            // so a fragment of the same class restored by the FragmentManager is found and reused.
            String fragmetTag = getClass().getSimpleName() + ":" + contentLayout.getId() + ":" + fragmentClz;
            FragmentManager fragmentManager = this.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            curFragment = fragmentManager.findFragmentByTag(fragmetTag);
            if (curFragment != null) {
                // A reused fragment gets the intent arguments if it has none; otherwise the
                // current intent arguments are merged into its existing ones.
                if (curFragment.getArguments() == null) {
                    try {
                        curFragment.setArguments(getIntentArguments(this.getIntent()));
                    } catch (Exception e) {
                        RecordService.getInstance().recordException(e);
                    }
                } else {
                    // 将当前 Intent 参数合并到已有参数中
                    Bundle newBundle = getIntentArguments(this.getIntent());
                    curFragment.getArguments().putAll(newBundle);
                }
                // A reused fragment is attached again; a new one replaces whatever the container
                // holds.
                transaction.attach(curFragment);
            } else {
                curFragment = (Fragment) fragmentClz.newInstance();
                curFragment.setArguments(getIntentArguments(this.getIntent()));
                transaction.replace(contentLayout.getId(), curFragment, fragmetTag);
            }
            // Commit is allowed after state has been saved, and it is applied asynchronously.
            transaction.commitAllowingStateLoss();
            currentFragment = curFragment;
        } catch (Exception e) {
            String errMsg = RecordService.getStackTraceString(e);
            RecordService.getInstance().recordEvent(2, "PelsafenActivityInit",
                    "msg", errMsg);
            return null;
        }
        return (IDTFragment) curFragment;
    }

    public final void createContentLayout() {
        contentLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        // This fixed id is used both as the fragment container id and as part of the fragment tag.
        contentLayout.setId(android.R.id.primary);
        setContentView(contentLayout);
    }

    /**
     * Logs the code, sends the code and message through FaceSdkManager, then finishes, which also
     * removes the activity from the stack.
     */
    public final void closeWithError(String errorCode, String errorMsg) {
        RecordService.getInstance().recordEvent(2, "PelsafenActivityClose", "errCode", errorCode);
        FaceSdkManager.getInstance().sendResult(errorCode, errorMsg);
        finish();
    }
}
