/*
 * Records an OAID obtained from a device service on the shared ClientMetadata. When the value is
 * new and also differs from the cached value, it saves a copy under oaid_aes_gcm in shared
 * preferences after passing it through AESUtil.EncryptString.
 */
package com.velrilio.sdk.release;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.utils.AESUtil;
import com.obbezo.sdk.common.utils.SharedPreferencesUtil;

public final class OaidPersister {

    public final ClientMetadata metadata;

    public OaidPersister(ClientMetadata clientMetadata) {
        this.metadata = clientMetadata;
    }


    public void saveOaid(String oaid){

        // The pending flag is cleared before any check, so it drops even when the value is empty
        // or matches the stored one.
        metadata.serviceOaidPending = false;

        // Both comparisons ignore case, so a value that differs only in letter case is neither
        // stored nor saved again.
        if (TextUtils.isEmpty(oaid) || oaid.equalsIgnoreCase(metadata.serviceOaid)) {
            return;
        }
        metadata.serviceOaid = oaid;

        if (!oaid.equalsIgnoreCase(metadata.cachedOaid)) {
            SharedPreferences.Editor editor= SharedPreferencesUtil.getSharedPreferences(metadata.context).edit();
            editor.putString("oaid_aes_gcm", AESUtil.EncryptString(oaid,"AES_KEY_PLACEHOLDER"));
            editor.apply();
        }
    }
}
