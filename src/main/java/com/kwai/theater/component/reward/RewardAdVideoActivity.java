/*
 * Hosts a full-screen reward video page. launch stores the caller's callback in a static map keyed
 * by the reward session id, then starts the activity through a registered proxy class. onCreate
 * reads the reward info from the intent, shows a looping loading animation and has a
 * KMPRewardAdManager start the ad requests. The manager reports back through mCallback, which
 * hides or shows the loading layer, forwards reward verification and closes the page. On finish or
 * destroy, the close result, and the fail result if needed, go once to the stored callback, which
 * is then removed from the map.
 */
package com.kwai.theater.component.reward;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardAdVideoActivity extends BaseKSFragmentActivity {

  private static final String KEY_REWARD_INFO = "KEY_REWARD_INFO";
  private static final String TAG = "RewardVideoActivity";
  private TubeRewardInfo mRewardInfo;
  private RewardCallbackInfo mCallbackInfo;
  private long mLaunchStartTime;
  private int mAdShowCount;
  //只需要调用一次, 避免重复调用
  private AtomicBoolean mHasFinished = new AtomicBoolean(false);
  private FrameLayout lottieFrameLayout;
  private LottieAnimationView mLoadingAnim;
  /**
   * Static and shared by all instances, so the callback outlives the launching call. Entries are
   * added in launch and removed in handleRewardDestroyCallBack.
   */
  private static Map<String, TubeRewardCallback> mRewardCallbackMap =
      new ConcurrentHashMap<>();

  private RewardAdManagerCallback mCallback = new RewardAdManagerCallback() {

    @Override
    public void onAdLoadSuccess() {
    }

    @Override
    public void onAdLoadFailed(int errorCode, String errorMessage) {
    }

    @Override
    public void onAdShow() {
      if (mKMPRewardAdManager != null) {
        mKMPRewardAdManager.removeRewardData();
      }

      // Load time is measured from mLaunchStartTime, which is set in onCreate or reset by
      // onWatchAnotherStart. For example, a start at 1000 ms and a show at 3500 ms reports 2500
      // with a count of 1 for the first ad.
      mAdShowCount++;
      long now = System.currentTimeMillis();
      UnionRewardMonitor.reportRewardLoadTime(now - mLaunchStartTime, mAdShowCount);

      Logger.d(TAG, "Reward onAdShow" + "mAdShowCount:" + mAdShowCount +
          "mLaunchTime:" + (now - mLaunchStartTime));
      //延迟隐藏loading
      Utils.runOnUiThreadDelay(new SafeRunnable() {
        @Override
        public void doTask() {
          if (lottieFrameLayout != null) {
            lottieFrameLayout.setVisibility(View.INVISIBLE);
          }
        }
      }, 200);
    }

    @Override
    public void onAdClosed(final RewardCallbackInfo rewardCallbackInfo) {
      Utils.postOnUiThread(new SafeRunnable() {
        @Override
        public void doTask() {
          finish(rewardCallbackInfo);
        }
      });
    }

    @Override
    public void onRewardVerified(final RewardCallbackInfo rewardCallbackInfo) {
      Utils.postOnUiThread(new SafeRunnable() {
        @Override
        public void doTask() {
          TubeRewardCallback callback =
              getCurrentCallback();
          if (callback != null) {
            callback.onRewardSuccess(rewardCallbackInfo);
          }
        }
      });
    }

    @Override
    public void onAdSwitchStart() {
      Utils.runOnUiThread(new SafeRunnable() {
        @Override
        public void doTask() {
          if (lottieFrameLayout != null) {
            lottieFrameLayout.setVisibility(View.VISIBLE);
          }
        }
      });
    }

    @Override
    public void onWatchAnotherStart() {
      // Resetting the start time makes the next onAdShow measure the extra ad's load time rather
      // than the time since launch.
      mLaunchStartTime = System.currentTimeMillis();
      Utils.runOnUiThread(new SafeRunnable() {
        @Override
        public void doTask() {
          if (lottieFrameLayout != null) {
            lottieFrameLayout.setVisibility(View.VISIBLE);
          }
        }
      });
    }

    @Override
    public void onNeedClose(final RewardCallbackInfo rewardCallbackInfo) {
      Utils.postOnUiThread(new SafeRunnable() {
        @Override
        public void doTask() {
          closePage(rewardCallbackInfo);
        }
      });
    }
  };
  @Nullable
  private KMPRewardAdManager mKMPRewardAdManager;

  public static void launch(
      Context context,
      TubeRewardCallback callback,
      TubeRewardInfo rewardInfo) {
    // Registers the proxy-to-activity mapping before an intent that targets the proxy class is
    // started.
    init();
    if (rewardInfo != null) {
      // The intent carries only the reward info, so the callback can be reached later only through
      // this map. With null reward info nothing is stored.
      mRewardCallbackMap.put(rewardInfo.rewardNativeSessionId, callback);
    }
    Intent intent = new Intent(
        context,
        ProxyFragmentActivity.RewardAdVideoActivityProxy.class);
    // NEW_TASK lets the activity start from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(KEY_REWARD_INFO, rewardInfo);
    context.startActivity(intent);
  }

  @InvokeBy(
      invokerClass = SDKProxy.class,
      methodId = "initComponentProxyForInvoker"
  )
  public static void init() {
    SDKProxy.putComponentProxy(
        ProxyFragmentActivity.RewardAdVideoActivityProxy.class,
        RewardAdVideoActivity.class);
  }

  /**
   * Used when there is no reward info or when the manager asks to close: stores the info, shows a
   * load-failure toast and finishes.
   */
  private void closePage(RewardCallbackInfo callbackInfo) {
    Logger.d(TAG, "closePage");
    mCallbackInfo = callbackInfo;
    String reason = "广告加载失败，请稍后重试";
    AppToastUtil.showToast(reason);
    finish();
  }

  /**
   * Returns true only when a TubeRewardInfo could be read from the intent. A failure while reading
   * is logged and the extra is removed, so the page closes instead of crashing.
   */
  private boolean handleIntent() {
    boolean retValue = false;
    TubeRewardInfo rewardInfo = null;
    try {
      rewardInfo = (TubeRewardInfo) getIntent().getSerializableExtra(KEY_REWARD_INFO);
      if (rewardInfo != null) {
        mRewardInfo = rewardInfo;
        retValue = true;
      }
    } catch (Throwable t) {
      Logger.printStackTrace(t);
      try {
        getIntent().removeExtra(KEY_REWARD_INFO);
      } catch (Throwable ignore) {
      }
    }
    return retValue;
  }

  @Override
  public void onBackPressed() {
    // The reward fragment sees the back press first and may consume it.
    if (mKMPRewardAdManager != null &&
        mKMPRewardAdManager.getRewardFragment() != null) {
      boolean isIntercept = mKMPRewardAdManager.getRewardFragment().onBackPressed();
      if (isIntercept) {
        return;
      }
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the page closes here, mKMPRewardAdManager is still null, so neither finish nor
    // onDestroy posts the destroy callback.
    if (!handleIntent()) {
      //根本没奖励信息直接close页面
      closePage(new RewardCallbackInfo());
      return;
    }
    mLaunchStartTime = System.currentTimeMillis();
    mAdShowCount = 0;
    mHasFinished = new AtomicBoolean(false);
    getActivity().setTheme(R.style.Theme_AppCompat_DayNight_NoActionBar);
    setContentView(R.layout.ksad_activity_reward_layout);
    // The status bar calls need API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    lottieFrameLayout = (FrameLayout) findViewById(R.id.ksad_fragment_lottie);
    mLoadingAnim = findViewById(R.id.anim_icon);
    mLoadingAnim.setAnimation(R.raw.page_loading_dark_anim);
    // Loops until onAdShow hides its layer or finish or onDestroy cancels it.
    mLoadingAnim.setRepeatCount(ValueAnimator.INFINITE);
    mLoadingAnim.playAnimation();
    AppImmersiveUtils.startImmersiveMode(getActivity(), Color.BLACK, false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getActivity().getWindow().setNavigationBarColor(Color.BLACK);
    }
    Logger.d(TAG, "enable kmp load:" + AggregationConfigManager.INSTANCE.enableKMPLoad());
    // Created after the views are bound, so its callbacks find lottieFrameLayout already set.
    mKMPRewardAdManager = new KMPRewardAdManager(mRewardInfo, mCallback);
    mKMPRewardAdManager.startRequests(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.d(TAG, "Reward onSaveInstanceState");
  }

  @Override
  public String getPageName() {
    return TAG;
  }

  @Override
  public void finish() {
    // The destroy callback is posted rather than run directly. It reports the manager's own
    // callback info, not mCallbackInfo.
    super.finish();
    Logger.d(TAG, "finish");
    if (mLoadingAnim != null) {
      mLoadingAnim.cancelAnimation();
    }
    if (mKMPRewardAdManager != null) {
      Utils.postOnUiThread(new SafeRunnable() {
        @Override
        public void doTask() {
          handleRewardDestroyCallBack(mKMPRewardAdManager.obtainRewardCallbackInfo());
        }
      });
    }
  }

  public void finish(RewardCallbackInfo callbackInfo) {
    Logger.d(TAG, "finish");
    this.mCallbackInfo = callbackInfo;
    finish();
  }

  /**
   * Looks up the callback by this page's session id. Returns null when there is no reward info or
   * session id, or when the entry was already removed.
   */
  public TubeRewardCallback getCurrentCallback() {
    if (mRewardInfo != null
        && mRewardInfo.rewardNativeSessionId != null
        && mRewardCallbackMap != null) {
      return mRewardCallbackMap.get(mRewardInfo.rewardNativeSessionId);
    }
    return null;
  }

  /**
   * Runs at most once per instance through mHasFinished, since both finish and onDestroy post it.
   * It destroys the manager and reports onRewardClose. It also reports onRewardFail when the total
   * success count is 0 or less. Only then does it remove the map entry, because getCurrentCallback
   * needs that entry.
   */
  public void handleRewardDestroyCallBack(RewardCallbackInfo rewardCallbackInfo) {
    if (mHasFinished.get()) {
      return;
    }
    mHasFinished.set(true);
    if (mKMPRewardAdManager != null) {
      mKMPRewardAdManager.onDestroy();
    }
    TubeRewardCallback currentCallback = getCurrentCallback();
    if (currentCallback != null) {
      currentCallback.onRewardClose(rewardCallbackInfo);
    }
    if (rewardCallbackInfo.getTotalSuccessCount() <= 0) {
      if (currentCallback != null) {
        currentCallback.onRewardFail(rewardCallbackInfo);
      }
    }
    if (mRewardInfo != null && !TextUtils.isEmpty(mRewardInfo.rewardNativeSessionId)) {
      mRewardCallbackMap.remove(mRewardInfo.rewardNativeSessionId);
    }
  }

  @Override
  public void onDestroy() {
    // Any exception during teardown, including one from super.onDestroy, is caught and reported
    // instead of thrown.
    try {
      if (mLoadingAnim != null) {
        mLoadingAnim.cancelAnimation();
      }
      if (mKMPRewardAdManager != null) {
        // Covers destruction that did not go through finish; if finish already posted this, the
        // mHasFinished guard makes this run a no-op.
        Utils.postOnUiThread(new SafeRunnable() {
          @Override
          public void doTask() {
            handleRewardDestroyCallBack(mKMPRewardAdManager.obtainRewardCallbackInfo());
          }
        });
      }
      super.onDestroy();
    } catch (Throwable throwable) {
      ServiceProvider.reportSdkCaughtException(throwable);
    }

  }
}
