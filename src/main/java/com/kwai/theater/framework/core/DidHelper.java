package com.kwai.theater.framework.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.kwai.theater.component.base.privacy.PrivacyManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Works out the device id (did) and tells the listeners waiting for it. The id is kept in
 * SharedPreferences, so it stays the same across starts; the host may later replace it through
 * {@link AppEnv#setDeviceId}, and then calls {@link #notifyDidReady}.
 */
public final class DidHelper {
    private static final String TAG = "DidHelper";
    private static final String SP_FILE = "th_sp_did";
    private static final String KEY_DID = "key_device_id";

    public interface DidListener {
        void onDidReady();
    }

    private static final List<DidListener> sListeners = new CopyOnWriteArrayList<>();
    /** Set once the listeners have been told: a listener that registers later is told at once. */
    private static volatile boolean sDidReady;

    private DidHelper() {
    }

    public static void initDid() {
        handleDid(AppEnv.getAppContext());
    }

    /** Reads the stored did, or makes one (from the Android id once privacy is agreed). */
    public static synchronized void handleDid(Context context) {
        if (context == null) {
            return;
        }
        String did = KvUtils.getString(context, SP_FILE, KEY_DID, "");
        if (TextUtils.isEmpty(did)) {
            did = "ANDROID_" + deviceSeed(context);
            KvUtils.putString(context, SP_FILE, KEY_DID, did);
        }
        Logger.d(TAG, "handleDid: " + did);
        AppEnv.setDeviceId(did);
        // On a start with the consent given earlier, the kept did is the one to use.
        if (!sDidReady && AppEnv.isAgreePrivacy()) {
            notifyDidReady();
        }
    }

    /**
     * After the user agrees, a did made before from a random seed stays: the id must not change.
     * The home's confirm (TubePrivacyMonitorManager) then tells the consent's listeners through
     * PrivacyManager, as VisitorEditBubble's confirm does.
     */
    public static void onPrivacyAgree() {
        Context context = AppEnv.getAppContext();
        if (context != null && TextUtils.isEmpty(KvUtils.getString(context, SP_FILE, KEY_DID, ""))) {
            handleDid(context);
        }
        notifyDidReady();
        PrivacyManager.getInstance().init(context);
    }

    public static void registerDidReady(DidListener listener) {
        if (listener != null && sDidReady) {
            listener.onDidReady();
        } else if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterDidReady(DidListener listener) {
        sListeners.remove(listener);
    }

    public static void notifyDidReady() {
        sDidReady = true;
        for (DidListener listener : sListeners) {
            listener.onDidReady();
        }
    }

    private static String deviceSeed(Context context) {
        String androidId = null;
        if (AppEnv.isAgreePrivacy()) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        return androidId;
    }
}
