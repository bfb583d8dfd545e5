/*
 * Keeps HMAC-SHA256 keys in the Android keystore and maps each business name to a keystore alias
 * stored in shared preferences. A key is either generated inside the keystore (createKey) or
 * generated elsewhere and then imported (createKeyWithoutSave followed by saveKey). Both paths
 * bind the key to user authentication and to the current biometric enrollment. A lookup goes from
 * business name to preference key via getKeyAlias, then to the stored alias, then to the keystore
 * entry. Which preference key a name uses depends on the static list set through
 * setNewBizNameList, so changing that list changes which stored alias a name resolves to.
 */
package com.kwai.middleware.facerecognition.biometric;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import androidx.annotation.RequiresApi;

import com.kwai.middleware.facerecognition.FaceRecognitionCaughtException;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.utils.PreferencesUtils;

import java.security.Key;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 使用HmacSHA256 密钥管理工具类
 */
public class SecretKeyManager {

    /**
     * Process-wide and unset until setNewBizNameList. While it is null or lacks a name, that name
     * shares the single KEY_ALIAS preference entry with every other such name.
     */
    private static List<String> mNewBizNameList;

    /**
     * Prefix of every generated keystore alias; KEY_ALIAS is instead the preference key under
     * which that alias is stored.
     */
    private static final String BIOMETRIC_KEY = "biometric_";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "keyAlias";

    /**
     * load(null) is needed before the AndroidKeyStore can be queried or written; each call returns
     * a freshly loaded instance.
     */
    public static KeyStore initKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        return keyStore;
    }

    /**
     * Generates the key inside the AndroidKeyStore under a new alias. The key can only sign, needs
     * user authentication and is invalidated when new biometrics are enrolled. Any failure is
     * logged with the provider list and yields null.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Key createKey(String bizName) {
        // The alias is written to preferences only after the key exists, so a failed generation
        // keeps any earlier mapping.
        String keyName = generateKeyAlias();

        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256);

            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_SIGN)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(true)
                    .build();
            keyGenerator.init(keySpec);
            SecretKey key = keyGenerator.generateKey();
            // Save key name to preferences
            PreferencesUtils.putString(getKeyAlias(bizName), keyName);
            return key;
        } catch (Throwable e) {
            e.printStackTrace();
            FaceRecognitionLog.debugLog("createKey fail: " + e.getMessage(), e);
            // The provider dump is attached to the reported exception to show which providers
            // offered HMAC-SHA256 on this device.
            String providersInfo = getProvidersInfo(KeyProperties.KEY_ALGORITHM_HMAC_SHA256);
            FaceRecognitionLog.handleCaughtException(new FaceRecognitionCaughtException(providersInfo, e));
        }

        return null;
    }

    /**
     * Uses the generator's defaults with no keystore spec and no alias, so nothing is stored;
     * saveKey imports such a key with authentication rules. Returns null on failure.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Key createKeyWithoutSave() {
        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256);
            return keyGenerator.generateKey();
        } catch (Throwable e) {
            e.printStackTrace();
            FaceRecognitionLog.debugLog("createKeyWithoutSave fail: " + e.getMessage(), e);
            String providersInfo = getProvidersInfo(KeyProperties.KEY_ALGORITHM_HMAC_SHA256);
            FaceRecognitionLog.handleCaughtException(new FaceRecognitionCaughtException(providersInfo, e));
        }

        return null;
    }

    /**
     * An empty stored alias means no mapping and gives null; keystore errors are logged and also
     * give null, so callers cannot tell the two cases apart.
     */
    private static Key getBizKey(String keyAlias) {
        String keyName = PreferencesUtils.getString(keyAlias, "");
        Key key = null;
        if (!"".equals(keyName)) {
            try {
                key = initKeyStore().getKey(keyName, null);
            } catch (Exception e) {
                FaceRecognitionLog.debugLog(e.getMessage());
            }
        } else {
            FaceRecognitionLog.debugLog("get alias failed " + keyName);
        }

        return key;
    }

    public static Key getKey(String bizName) {
        return getBizKey(getKeyAlias(bizName));
    }

    /**
     * Removes only the preference mapping; the keystore entry under the old alias remains but can
     * no longer be found through getKey.
     */
    public static void deleteBiometricKey(String bizName) {
        PreferencesUtils.deleteString(getKeyAlias(bizName));
    }

    /**
     * Imports a key created outside the keystore with sign-only, SHA-256, authentication-bound
     * protection under a fresh alias.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void saveKey(String bizName, SecretKey mKey) throws Exception {
        KeyStore store = initKeyStore();
        KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(mKey);

        KeyProtection protection = new KeyProtection.Builder(KeyProperties.PURPOSE_SIGN)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build();

        String keyName = generateKeyAlias();
        // Save key name to preferences
        PreferencesUtils.putString(getKeyAlias(bizName), keyName);
        // The mapping is already written at this point, so if setEntry throws it points to an
        // alias with no entry until deleteBiometricKey is called.
        store.setEntry(keyName, secretKeyEntry, protection);
    }

    /**
     * Alias from the current time, e.g. at 1000 ms it is biometric_1000; two calls in the same
     * millisecond give the same alias.
     */
    private static String generateKeyAlias() {
        return BIOMETRIC_KEY + System.currentTimeMillis();
    }

    /**
     * Only names in the new list get their own preference key, e.g. a listed name whose hashCode
     * is 42 uses keyAlias42 and one whose hashCode is -5 uses keyAlias-5. A null name, an unlisted
     * name or a null list all use plain keyAlias.
     */
    private static String getKeyAlias(String bizName) {
        if (bizName != null && mNewBizNameList != null && mNewBizNameList.contains(bizName)) {
            return KEY_ALIAS + bizName.hashCode();
        }

        return KEY_ALIAS;
    }

    public static void setNewBizNameList(List<String> mNewBizNameList) {
        SecretKeyManager.mNewBizNameList = mNewBizNameList;
    }

    /**
     * Builds a diagnostic dump: the provider count, each provider, and every service entry whose
     * key or value contains the algorithm name ignoring case, e.g. HmacSHA256 matches a
     * Mac.HmacSHA256 entry. Any exception, such as a non-String entry failing the casts, makes it
     * return an empty string.
     */
    private static String getProvidersInfo(String algorithm) {
        try {
            StringBuilder builder = new StringBuilder();
            Provider[] providers = Security.getProviders();
            if (providers != null && providers.length > 0) {
                builder.append("getProviders length: ").append(providers.length);
                String algorithmMatchString = algorithm.toLowerCase(Locale.ROOT);

                for (Provider provider : providers) {
                    builder.append(provider).append("\n");
                    for (Map.Entry<Object, Object> objectObjectEntry : provider.entrySet()) {
                        String key = (String) objectObjectEntry.getKey();
                        String value = (String) objectObjectEntry.getValue();
                        if (key.toLowerCase(Locale.ROOT).contains(algorithmMatchString) || value.toLowerCase(Locale.ROOT).contains(algorithmMatchString)) {
                            builder.append("- ").append(key).append(" -> ").append(value).append("\n");
                        }
                    }
                }
            } else {
                builder.append("getProviders null or empty!");
            }
            return builder.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return "";
    }

}
