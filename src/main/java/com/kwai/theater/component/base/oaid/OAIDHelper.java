/*
 * Gets the device OAID from the host IHostOAIDService, publishes it, stores it, passes it to
 * listeners and reports it to the server once. initAsync runs the setup once per instance: it
 * starts the host service and loads the OAID with the pem saved in key-value storage. When the
 * service calls updatePem, requestNetPem fetches a new pem on a background thread, saves it and
 * loads again. Both load paths send their result to handleOAID. That method drops empty values;
 * the first non-empty one also schedules reportOAID.
 */
package com.kwai.theater.component.base.oaid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.oaid.IHostOAIDService;
import com.kwai.theater.api.host.oaid.IOAIDListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.EmptyResultData;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Async;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OAIDHelper {
    /**
     * Key in the "ksadsdk_pref" store under which saveOaid keeps the last non-empty OAID.
     */
    private static final String KEY_OAID = "kasd_oaid_key";
    /**
     * Key in the "th_sp_oaid" store; getPemFromSp reads it and savePemToSp writes it.
     */
    private static final String KEY_OAID_PEM = "key_oaid_pem";
    private static final String TAG = "OAIDHelper";
    /**
     * Flipped by the first initAsync call so that later calls do nothing, even if that first setup
     * failed.
     */
    private AtomicBoolean mHasInit;
    /**
     * Flipped by the first non-empty OAID so that reportOAID is scheduled at most once for this
     * instance.
     */
    private AtomicBoolean mHasReport;
    /**
     * Copy-on-write, so notifyListener walks a snapshot, and adding or removing a listener during
     * a notification does not throw.
     */
    private List<OAIDListener> mOAIDListeners;

    /**
     * Each instance has its own flags and listeners; the shared one comes from getInstance.
     */
    public OAIDHelper() {
        if (PatchProxy.applyVoid(this, OAIDHelper.class, "1")) {
            return;
        }
        this.mHasInit = new AtomicBoolean();
        this.mOAIDListeners = new CopyOnWriteArrayList<>();
        this.mHasReport = new AtomicBoolean();
    }

    public static OAIDHelper getInstance() {
        Object result = PatchProxy.apply(null, OAIDHelper.class, "2");
        return result != PatchProxyResult.class ? (OAIDHelper) result : Holder.INSTANCE;
    }

    /**
     * Passes "" as the default, so before any pem is saved the first load runs with an empty pem.
     */
    private String getPemFromSp() {
        Object result = PatchProxy.apply(this, OAIDHelper.class, "11");
        return result != PatchProxyResult.class ? (String) result : KvUtils.getString("th_sp_oaid", KEY_OAID_PEM, "");
    }

    private void handleOAID(String oaid) {
        if (PatchProxy.applyVoidOneRefs(oaid, this, OAIDHelper.class, "7")) {
            return;
        }
        // Set before the empty check, so an empty result clears the published value but leaves the
        // stored OAID and the listeners untouched.
        AppEnv.sOAID = oaid;
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        // Stored before listeners run, so a listener that reads storage sees the new value.
        saveOaid(oaid);
        notifyListener(oaid);
        // Report only once per process
        if (this.mHasReport.getAndSet(true)) {
            return;
        }
        // The network report runs on the Async pool rather than on the thread that delivered the
        // OAID.
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                    OAIDHelper.this.reportOAID();
                }
            }
        });
    }

    /**
     * Any Throwable from looking up or calling the host service is logged and swallowed; since
     * mHasInit is already true, initAsync will not try again.
     */
    private void initOiadSDK() {
        if (PatchProxy.applyVoid(this, OAIDHelper.class, "3")) {
            return;
        }
        try {
            ServiceProvider.getHostService(IHostOAIDService.class).initService();
            ServiceProvider.getHostService(IHostOAIDService.class).loadOAID(getPemFromSp(), new IOAIDListener() {
                @Override
                public void onFail(Throwable e) {
                    if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "3")) {
                        return;
                    }
                    Logger.e(OAIDHelper.TAG, "loadOAID onFail error", e);
                }

                @Override
                public void onOAIDCallback(String oaid, boolean isSupported, boolean isLimited, boolean isPermission) {
                    if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(oaid, Boolean.valueOf(isSupported), Boolean.valueOf(isLimited), Boolean.valueOf(isPermission), this, getClass(), "2")) {
                        return;
                    }
                    Logger.d(OAIDHelper.TAG, "onOAIDCallback oaid:" + oaid + " isSupported:" + isSupported + " isLimited:" + isLimited + " isPermission:" + isPermission);
                    OAIDHelper.this.handleOAID(oaid);
                }

                @Override
                public void updatePem(int errorCode) {
                    if (PatchProxy.applyVoidInt(getClass(), "1", this, errorCode)) {
                        return;
                    }
                    Logger.d(OAIDHelper.TAG, "initOiadSDK updatePem errorCode: " + errorCode);
                    // The stored pem is unusable, fetch a new one from the server
                    Async.execute(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                                OAIDHelper.this.requestNetPem();
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            Logger.e(TAG, "initOiadSDK error", e);
        }
    }

    /**
     * Runs on whatever thread the host service used for its callback; null entries are skipped.
     */
    private void notifyListener(String oaid) {
        if (PatchProxy.applyVoidOneRefs(oaid, this, OAIDHelper.class, "10")) {
            return;
        }
        for (OAIDListener listener : this.mOAIDListeners) {
            if (listener != null) {
                listener.OnOAIDValid(oaid);
            }
        }
    }

    /**
     * Sends one OAIDReportRequest and parses the reply into EmptyResultData; failures are only
     * logged, and because mHasReport stays true the report is not retried.
     */
    private void reportOAID() {
        if (PatchProxy.applyVoid(this, OAIDHelper.class, "13")) {
            return;
        }
        new Networking<OAIDReportRequest, EmptyResultData>() {
            @Override
            @NonNull
            public OAIDReportRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                return result != PatchProxyResult.class ? (OAIDReportRequest) result : new OAIDReportRequest();
            }

            @Override
            @NonNull
            public EmptyResultData parseData(String response) throws JSONException {
                Object result = PatchProxy.applyOneRefs(response, this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (EmptyResultData) result;
                }
                // Malformed response text throws JSONException out of parseData to Networking.
                JSONObject jsonObject = new JSONObject(response);
                EmptyResultData emptyResultData = new EmptyResultData();
                emptyResultData.parseJson(jsonObject);
                return emptyResultData;
            }
        }.request(new RequestListenerAdapter<OAIDReportRequest, EmptyResultData>() {
            @Override
            public void onError(@NonNull OAIDReportRequest request, int errorCode, String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                    return;
                }
                super.onError(request, errorCode, errorMsg);
                Logger.e(OAIDHelper.TAG, "requestNetPem errorCode=" + errorCode + " errorMsg=" + errorMsg);
            }

            @Override
            public void onSuccess(@NonNull OAIDReportRequest request, @NonNull EmptyResultData emptyResultData) {
                if (PatchProxy.applyVoidTwoRefs(request, emptyResultData, this, getClass(), "1")) {
                    return;
                }
                super.onSuccess(request, emptyResultData);
            }
        });
    }

    /**
     * Fetches a pem from the server and parses it through OAIDResultData, which decrypts the
     * payload; a non-empty pem is saved and then used for a second OAID load.
     */
    private void requestNetPem() {
        if (PatchProxy.applyVoid(this, OAIDHelper.class, "4")) {
            return;
        }
        new Networking<OAIDConfigRequest, OAIDResultData>() {
            @Override
            @NonNull
            public OAIDConfigRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                return result != PatchProxyResult.class ? (OAIDConfigRequest) result : new OAIDConfigRequest();
            }

            @Override
            @NonNull
            public OAIDResultData parseData(String response) throws JSONException {
                Object result = PatchProxy.applyOneRefs(response, this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (OAIDResultData) result;
                }
                JSONObject jsonObject = new JSONObject(response);
                OAIDResultData resultData = new OAIDResultData();
                resultData.parseJson(jsonObject);
                return resultData;
            }
        }.request(new RequestListenerAdapter<OAIDConfigRequest, OAIDResultData>() {
            @Override
            public void onError(@NonNull OAIDConfigRequest request, int errorCode, String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                    return;
                }
                super.onError(request, errorCode, errorMsg);
                Logger.e(OAIDHelper.TAG, "requestNetPem errorCode=" + errorCode + " errorMsg=" + errorMsg);
            }

            @Override
            public void onSuccess(@NonNull OAIDConfigRequest request, @NonNull OAIDResultData resultData) {
                if (PatchProxy.applyVoidTwoRefs(request, resultData, this, getClass(), "1")) {
                    return;
                }
                // oaidConfig is created in the OAIDResultData constructor, so this read does not
                // fail; the pem is empty or null when "data" was missing or could not be
                // decrypted, and then nothing is saved or loaded.
                String pem = resultData.oaidConfig.oaidPem;
                Logger.d(OAIDHelper.TAG, "requestNetPem onSuccess pem " + pem);
                if (TextUtils.isEmpty(pem)) {
                    return;
                }
                // Saved before the reload, so the next initOiadSDK run starts from this pem even
                // if the reload fails.
                OAIDHelper.this.savePemToSp(pem);
                ServiceProvider.getHostService(IHostOAIDService.class).loadOAID(pem, new IOAIDListener() {
                    @Override
                    public void onFail(Throwable e) {
                        if (PatchProxy.applyVoidOneRefs(e, this, getClass(), "3")) {
                            return;
                        }
                        Logger.d(OAIDHelper.TAG, "requestNetPem error");
                        Logger.printStackTraceOnly(e);
                    }

                    @Override
                    public void onOAIDCallback(String oaid, boolean isSupported, boolean isLimited, boolean isPermission) {
                        if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(oaid, Boolean.valueOf(isSupported), Boolean.valueOf(isLimited), Boolean.valueOf(isPermission), this, getClass(), "2")) {
                            return;
                        }
                        Logger.d(OAIDHelper.TAG, "requestNetPem onOAIDCallback oaid:" + oaid + " isSupported:" + isSupported + " isLimited:" + isLimited + " isPermission:" + isPermission);
                        OAIDHelper.this.handleOAID(oaid);
                    }

                    @Override
                    public void updatePem(int errorCode) {
                        if (PatchProxy.applyVoidInt(getClass(), "1", this, errorCode)) {
                            return;
                        }
                        Logger.d(OAIDHelper.TAG, "requestNetPem updatePem errorCode: " + errorCode);
                    }
                });
            }
        });
    }

    /**
     * Empty values are ignored, so a stored OAID is never erased by an empty result.
     */
    private static void saveOaid(String oaid) {
        if (PatchProxy.applyVoidOneRefs(oaid, null, OAIDHelper.class, "6")) {
            return;
        }
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        KvUtils.putString("ksadsdk_pref", KEY_OAID, oaid);
    }

    /**
     * Empty pems are ignored, so a good stored pem is not replaced by an empty server reply.
     */
    private void savePemToSp(String pem) {
        if (PatchProxy.applyVoidOneRefs(pem, this, OAIDHelper.class, "12")) {
            return;
        }
        if (TextUtils.isEmpty(pem)) {
            return;
        }
        KvUtils.putString("th_sp_oaid", KEY_OAID_PEM, pem);
    }

    /**
     * Null is ignored; duplicates are kept, so a listener added twice is notified twice.
     */
    public void addListener(OAIDListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, OAIDHelper.class, "8") || listener == null) {
            return;
        }
        this.mOAIDListeners.add(listener);
    }

    /**
     * mHasInit.getAndSet lets only one caller through, even with concurrent calls; initOiadSDK
     * then runs on the calling thread.
     */
    public void initAsync(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, OAIDHelper.class, "5") || this.mHasInit.getAndSet(true)) {
            return;
        }
        initOiadSDK();
    }

    /**
     * Removes only the first matching entry, so a listener added twice must be removed twice.
     */
    public void removeListener(OAIDListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, OAIDHelper.class, "9") || listener == null) {
            return;
        }
        this.mOAIDListeners.remove(listener);
    }

    /**
     * Holds the single instance returned by getInstance, created on first access.
     */
    public static final class Holder {
        private static final OAIDHelper INSTANCE = new OAIDHelper();

        private Holder() {
        }
    }
}
