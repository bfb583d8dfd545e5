/*
 * Provides the host OAID service on top of MdidSdkHelper: it registers a singleton, loads the
 * native library once, then for each loadOAID call validates a PEM certificate and initializes the
 * SDK. initService must succeed before loadOAID, which otherwise fails with "loadLibrary fail".
 * Results arrive either through InitSdk's return code or through the onSupport callback, which
 * reads mCurOaidListener and startTimeMillis as set by the latest request. Problems with the PEM
 * are reported through updatePem codes, and other failures through onFail.
 */
package com.kwai.theater.api.component.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.oaid.IHostOAIDService;
import com.kwai.theater.api.host.oaid.IOAIDListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OAIDServiceManager implements IHostOAIDService, IIdentifierListener {
    /**
     * This is set only when System.loadLibrary succeeds in initService, and loadOAID checks it
     * before doing any work.
     */
    private boolean mSoLoadSuccess;
    /**
     * This holds the listener from the latest loadOAID call, and onSupport reports to it, so a
     * newer request replaces an earlier listener.
     */
    private IOAIDListener mCurOaidListener;
    /**
     * This guards initService so the library load is attempted at most once, even if that attempt
     * failed.
     */
    private AtomicBoolean mHasInit;
    /**
     * Both timestamps hold System.nanoTime readings; onSupport divides their difference by
     * 1,000,000 to log milliseconds.
     */
    private long startTimeMillis;
    private long endTimeMillis;
    /**
     * This counts getDeviceIds attempts for the life of the singleton and is never reset, so the
     * fourth and every later attempt fails immediately.
     */
    private int mLoadCount;
    private static final String TAG = "OaidServiceManager";
    /**
     * These are codes passed to updatePem: 0 for an empty PEM, 1 for a PEM that does not parse,
     * and 2 for certificate initialization failure.
     */
    private static final int INIT_ERROR_CERT = 2;
    private static final int ERROR_EMPTY = 0;
    private static final int ERROR_INVALID = 1;
    private static final String ASSET_FILE_NAME_CERT = "com.kwai.theater.cert.pem";

    public static OAIDServiceManager getInstance() {
        return OAIDServiceManager.Holder.sInstance;
    }

    private void getDeviceIds(Context cxt, String content, @NonNull IOAIDListener oaidListener) {
        // A true result means a patch handled the call, so the body is skipped.
        if (PatchProxy.applyVoidThreeRefs(cxt, content, oaidListener, this, OAIDServiceManager.class, "4")) {
            return;
        }
        mLoadCount++;
        // For example, the fourth call sees mLoadCount 4 and receives onFail without touching the
        // SDK.
        if (mLoadCount > 3) {
            Logger.e(TAG, "loadTime error");
            oaidListener.onFail(new Throwable("loadLibrary fail"));
        } else {
            this.startTimeMillis = System.nanoTime();
            int errCode;

            try {
                // A false return reports code 2 and stops, while an Error thrown here is only
                // logged and the flow continues to InitSdk.
                if (!MdidSdkHelper.InitCert(cxt,
                        content)) {
                    Logger.e(TAG, "cert init failed");
                    oaidListener.updatePem(INIT_ERROR_CERT);
                    return;
                }
            } catch (Error e) {
                Logger.e(TAG, "getDeviceIds: cert init failed", e);
            }

            try {
                MdidSdkHelper.setGlobalTimeout(5000L);
            } catch (Throwable e) {
                Logger.e(TAG, "setGlobalTimeout error", e);
            }

            try {
                // If InitSdk throws, errCode becomes 0, onFail is sent, and the code then reaches
                // the unknown-code branch below.
                errCode = MdidSdkHelper.InitSdk(cxt, true, true, false, false, this);
            } catch (Throwable e) {
                errCode = 0;
                oaidListener.onFail(new Throwable("InitSdk fail"));
                Logger.e(TAG, "getDeviceIds: init sdk failed", e);
            } finally {
                // endTimeMillis is written only by onSupport, so this difference describes this
                // attempt only if onSupport has already run for it.
                Logger.d(TAG, "Time Consume:" + (this.endTimeMillis - this.startTimeMillis));
            }

            // The failure branches feed a fresh IdSupplierImpl to onSupport, so the listener still
            // receives onOAIDCallback.
            IdSupplier supplier = new IdSupplierImpl();
            if (errCode == 1008616) {
                //cert 初始化错误
                Log.w(TAG, "cert not init or check not pass");
                // This code maps to the same updatePem code 2 as a false InitCert.
                oaidListener.updatePem(INIT_ERROR_CERT);
            } else if (errCode == 1008612) {
                Log.w(TAG, "device not supported");
                this.onSupport(supplier);
            } else if (errCode == 1008613) {
                Log.w(TAG, "failed to load config file");
                this.onSupport(supplier);
            } else if (errCode == 1008611) {
                Log.w(TAG, "manufacturer not supported");
                this.onSupport(supplier);
            } else if (errCode == 1008615) {
                Log.w(TAG, "sdk call error");
                this.onSupport(supplier);
            } else if (errCode == 1008614) {
                //获取接口是异步的，结果会在回调中返回
                Log.i(TAG, "result delay (async)");
            } else if (errCode == 1008610) {
                //获取接口是同步的
                Log.i(TAG, "result ok (sync)");
            } else {
                // Unrecognized codes, including the 0 set after an InitSdk exception, are only
                // logged.
                Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
            }

        }
    }

    private OAIDServiceManager() {
        if (PatchProxy.applyVoid(this, OAIDServiceManager.class, "1")) {
            return;
        }
        this.mHasInit = new AtomicBoolean();
    }

    @Override
    public void initService() {
        if (PatchProxy.applyVoid(this, OAIDServiceManager.class, "2")) {
            return;
        }

        // getAndSet lets exactly one caller attempt the load, even under concurrent calls.
        if (!this.mHasInit.getAndSet(true)) {
            try {
                System.loadLibrary("msaoaidsec");
                this.mSoLoadSuccess = true;
            } catch (Throwable e) {
                // On failure mSoLoadSuccess stays false and, since mHasInit is already true, no
                // retry happens.
                Logger.e(TAG, "loadLibrary fail", e);
            }
        }
    }

    @Override
    public void loadOAID(@Nullable String pemFile, @NonNull IOAIDListener listener) {
        if (PatchProxy.applyVoidTwoRefs(pemFile, listener, this, OAIDServiceManager.class, "3")) {
            return;
        }
        try {
            this.mCurOaidListener = listener;
            if (this.mSoLoadSuccess) {
                if (TextUtils.isEmpty(pemFile)) {
                    // An empty argument falls back to the bundled asset, and a failed asset read
                    // yields "", which leads to updatePem(0).
                    pemFile = loadPemFromAssetFile();
                }

                if (pemFile != null && (!TextUtils.isEmpty(pemFile))) {
                    // Because CertUtil returns true for expired certificates, an expired but
                    // parseable PEM still proceeds to getDeviceIds.
                    if (!CertUtil.getCertInfo(pemFile)) {
                        listener.updatePem(ERROR_INVALID);
                    } else {
                        // The SDK is given the application context, not the caller's.
                        Context context = HostServerProvider.getApplication();
                        this.getDeviceIds(context, pemFile, listener);
                    }
                } else {
                    listener.updatePem(ERROR_EMPTY);
                }
            } else {
                listener.onFail(new Throwable("loadLibrary fail"));
            }
        } catch (Throwable e) {
            // Any Throwable in this block, including one thrown by a listener callback, is
            // reported as onFail.
            listener.onFail(new Throwable("loadOAID fail"));
        }

    }

    @Override
    public void onSupport(IdSupplier supplier) {
        if (PatchProxy.applyVoidOneRefs(supplier, this, OAIDServiceManager.class, "5")) {
            return;
        }

        // A null supplier is only logged, and the listener gets no callback.
        if (supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
        } else {
            this.endTimeMillis = System.nanoTime();
            String oaid = supplier.getOAID();
            boolean isSupported = supplier.isSupported();
            boolean isLimited = supplier.isLimited();
            boolean isSupportRequestOAIDPermission = supplier.isSupportRequestOAIDPermission();
            long timeConsume = this.endTimeMillis - this.startTimeMillis;

            // timeConsume is in nanoseconds, so 2,500,000 is logged as 2.5.
            Logger.d(TAG, "oaid: " + oaid + "isSupported: " + isSupported + "isLimited: " + isLimited + "isPermission: " + isSupportRequestOAIDPermission + "timeConsume: " + timeConsume / 1000000.0F);
            this.mCurOaidListener.onOAIDCallback(oaid, isSupported, isLimited, isSupportRequestOAIDPermission);
        }

    }

    public static String loadPemFromAssetFile() {
        Object applyResult = PatchProxy.apply(null, OAIDServiceManager.class, "6");
        if (applyResult != PatchProxyResult.class) {
            return (String) applyResult;
        } else {
            String pem;
            // Both the stream and the reader are closed by try-with-resources.
            try (InputStream inputStream = HostServerProvider.getApplication().getAssets().open("com.kwai.theater.cert.pem");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder out = new StringBuilder();

                String temp;
                while ((temp = reader.readLine()) != null) {
                    // Each line is re-terminated with '\n', so the result ends with a newline,
                    // while an empty asset yields "".
                    out.append(temp);
                    out.append('\n');
                }

                pem = out.toString();
                return pem;
            } catch (IOException e) {
                Log.e(TAG, "loadPemFromAssetFile failed");
                return "";
            }
        }
    }

    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, OAIDServiceManager.class, "8")) {
            return;
        }

        // This registers the singleton under IHostOAIDService with the host service registry.
        HostServiceManager.setUpService(IHostOAIDService.class, getInstance());
    }

    public void requestOAIDPermission(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, OAIDServiceManager.class, "7")) {
            return;
        }

        // The permission callbacks are empty, so the outcome of the request is ignored.
        MdidSdkHelper.requestOAIDPermission(context, new IPermissionCallbackListener() {
            public void onDenied(List<String> permissionList) {
            }

            public void onGranted(String[] grantedList) {
            }

            public void onAskAgain(List<String> notGrantedList) {
            }
        });
    }

    public static final class Holder {
        /**
         * The instance is created when Holder is first initialized, which the JVM performs once
         * and thread-safely.
         */
        public static final OAIDServiceManager sInstance = new OAIDServiceManager();
    }
}
