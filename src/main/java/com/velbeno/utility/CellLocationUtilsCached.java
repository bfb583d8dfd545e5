/*
 * Caches the device's serving cell location and its list of visible cells, kept current by a
 * telephony listener that runs only while caching is enabled and a mobile network is connected.
 * The static initializer obtains the TelephonyManager and registers a network listener, so every
 * network change runs handleListen, which resets the frequency controller and then starts or stops
 * listening. Readers return the cached value while listening and otherwise query TelephonyManager
 * directly. If starting the listener failed and frequency control is on, FrequencyCallController
 * limits those direct queries, retrying startListen a bounded number of times. Listener callbacks
 * refresh the cache and the stored cid/lac, then notify registered IPhoneStateListeners, flagging
 * the first callback of each kind since listening began.
 */
package com.velbeno.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All state and behaviour is static and shared by the whole process.
 */
public final class CellLocationUtilsCached {

    private static final String TAG = "CellLocationUtilsCached";
    /**
     * When false, handleListen stops the listener, and each read bypasses the cache and queries
     * TelephonyManager again.
     */
    private static volatile boolean sCellCacheEnable = true;
    /**
     * Set after the first cell location callback since listening started, and cleared by
     * stopListen, so each new listen session reports its first change as first again.
     */
    private static volatile boolean sFirstCellLocationFiltered = false;
    private static volatile boolean sFirstCellInfoFiltered = false;
    /**
     * Last location from either a direct query or a listener callback; null until one of them
     * succeeds, and it may be replaced by null from a callback.
     */
    private static volatile CellLocation sCellLocation;
    private static volatile List<CellInfo> sCellInfoList;
    private static volatile CellPhoneStateListener sPhoneStateListener;
    /**
     * Used as a concurrent set: the keys are the listeners and the values are placeholder objects.
     * Registering the same listener twice keeps one entry, and notification can iterate while
     * other threads register or unregister.
     */
    private static final Map<IPhoneStateListener, Object> sListeners;
    /**
     * Set to true only after TelephonyManager.listen returns without throwing; while it is true,
     * reads use the cache and skip frequency control.
     */
    private static volatile boolean sIsListening;
    /**
     * Cell and area IDs taken from the last location, or -1 for a location that is not GSM or
     * CDMA. getCid and getLac return these when frequency control is enabled.
     */
    private static volatile int sCellLocationCid = -1;
    private static volatile int sCellLocationLac = -1;
    private static final FrequencyCallController sFrequencyCallController = new FrequencyCallController();

    static {
        try {
            // If the lookup throws, sTelephonyManager stays null; every use checks for null, so
            // the class then never listens and direct queries change nothing.
            sTelephonyManager = (TelephonyManager)GlobalConfig.CONTEXT.getSystemService(
                    Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            KLogger.e(TAG, "static initializer: ", e);
        }
        NetworkUtilsCached.registerNetworkStateListener(
                new NetworkUtilsCached.INetworkStateListener() {
                    @Override
                    public void onNetworkStateChanged() {
                        handleListen();
                    }
                });
        sListeners = new ConcurrentHashMap<>();
    }

    /**
     * JSON-mapped settings. setFrequencyOptConfig passes callLimit as the per-kind call limit and
     * retryCount as the listen retry limit.
     */
    public static class FrequencyOptConfig {
        @SerializedName("enable")
        public boolean enable;

        @SerializedName("retryCount")
        public int retryCount;

        @SerializedName("callLimit")
        public int callLimit;
    }

    /**
     * Limits direct TelephonyManager queries after startListen has failed. Cell location reads and
     * cell info reads have separate call counters, and handleListen resets all counters through
     * resetListenState.
     */
    public static class FrequencyCallController {

        private volatile int mMaxCallCount;
        private volatile int mMaxRetryCount;
        private volatile boolean mIsFrequencyOptEnable;
        private AtomicInteger mCellLocationCallCount;
        private AtomicInteger mAllCellInfoCallCount;
        private AtomicInteger mRetryListenCount;
        /**
         * Set by markListenError and cleared either by resetListenState or by a successful retry
         * in shouldIntercept.
         */
        private volatile boolean mIsListenError;
        @Nullable
        private IListenErrorListener mErrorListener;

        private FrequencyCallController() {
            if (PatchProxy.applyVoid(this, FrequencyCallController.class, "1")) {
                return;
            }
            mRetryListenCount = new AtomicInteger();
            mCellLocationCallCount = new AtomicInteger();
            mAllCellInfoCallCount = new AtomicInteger();
        }

        /**
         * New limits apply from the next shouldIntercept call; the counters already accumulated
         * are not reset here.
         */
        public void init(boolean isFrequencyOptEnable, int maxCallCount, int maxRetryCount,
                @Nullable IListenErrorListener errorListener) {
            if (PatchProxy.isSupport(FrequencyCallController.class)
                    && PatchProxy.applyVoidFourRefs(isFrequencyOptEnable, maxCallCount, maxRetryCount,
                    errorListener, this, FrequencyCallController.class, "2")) {
                return;
            }
            mIsFrequencyOptEnable = isFrequencyOptEnable;
            mMaxCallCount = maxCallCount;
            mMaxRetryCount = maxRetryCount;
            mErrorListener = errorListener;
            KLogger.i(TAG,
                    "frequencyOptConfig: " + isFrequencyOptEnable + ", " + maxCallCount + ", "
                            + maxRetryCount);
        }

        public boolean isFrequencyOptEnable() {
            return mIsFrequencyOptEnable;
        }

        public void markListenError(Exception e) {
            if (PatchProxy.applyVoidOneRefs(e, this, FrequencyCallController.class, "4")) {
                return;
            }
            // The error flag is recorded even when frequency control is off, so a later init that
            // enables control starts intercepting at once. The error listener is told only while
            // control is on.
            mIsListenError = true;
            if (mIsFrequencyOptEnable) {
                IListenErrorListener errorListener = mErrorListener;
                if (errorListener != null) {
                    errorListener.onListenError(e);
                }
            }
        }

        public void resetListenState() {
            if (PatchProxy.applyVoid(this, FrequencyCallController.class, "5")) {
                return;
            }
            mIsListenError = false;
            mRetryListenCount.set(0);
            mAllCellInfoCallCount.set(0);
            mCellLocationCallCount.set(0);
        }

        /**
         * Returns true when a direct query should be skipped. With mMaxCallCount = 3, counter
         * values 0 through 3 pass, so four reads go through and the fifth read onwards is
         * intercepted, until the next reset.
         */
        public boolean shouldIntercept(boolean isCellLocation) {
            Object result = PatchProxy.applyBoolean(FrequencyCallController.class, "3", this, isCellLocation);
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
            if (mIsFrequencyOptEnable && mIsListenError) {
                // With mMaxRetryCount = 2, the first two intercepted reads retry listening and
                // later ones do not. The counter keeps increasing past the limit.
                if (mRetryListenCount.getAndIncrement() < mMaxRetryCount
                        && sCellCacheEnable && NetworkUtilsCached.isMobileNetworkConnected()) {
                    startListen();
                    // A successful retry clears the error flag, but this call still counts and may
                    // still be intercepted. Later reads see sIsListening set to true and never
                    // reach the controller.
                    mIsListenError = !sIsListening;
                }
                AtomicInteger currCallCount = isCellLocation
                        ? mCellLocationCallCount : mAllCellInfoCallCount;
                return currCallCount.getAndIncrement() > mMaxCallCount;
            }
            return false;
        }
    }

    /**
     * Assigned in the static initializer; null if the system service lookup failed.
     */
    private static TelephonyManager sTelephonyManager;

    /**
     * isFirstChange is true only for the first callback of that kind since listening last started.
     */
    public interface IPhoneStateListener {
        void onCellLocationChanged(boolean isFirstChange);

        void onCellInfoChanged(boolean isFirstChange);
    }

    public interface IListenErrorListener {
        void onListenError(Throwable throwable);
    }

    /**
     * Re-evaluates listening at once, so disabling the cache also stops the listener and enabling
     * it may start the listener.
     */
    public static void setCellCacheEnable(boolean cacheEnable) {
        if (PatchProxy.applyVoidBoolean(CellLocationUtilsCached.class, "1", null, cacheEnable)) {
            return;
        }
        sCellCacheEnable = cacheEnable;
        KLogger.i(TAG, "setCellCacheEnable: " + sCellCacheEnable);
        handleListen();
    }

    private static void handleListen() {
        if (PatchProxy.applyVoid(null, CellLocationUtilsCached.class, "2")) {
            return;
        }
        // The reset comes first, so each listen attempt starts with fresh retry and call budgets.
        sFrequencyCallController.resetListenState();
        if (sCellCacheEnable && NetworkUtilsCached.isMobileNetworkConnected()) {
            startListen();
        } else {
            stopListen();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    @Nullable
    public static CellLocation getCellLocation(final Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, CellLocationUtilsCached.class, "9");
        if (result != PatchProxyResult.class) {
            return (CellLocation) result;
        }
        if (!NetworkUtilsCached.isMobileNetworkConnected()) {
            return null;
        }
        if (sCellLocation == null || !sCellCacheEnable || !sIsListening) {
            updateCellLocation(context);
        }
        return sCellLocation;
    }

    /**
     * Calls getCellLocation for its refresh side effect. With frequency control on, the stored
     * sCellLocationCid is returned, which also reflects the last callback or query. For CDMA the
     * base station ID is returned; for a null location or any other type, -1.
     */
    public static int getCid(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, CellLocationUtilsCached.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        CellLocation cellLocation = getCellLocation(context);
        if (sFrequencyCallController.isFrequencyOptEnable()) {
            return sCellLocationCid;
        }
        if (cellLocation instanceof GsmCellLocation) {
            return ((GsmCellLocation)cellLocation).getCid();
        } else if (cellLocation instanceof CdmaCellLocation) {
            return ((CdmaCellLocation)cellLocation).getBaseStationId();
        }
        return -1;
    }

    /**
     * Works like getCid, but returns the LAC for GSM and the network ID for CDMA.
     */
    public static int getLac(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, CellLocationUtilsCached.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        CellLocation cellLocation = getCellLocation(context);
        if (sFrequencyCallController.isFrequencyOptEnable()) {
            return sCellLocationLac;
        }
        if (cellLocation instanceof GsmCellLocation) {
            return ((GsmCellLocation)cellLocation).getLac();
        } else if (cellLocation instanceof CdmaCellLocation) {
            return ((CdmaCellLocation)cellLocation).getNetworkId();
        }
        return -1;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    @Nullable
    public static List<CellInfo> getAllCellInfo(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, CellLocationUtilsCached.class, "11");
        if (result != PatchProxyResult.class) {
            return (List<CellInfo>) result;
        }
        if (!NetworkUtilsCached.isMobileNetworkConnected()) {
            return null;
        }
        if (sCellInfoList == null || !sCellCacheEnable
                || !sIsListening) {
            updateCellInfo(context);
        }

        return sCellInfoList;
    }

    /**
     * Listeners are called synchronously from the telephony callbacks through the notify methods.
     */
    public static void registerPhoneStateListener(@NonNull IPhoneStateListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, null, CellLocationUtilsCached.class, "15")) {
            return;
        }
        sListeners.put(listener, new Object());
    }

    public static void unregisterPhoneStateListener(@NonNull IPhoneStateListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, null, CellLocationUtilsCached.class, "16")) {
            return;
        }
        sListeners.remove(listener);
    }

    /**
     * A null config is ignored, which leaves the previous controller settings in place.
     */
    public static void setFrequencyOptConfig(@Nullable FrequencyOptConfig frequencyOptConfig,
            @Nullable IListenErrorListener listener) {
        if (PatchProxy.applyVoidTwoRefs(frequencyOptConfig, listener, null, CellLocationUtilsCached.class, "13")) {
            return;
        }
        if (frequencyOptConfig != null) {
            sFrequencyCallController.init(frequencyOptConfig.enable, frequencyOptConfig.callLimit,
                    frequencyOptConfig.retryCount, listener);
        }
    }

    private static boolean hasLocationPermission(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, CellLocationUtilsCached.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Below API 23, permissions are granted at install time, so the check passes without a
        // runtime query.
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks permission before interception, so calls without permission do not use up the call
     * budget. If the query throws, the previous list is kept.
     */
    @SuppressWarnings("ConstantConditions")
    @RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    private static void updateCellInfo(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, CellLocationUtilsCached.class, "12")) {
            return;
        }
        if (!hasLocationPermission(context)) {
            return;
        }

        if (shouldInterceptWhenListenError(false)) {
            KLogger.i(TAG, "getAllCellInfo intercept by frequency control!");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && sTelephonyManager != null) {
            try {
                sCellInfoList = sTelephonyManager.getAllCellInfo();
            } catch (Throwable e) {
            }
        }
    }

    private static boolean shouldInterceptWhenListenError(boolean isCellLocation) {
        Object result = PatchProxy.applyBoolean(CellLocationUtilsCached.class, "14", null, isCellLocation);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Short-circuits while listening, so the controller counters only move when reads actually
        // go to TelephonyManager.
        return !sIsListening && sFrequencyCallController.shouldIntercept(isCellLocation);
    }

    /**
     * Refreshes the location and, in the same step, the stored cid/lac used by getCid and getLac.
     */
    private static void updateCellLocation(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, CellLocationUtilsCached.class, "10")) {
            return;
        }
        if (!hasLocationPermission(context)) {
            return;
        }
        if (shouldInterceptWhenListenError(true)) {
            KLogger.i(TAG, "getCellLocation intercept by frequency control!");
            return;
        }

        if (sTelephonyManager != null) {
            try {
                sCellLocation = sTelephonyManager.getCellLocation();
                updateCellLocationCidLac(sCellLocation);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * For example, a GSM location stores getCid and getLac, and a CDMA location stores its base
     * station ID and network ID. Null or any other type sets both values to -1.
     */
    private static void updateCellLocationCidLac(CellLocation location) {
        if (PatchProxy.applyVoidOneRefs(location, null, CellLocationUtilsCached.class, "8")) {
            return;
        }
        if (location instanceof GsmCellLocation) {
            sCellLocationCid = ((GsmCellLocation)location).getCid();
            sCellLocationLac = ((GsmCellLocation)location).getLac();
            KLogger.i(TAG, "onCellLocationChanged cid=" + sCellLocationCid + ", lac="
                    + sCellLocationLac);
        } else if (location instanceof CdmaCellLocation) {
            sCellLocationCid = ((CdmaCellLocation)location).getBaseStationId();
            sCellLocationLac = ((CdmaCellLocation)location).getNetworkId();
            KLogger.i(TAG, "onCellLocationChanged sid=" + sCellLocationCid + ", nid="
                    + sCellLocationLac);
        } else {
            sCellLocationCid = -1;
            sCellLocationLac = -1;
            KLogger.i(TAG, "onCellLocationChanged unKnow");
        }
    }

    /**
     * Does nothing if already listening. The listener object is created once and reused in later
     * sessions. Cell info events are added only on API 17 and above.
     */
    private static void startListen() {
        if (PatchProxy.applyVoid(null, CellLocationUtilsCached.class, "3")) {
            return;
        }
        if (sIsListening) {
            return;
        }

        int events = PhoneStateListener.LISTEN_CELL_LOCATION;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                events |= PhoneStateListener.LISTEN_CELL_INFO;
            }
            if (sTelephonyManager != null) {
                Binder.clearCallingIdentity();
                if (sPhoneStateListener == null) {
                    sPhoneStateListener = new CellPhoneStateListener();
                }
                sTelephonyManager.listen(sPhoneStateListener, events);
                // If sTelephonyManager is null, neither the listening flag nor an error is
                // recorded, so the next network change or enable call tries again.
                sIsListening = true;
            }
        } catch (Exception e) {
            // Records the failure so that shouldIntercept starts limiting direct queries and
            // retrying.
            sFrequencyCallController.markListenError(e);
            KLogger.e(TAG, "TelephonyManager start listen error!!");
        }
    }

    /**
     * If listen throws, sIsListening stays true, and the first-callback flags keep their values.
     */
    private static void stopListen() {
        if (PatchProxy.applyVoid(null, CellLocationUtilsCached.class, "4")) {
            return;
        }
        if (!sIsListening) {
            return;
        }

        try {
            if (sTelephonyManager != null) {
                Binder.clearCallingIdentity();
                sTelephonyManager.listen(sPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                sIsListening = false;
                sFirstCellLocationFiltered = false;
                sFirstCellInfoFiltered = false;
            }
        } catch (Exception e) {
            KLogger.e(TAG, "TelephonyManager stop listen error!!");
        }
    }

    private static void notifyCellLocationChange(boolean isFirstChange) {
        if (PatchProxy.applyVoidBoolean(CellLocationUtilsCached.class, "17", null, isFirstChange)) {
            return;
        }
        // Iterates over a concurrent key set, so listeners added or removed during delivery do not
        // cause a ConcurrentModificationException.
        for (IPhoneStateListener listener : sListeners.keySet()) {
            listener.onCellLocationChanged(isFirstChange);
        }
    }

    private static void notifyCellInfoChange(boolean isFirstChange) {
        if (PatchProxy.applyVoidBoolean(CellLocationUtilsCached.class, "18", null, isFirstChange)) {
            return;
        }
        for (IPhoneStateListener listener : sListeners.keySet()) {
            listener.onCellInfoChanged(isFirstChange);
        }
    }

    /**
     * Callbacks replace the cached values wholesale, including with null, and then notify
     * listeners.
     */
    public static class CellPhoneStateListener extends PhoneStateListener {
        private CellPhoneStateListener() {
        }

        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            if (PatchProxy.applyVoidOneRefs(cellInfo, this, CellPhoneStateListener.class, "1")) {
                return;
            }
            sCellInfoList = cellInfo;
            KLogger.i(TAG, "onCellInfoChanged:" + (cellInfo != null ? cellInfo.size() : 0));
            //noinspection ConstantConditions
            notifyCellInfoChange(!sFirstCellInfoFiltered);

            //标记首次回调已通知
            if (!sFirstCellInfoFiltered) {
                // Set only after notification, so listeners receive true exactly once per listen
                // session.
                sFirstCellInfoFiltered = true;
            }
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            if (PatchProxy.applyVoidOneRefs(location, this, CellPhoneStateListener.class, "2")) {
                return;
            }
            // Stored before cid/lac are derived and before listeners run, so listeners that read
            // getCellLocation see the new value.
            sCellLocation = location;
            updateCellLocationCidLac(location);
            //noinspection ConstantConditions
            notifyCellLocationChange(!sFirstCellLocationFiltered);

            //标记首次回调已通知
            if (!sFirstCellLocationFiltered) {
                sFirstCellLocationFiltered = true;
            }
        }
    }
}
