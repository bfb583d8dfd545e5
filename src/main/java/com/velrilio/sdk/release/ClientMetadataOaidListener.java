/*
 * Takes an OAID from a listener callback and stores it on the shared ClientMetadata. When it
 * differs, ignoring case, from the cached value, it saves a copy under oaid_aes_gcm in shared
 * preferences after passing it through AESUtil.EncryptString.
 */
package com.velrilio.sdk.release;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.utils.AESUtil;
import com.obbezo.sdk.common.utils.SharedPreferencesUtil;

public final class ClientMetadataOaidListener implements OaidListener {

    public final ClientMetadata metadata;

    public ClientMetadataOaidListener(ClientMetadata metadata) {
        this.metadata = metadata;
    }


    @Override
    public void onOaidReceived(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            metadata.listenerOaid = oaid;

            if (!oaid.equalsIgnoreCase(metadata.cachedOaid)) {
                SharedPreferences.Editor editor= SharedPreferencesUtil.getSharedPreferences(metadata.context).edit();
                editor.putString("oaid_aes_gcm", AESUtil.EncryptString(oaid,"AES_KEY_PLACEHOLDER"));
                editor.apply();
            }
        }
        // This runs on every call, including a null or empty oaid, so the callback counts as
        // finished whether or not a value arrived.
        metadata.oaidListenerDone = true;
    }
}
