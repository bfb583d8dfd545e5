/*
 * Exposes the Sigmob ad SDK to the host as a singleton IHostSigmobAdService. setUp registers the
 * instance with HostServiceManager, initSdk starts one asynchronous SDK init, and addInitListener
 * lets callers wait for its outcome. Listeners added before the result are queued in
 * mInitListeners. The init callbacks drain that queue and set the success or failure flag under
 * the same lock that addInitListener checks, so each listener is notified once, either from the
 * drain or directly. createFeedAd hands out feed objects whatever the init state.
 */
package com.kwai.theater.sigmob;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdFeed;
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdService;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class SigmobAdServiceManager implements IHostSigmobAdService {

    private static final String TAG = "SigmobAdServiceManager";
    /**
     * Listeners waiting for the init result; also the lock that pairs queue changes with flag
     * changes.
     */
    private Set<HostThirdAdSdkInitListener> mInitListeners = new HashSet<>();
    private AtomicBoolean mIsSdkInitSuccess = new AtomicBoolean(false);
    /**
     * Set by the first initSdk call and never reset, which makes every later call a no-op.
     */
    private AtomicBoolean mHasInit = new AtomicBoolean(false);
    /**
     * Together with mIsSdkInitSuccess this gives three states: both false while pending or never
     * started, and exactly one true once the SDK reports back.
     */
    private AtomicBoolean mIsSdkInitFailed = new AtomicBoolean(false);
    private static final String APP_ID = "YOUR_SIGMOB_APP_ID";

    public static class Holder {
        /**
         * Created when Holder is first loaded, which is on the first getInstance call; class
         * initialization gives one-time, thread-safe construction.
         */
        private static final SigmobAdServiceManager sInstance = new SigmobAdServiceManager();

        private Holder() {
        }
    }

    public static SigmobAdServiceManager getInstance() {
        return Holder.sInstance;
    }

    @InvokeBy(
            invokerClass = HostServiceManager.class,
            methodId = "initHostService"
    )
    public static void setUp() {
        // Publishes the singleton under the IHostSigmobAdService interface so host code can look
        // it up from HostServiceManager.
        HostServiceManager.setUpService(IHostSigmobAdService.class, getInstance());
    }

    public SigmobAdServiceManager() {
    }

    public void initService() {

    }

    public void initSdk() {
        // getAndSet claims the init atomically, so among concurrent callers only the first
        // continues.
        if (this.mHasInit.getAndSet(true)) {
            return;
        }
        Application context = HostServerProvider.getApplication();
        Logger.d(TAG, "initSdk begin appId=" + APP_ID);

        WindAds ads = WindAds.sharedAds();
        WindAdOptions options = new WindAdOptions(APP_ID, null);

        ads.setDebugEnable(BuildConfig.isDevelopEnable);// 打开sigmob调试信息输出
        ads.setAdult(true);// 设定所有的广告都属于成人广告

        // 如果需要传入自定义的参数可以通过该方法设置
        options.setCustomController(new WindCustomController() {
            // Every isCanUse* flag here returns false, while the getters still return identifiers
            // from the plugin data service.
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevImei() {
                return HostServerProvider.getPluginDataService().getIMEI();
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public String getDevOaid() {
                return HostServerProvider.getPluginDataService().getOaid();
            }

            @Override
            public boolean isCanUseOaid() {
                return false;
            }

            @Override
            public boolean isCanUseAppList() {
                return false;
            }

            @Override
            public boolean isCanUseSimOperator() {
                return false;
            }

            @Override
            public String getAndroidId() {
                return HostServerProvider.getPluginDataService().getAndroidId();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }
        });

        // 初始化AD 广告
        ads.init(context, options, new OnInitializationListener() {
            @Override
            public void onInitializationSuccess() {
                Logger.d(TAG, "initSdk success" + Thread.currentThread().getName());

                // 初始化成功后调用start方法
                ads.start(new OnStartListener() {

                    @Override
                    public void onStartSuccess() {
                        Logger.d(TAG, "onStartSuccess");
                    }

                    @Override
                    public void onStartFail(String s) {
                        Logger.d(TAG, "onStartFail" + s);
                    }
                });
                // Listeners are told of success as soon as start is requested; the start outcome
                // is only logged.
                Set set;
                // Snapshot, clear and flag change happen in one locked block, so a concurrent
                // addInitListener either lands in this snapshot or sees the flag, never both and
                // never neither.
                synchronized (SigmobAdServiceManager.this.mInitListeners) {
                    set = new HashSet<>(SigmobAdServiceManager.this.mInitListeners);
                    SigmobAdServiceManager.this.mInitListeners.clear();
                    SigmobAdServiceManager.this.mIsSdkInitSuccess.set(true);
                }

                // Callbacks run after the lock is released, so a slow listener does not block
                // threads in addInitListener; HashSet gives no particular call order.
                Iterator it = set.iterator();

                while (it.hasNext()) {
                    HostThirdAdSdkInitListener initListener = (HostThirdAdSdkInitListener) it.next();

                    // Each callback is guarded so one throwing listener does not stop the rest
                    // from being notified.
                    try {
                        initListener.onInitSuccess();
                    } catch (Exception e) {
                        Logger.e(TAG, "onInitSuccess callback error: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onInitializationFail(String errorMessage) {
                Logger.e(TAG, "initSdk fail error=" + errorMessage);
                // On failure the queue is drained as well, so each listener hears the result once;
                // since initSdk will not run again, later listeners are told of the failure in
                // addInitListener.
                Set set;
                synchronized (SigmobAdServiceManager.this.mInitListeners) {
                    set = new HashSet<>(SigmobAdServiceManager.this.mInitListeners);
                    SigmobAdServiceManager.this.mInitListeners.clear();
                    SigmobAdServiceManager.this.mIsSdkInitSuccess.set(false);
                    SigmobAdServiceManager.this.mIsSdkInitFailed.set(true);
                }

                Iterator it = set.iterator();

                while (it.hasNext()) {
                    HostThirdAdSdkInitListener initListener = (HostThirdAdSdkInitListener) it.next();

                    try {
                        // The failure code is always -1; the SDK's message is passed through
                        // unchanged.
                        initListener.onInitFailed(-1, errorMessage);
                    } catch (Exception e) {
                        Logger.e(TAG, "onInitFailed callback error: " + e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Calls the listener immediately if init already succeeded or failed, otherwise queues it;
     * the set ignores a listener added twice before init completes.
     */
    public void addInitListener(@NonNull HostThirdAdSdkInitListener listener) {
        // Flags are read and the listener is queued in one locked step, matching the drain in the
        // init callbacks.
        boolean isInited;
        boolean isFailed;
        synchronized (this.mInitListeners) {
            isInited = this.mIsSdkInitSuccess.get();
            isFailed = this.mIsSdkInitFailed.get();
            if (!isInited && !isFailed) {
                this.mInitListeners.add(listener);
            }
        }

        // The callback runs outside the lock, as in the init callbacks.
        if (isInited) {
            try {
                listener.onInitSuccess();
            } catch (Exception e) {
                Logger.e(TAG, "onInitSuccess callback error: " + e.getMessage());
            }
        } else if (isFailed) {
            listener.onInitFailed(-1, "sigmob SDK init failed");
        }
    }

    /**
     * Reads false both while pending and after a failure; addInitListener tells those two apart.
     */
    public boolean isSdkInitSuccess() {
        return this.mIsSdkInitSuccess.get();
    }

    public IHostSigmobAdFeed createFeedAd() {
        // Returns a new SigmobAdFeed on every call without checking whether init has succeeded.
        return new SigmobAdFeed();
    }


}
