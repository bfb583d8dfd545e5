/*
 * Supplies crypto helpers through six getters that share one pattern: ask PatchProxy for a
 * replacement result, else build the helper with the type's create factory and the application
 * context from the SecurityBridge runtime. The getters share no fields, so they can be called in
 * any order, but each fallback needs SecurityBridge to already hold a runtime.
 */
package com.kuaishou.android.security.internal.dispatch;

import com.kuaishou.android.security.bridge.main.SecurityBridge;
import com.kuaishou.android.security.internal.crypto.AesCipher;
import com.kuaishou.android.security.internal.crypto.DigestProvider;
import com.kuaishou.android.security.internal.crypto.HashCipher;
import com.kuaishou.android.security.internal.crypto.KeyMaterial.KeyPairHolder;
import com.kuaishou.android.security.internal.crypto.RsaCipher;
import com.kuaishou.android.security.internal.crypto.SecretKeyHolder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public abstract class CryptoAccessor {
    public AesCipher getAesCipher() {
        // A result equal to PatchProxyResult.class means no patch took the call; any other value,
        // null included, is returned cast to AesCipher. The key "1" belongs to this getter, and
        // each of the six passes a different key.
        Object result = PatchProxy.apply(this, CryptoAccessor.class, "1");
        if (result != PatchProxyResult.class) {
            return (AesCipher) result;
        }
        // The context is fetched again on each call rather than cached, so the runtime's current
        // context is used.
        return AesCipher.create(SecurityBridge.getInstance().getRuntime().getContext());
    }

    public HashCipher getHashCipher() {
        Object result = PatchProxy.apply(this, CryptoAccessor.class, "2");
        if (result != PatchProxyResult.class) {
            return (HashCipher) result;
        }
        return HashCipher.create(SecurityBridge.getInstance().getRuntime().getContext());
    }

    public RsaCipher getRsaCipher() {
        Object result = PatchProxy.apply(this, CryptoAccessor.class, "3");
        if (result != PatchProxyResult.class) {
            return (RsaCipher) result;
        }
        return RsaCipher.create(SecurityBridge.getInstance().getRuntime().getContext());
    }

    public DigestProvider getDigestProvider() {
        Object result = PatchProxy.apply(this, CryptoAccessor.class, "4");
        if (result != PatchProxyResult.class) {
            return (DigestProvider) result;
        }
        return DigestProvider.create(SecurityBridge.getInstance().getRuntime().getContext());
    }

    public SecretKeyHolder getSecretKeyHolder() {
        Object result = PatchProxy.apply(this, CryptoAccessor.class, "5");
        if (result != PatchProxyResult.class) {
            return (SecretKeyHolder) result;
        }
        return SecretKeyHolder.create(SecurityBridge.getInstance().getRuntime().getContext());
    }

    /**
     * Key "6"; the returned type is the holder nested in KeyMaterial.
     */
    public KeyPairHolder getKeyPairHolder() {
        Object result = PatchProxy.apply(this, CryptoAccessor.class, "6");
        if (result != PatchProxyResult.class) {
            return (KeyPairHolder) result;
        }
        return KeyPairHolder.create(SecurityBridge.getInstance().getRuntime().getContext());
    }
}
