/*
 * Suppresses requests for a business for a configured time after it fails with a listed error
 * code. markExempt stores the failure time per business in both a map and the
 * "req_exemption_error_code" preferences, and shouldRequest refuses until that time is more than
 * durationMillis old, then clears the entry. Config arrives as JSON through loadConfig or
 * applyConfig; the first isEnabled call also asks SdkConfig2 to initialise its config once.
 */
package com.lorradex.ratelimit;

import android.text.TextUtils;

import com.sdk.core.SdkConfig2;
import com.sdk.store.PrefsStore;
import com.sdk.ui.Logger2;
import com.sdk.prefs.Prefs;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestExemption {
    public static volatile RequestExemption instance;
    public final Set<String> errorCodes = new CopyOnWriteArraySet<>();
    public final Map<String, Long> exemptUntil = new ConcurrentHashMap<>();
    public final Prefs prefs;
    public int durationMillis;
    public boolean enabled;
    public boolean initialized;

    private RequestExemption() {
        prefs = PrefsStore.getPrefs("req_exemption_error_code");
        // Restores failure times persisted by earlier markExempt calls; entries whose key is not a
        // String or whose value is not a Long are skipped.
        Map<String, ?> all = prefs.getAll();
        if (all != null) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if (entry == null) {
                    continue;
                }
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key instanceof String && value instanceof Long) {
                    exemptUntil.put((String) key, (Long) value);
                }
            }
        }
    }

    public static RequestExemption getInstance() {
        if (instance == null) {
            synchronized (RequestExemption.class) {
                if (instance == null) {
                    instance = new RequestExemption();
                }
            }
        }
        return instance;
    }

    private void ensureInitialized() {
        if (!initialized) {
            // The flag is set before initConfig runs, so a nested isEnabled call during it does
            // not start initialisation again.
            initialized = true;
            SdkConfig2.getInstance().initConfig();
        }
    }

    /**
     * Returns true while disabled and false for an empty business; otherwise false only while the
     * last failure is within durationMillis.
     */
    public boolean shouldRequest(String business) {
        if (!isEnabled()) {
            return true;
        }
        if (TextUtils.isEmpty(business)) {
            return false;
        }
        // The stored value is the failure time set by markExempt.
        Long until = exemptUntil.get(business);
        if (until != null) {
            long now = System.currentTimeMillis();
            long diff = now - until;
            // Example: duration 60 s gives durationMillis 60000; a failure at time T blocks calls
            // until T + 60000, and the first call after that removes the entry from map and
            // preferences and returns true.
            if (diff > durationMillis) {
                exemptUntil.remove(business);
                prefs.remove(business);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void markExempt(String business, int errorCode, int subCode) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(business) || errorCode == 0) {
            return;
        }
        String codeMain = String.valueOf(errorCode);
        String codeFull = codeMain;
        if (subCode != 0) {
            // Example: errorCode 500 with subCode 3 checks both "500" and "500_3"; a subCode of 0
            // checks only "500".
            codeFull = codeFull + "_" + String.valueOf(subCode);
        }
        if (errorCodes.contains(codeMain) || errorCodes.contains(codeFull)) {
            long now = System.currentTimeMillis();
            prefs.put(business, now);
            exemptUntil.put(business, now);
        }
    }

    public boolean isEnabled() {
        ensureInitialized();
        return enabled;
    }

    public void loadConfig(String json) {
        JSONObject reqExemptCfg = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                reqExemptCfg = new JSONObject(json);
            } catch (JSONException e) {
                Logger2.log(e);
            }
        }
        applyConfig(reqExemptCfg);
    }

    public void applyConfig(JSONObject reqExemptCfg) {
        errorCodes.clear();
        if (reqExemptCfg == null) {
            enabled = false;
            return;
        }
        enabled = reqExemptCfg.optBoolean("enable", false);
        int durationSec = reqExemptCfg.optInt("duration", 0);
        // Seconds from config are turned into milliseconds in long arithmetic, then narrowed to
        // int.
        durationMillis = (int) (durationSec * 1000L);

        // A missing or non-positive duration turns the feature off, leaving errorCodes empty.
        if (durationMillis <= 0) {
            enabled = false;
            return;
        }

        JSONArray errorCodes = reqExemptCfg.optJSONArray("error_codes");
        if (errorCodes != null && errorCodes.length() > 0) {
            for (int i = 0; i < errorCodes.length(); i++) {
                String code = errorCodes.optString(i);
                if (!TextUtils.isEmpty(code)) {
                    this.errorCodes.add(code);
                }
            }
        }
        // With no usable code the feature stays off, since markExempt could never match.
        if (this.errorCodes.isEmpty()) {
            enabled = false;
        }
    }
}
