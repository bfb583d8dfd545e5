/*
 * Static helpers for the SDK, grouped around a few flows. encrypt derives a key spec from a seed
 * with buildKeySpec, has aesEncrypt write salt followed by ciphertext, and hex-encodes the result.
 * decrypt reverses this, and aesDecrypt reads the salt back from the first 16 bytes, so only the
 * seed has to match. Other helpers store and read prefixed SharedPreferences entries, convert
 * between JSON and Java objects, build query strings, query package, permission and network state,
 * and send signed device and config data through the RPCService for an app id, using the gateway
 * and headers from GlobalConfig.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.api.service.RPCService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.encode.Base64Encode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamUtils {
    /**
     * Loads a class by name through reflection, creates it, and calls its nextBytes to fill a
     * 16-byte salt. The spec uses 10 iterations and a 128-bit key length, matching aesDecrypt. The
     * salt is new for each call, and it reaches the output only because aesEncrypt writes it in
     * front of the ciphertext.
     */
    public static PBEKeySpec buildKeySpec(String password) throws Exception {
        Class<?> rand = Class.forName(new String(Base64Encode.decode("amF2YS5zZWN1cml0eS5TZWN1cmVSYW5kb20=")));
        Object generator = rand.newInstance();
        byte[] salt = new byte[16];
        Method nextBytes = rand.getMethod("nextBytes", salt.getClass());
        nextBytes.setAccessible(true);
        nextBytes.invoke(generator, salt);
        return new PBEKeySpec(password.toCharArray(), salt, 10, 128);
    }

    /**
     * Returns the same IV bytes on every call, or null if decoding fails; a null IV makes
     * IvParameterSpec throw, and encrypt and decrypt catch that and return null.
     */
    public static byte[] getIv() {
        try {
            String enc = "AsAgAtA5A6AdAgABABACADAfAsAdAfAsAgAaAgA3A5A6=8=0";
            StringBuilder sb = new StringBuilder();
            // every second character of the scrambled string forms the Base64 text
            for (int i = 0; i < enc.length(); i += 2) sb.append(enc.charAt(i));
            return Base64Encode.decode(sb.toString());
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-tool", e);
            return null;
        }
    }

    /**
     * Reads prefName exactly as given, without withDeepSecPrefix, so it does not see files written
     * by saveToPrefs. It returns null if the read throws.
     */
    public static Map<String, ?> getAllPrefs(Context context, String prefName) {
        Map<String, ?> values = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            values = prefs.getAll();
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-store", e);
        }
        return values;
    }

    /**
     * The empty check runs before trimming, so whitespace-only input passes it and reaches the
     * third branch as "". Null or "" input returns null.
     */
    public static final Object parseJson(String json, Type genericType) throws Exception {
        Object javaObj = null;
        if (json != null && json.length() != 0) {
            json = json.trim();
            // Chooses the reader by the brackets of the trimmed text: "[1,2]" is read as an array,
            // "{...}" as an object, and anything else, such as "5", is handed over as a plain
            // string.
            if (json.startsWith("[")
                    && json.endsWith("]")) {
                javaObj = JsonDeserializer2.deserialize(
                        new JsonArrayWriter(
                                new JsonReader(json)),
                        genericType);
            } else if (json.startsWith("{")
                    && json.endsWith("}")) {
                javaObj = JsonDeserializer2.deserialize(
                        new JsonObject2(
                                new JsonReader(json)),
                        genericType);
            } else {
                javaObj = JsonDeserializer2.deserialize(
                        json,
                        genericType);
            }
        }
        return javaObj;
    }

    /**
     * Calls a static method of a class that may be absent at runtime, using reflection; a missing
     * class, a missing method or a failing call all return "".
     */
    public static String getUtdid(Context context) {
        try {
            Class<?> clazz;
            String ut_device = "com.ut.device.UTDevice";
            clazz = Class.forName(ut_device);
            Method method;
            String method_vaule = "getUtdid";
            method = clazz.getMethod(method_vaule, Context.class);
            return (String) method.invoke(null, context);
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-apdid", "utdid error.", e);
            return "";
        }
    }

    /**
     * Finds the package among the installed packages, parses its first signature as an X.509
     * certificate and returns the encoded public key. A blank name, a package that is not
     * installed, or any failure returns null.
     */
    public static byte[] getPackagePublicKey(Context context, String pkg) {
        try {
            byte[] sigRaw = null;
            if (!isBlank(pkg)) {
                try {
                    List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
                    for (PackageInfo info : apps) {
                        if (pkg.equals(info.packageName)) {
                            sigRaw = info.signatures[0].toByteArray();
                            break;
                        }
                    }
                } catch (Exception e) {
                    SecLogger.logger.e("SEC_SDK-tool", e);
                }
            }
            if (sigRaw == null) {
                return null;
            }
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sigRaw));
            return cert.getPublicKey().getEncoded();
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-tool", e);
            return null;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Each key and value is URL-encoded as UTF-8. The separator is added before the empty check,
     * so a skipped entry still leaves one: {"a":"1","b":""} in that order gives "a=1&". Order
     * follows the map's iteration.
     */
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append("&");
            }
            if (TextUtils.isEmpty(entry.getKey()) ||
                    TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            query.append(
                    URLEncoder.encode(
                            entry.getKey(),
                            StandardCharsets.UTF_8.name()) + "=" +
                            URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8.name()));
        }
        return query.toString();
    }

    /**
     * Null, empty and whitespace-only strings are blank. If the scan throws, the string is also
     * treated as blank.
     */
    public static boolean isBlank(String str) {
        int strLen = null == str ? 0 : str.length();
        if (strLen == 0) return true;
        try {
            for (int i = 0; i < strLen; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            SecLogger.logger.e("SEC_SDK-tool", e);
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isPrintable(String str) {
        // Uses the platform default charset, so the bytes checked depend on the device's encoding;
        // a null string throws NullPointerException.
        byte[] sbyte = str.getBytes();
        for (byte element : sbyte) {
            // control characters and DEL are rejected, multi-byte (negative) bytes are accepted
            boolean hasSpecialChar = (element >= 0 && element < 0x20) || (element >= 0x7F);
            if (hasSpecialChar) return false;
        }
        return true;
    }


    /**
     * Returns null if hashing fails, including for null text, which makes getBytes throw. Empty
     * text gives "" through sha1Hex.
     */
    public static String sha1(String text) {
        String ret = null;
        try {
            ret = sha1Hex(text.getBytes("UTF-8"));
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-tool", e);
        }
        return ret;
    }

    /**
     * The key comes from PBKDF2 over the spec's password and salt. The output is the salt followed
     * by the ciphertext, the layout aesDecrypt expects. For example, a 16-byte salt and 20
     * plaintext bytes padded to 32 give 48 bytes. The whole backing array is returned.
     */
    public static byte[] aesEncrypt(final PBEKeySpec pbks, final byte[] plain, final byte[] iv)
            throws Exception {
        SecretKeyFactory kf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        SecretKey key = kf.generateSecret(pbks);
        byte rawSecretKey[] = key.getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(rawSecretKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivspec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivspec);
        byte salt[] = pbks.getSalt();
        ByteBuffer bb = ByteBuffer.allocate(salt.length + cipher.getOutputSize(plain.length));
        bb.put(salt);
        cipher.doFinal(ByteBuffer.wrap(plain), bb);
        return bb.array();
    }

    /**
     * Keeps characters at indices 0, 4, 8 and so on of a fixed string and joins them.
     */
    public static String getEncriptedKey() {
        String key = "idnjfhncnsfuobcnt847y929o449u474w7j3h22aoddc98euk#%&&)*&^%#";
        StringBuilder realKey = new StringBuilder();
        // every fourth character of the scrambled string forms the key
        for (int i = 0; i < key.length(); i += 4) {
            realKey.append(key.charAt(i));
        }
        return realKey.toString();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }


    /**
     * Input must hold more than the 16-byte salt, so 16 bytes or fewer return null. Only the
     * password from pbks is used; the salt comes from the first 16 bytes, with the same 10
     * iterations and 128-bit length as buildKeySpec. A wrong key or damaged data makes doFinal
     * throw to the caller.
     */
    public static byte[] aesDecrypt(final PBEKeySpec pbks, final byte[] cipher, final byte[] iv)
            throws Exception {
        if (cipher.length <= 16) {
            return null;
        }
        PBEKeySpec pbks2 = new PBEKeySpec(pbks.getPassword(), Arrays.copyOf(cipher, 16),
                10, 128);
        SecretKeyFactory kf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        SecretKey key = kf.generateSecret(pbks2);
        byte rawSecretKey[] = key.getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(rawSecretKey, "AES");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivspec = new IvParameterSpec(iv);
        c.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
        int cipherTextBytes = cipher.length - 16;
        return c.doFinal(cipher, 16, cipherTextBytes);
    }

    /**
     * Returns null for a blank seed or cleartext, or on any exception. The output is uppercase hex
     * of salt plus ciphertext, two characters per byte.
     */
    public static String encrypt(String seed, String cleartext) {
        if (isBlank(seed) || isBlank(cleartext)) {
            return null;
        }
        try {
            PBEKeySpec pks = buildKeySpec(seed);
            byte[] rawKey = aesEncrypt(pks,
                    cleartext.getBytes(), getIv());
            if (rawKey == null) {
                return "";
            }
            StringBuffer strBuffer = new StringBuffer(rawKey.length * 2);
            for (byte aRawKey : rawKey) {
                int b = aRawKey;
                // The shift sign-extends negative bytes, and the mask keeps only the high nibble:
                // byte -1 (0xFF) gives 'F' here and 'F' below, so "FF".
                strBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 0xf));
                strBuffer.append("0123456789ABCDEF".charAt(b & 0xf));
            }
            return strBuffer.toString();
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-tool", "Encrypt by new method ", e);
        }
        return null;
    }

    /**
     * Returns null for blank input, for data too short or failing to decrypt, or when the decoded
     * text fails isPrintable, which catches most wrong-key results.
     */
    public static String decrypt(String seed, String encrypted) {
        if (isBlank(seed) || isBlank(encrypted)) return null;
        try {
            PBEKeySpec pks = buildKeySpec(seed);
            // Reads two hex characters per byte; with an odd length the last character is ignored.
            int len = encrypted.length() / 2;
            byte[] encryptBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                // "FF" parses to 255, and byteValue turns it into -1, the same byte that encrypt
                // wrote. A non-hex pair throws NumberFormatException, which is caught below.
                int k = Integer.valueOf(encrypted.substring(i * 2, i * 2 + 1 + 1), 16).byteValue();
                encryptBytes[i] = (byte) k;
            }
            byte[] rawKey = aesDecrypt(pks,
                    encryptBytes, getIv());
            if (rawKey == null) {
                SecLogger.logger.e("SEC_SDK-tool", "decrypt data failed, return data is null");
                return null;
            }
            String rawContent = new String(rawKey);
            if (isPrintable(rawContent))
                return rawContent;
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-tool", "Decrypt by new method ", e);
        }
        return null;
    }

    /**
     * A null value is ignored and nothing is stored. The file name gets the same prefix as
     * getPref, so the two work as a pair.
     */
    public static void saveToPrefs(Context context, String prefName, String key, String value) {
        if (value == null) {
            return;
        }
        final SharedPreferences prefs = context.getSharedPreferences(withDeepSecPrefix(prefName), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) {
            return;
        }
        editor.putString(key, value);
        try {
            // apply hands the write to the background, so a failure there is not seen here; only
            // exceptions thrown by the call itself are logged.
            editor.apply();
        } catch (Throwable e) {
            SecLogger.logger.e("SEC_SDK-apdid", e);
        }
    }

    /**
     * Adds the same prefix as saveToPrefs, so it reads what that method wrote, and returns
     * def_value when the key is missing.
     */
    public static String getPref(Context context, String prefName, String key, String def_value) {
        return context.getSharedPreferences(withDeepSecPrefix(prefName), Context.MODE_PRIVATE).getString(key, def_value);
    }

    public static String withDeepSecPrefix(String original) {
        return "APSecuritySDKDeepSec" + original;
    }

    /**
     * Falls back to "0.0.0" if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            String packageName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(packageName, 16).versionName;
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-tool", e);
        }
        return "0.0.0";
    }

    /**
     * True as soon as any network is both available and connected or connecting; a null array or
     * no such network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info[] = connectivity.getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        for (NetworkInfo information : info) {
            if (null != information) {
                if (information.isAvailable() && information.isConnectedOrConnecting()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Each entry has the form "start&end" with dates in yyyy-MM-dd. The window runs from start at
     * 00:00:00 to end at 23:59:59, plus one random offset of 0 to 86399 seconds that is chosen
     * once per call and shared by all entries. Both bounds are exclusive.
     */
    public static boolean isInRushHour(List<String> dateRegions) {
        String fmt = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
        // Strict parsing makes an invalid date throw. The catch below then ends the whole loop, so
        // entries after a bad one are never checked and the result is false. A null list also ends
        // in false.
        simpleDateFormat.setLenient(false);
        int rnd = (int) (Math.random() * 24 * 60 * 60);
        try {
            for (String divide : dateRegions) {
                if (divide == null) {
                    continue;
                }
                String divides[] = divide.split("&");
                if (divides.length != 2) {
                    continue;
                }
                Date curDate = new Date();
                Date begDate = simpleDateFormat.parse(divides[0] + " 00:00:00");
                Date endDate = simpleDateFormat.parse(divides[1] + " 23:59:59");
                String _begDate = simpleDateFormat.format(begDate);
                String _endDate = simpleDateFormat.format(endDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                calendar.add(Calendar.SECOND, rnd);
                Date endDateRnd = calendar.getTime();
                String _endDateRnd = simpleDateFormat.format(endDateRnd);
                if (curDate.after(begDate) && curDate.before(endDateRnd)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            SecLogger.logger.e("SEC_SDK-tool", "unexpected error happened while judge whether now is in rush hour.", t);
        }
        return false;
    }

    /**
     * Returns 40 lowercase hex characters. Null or empty input gives "", and a digest failure
     * gives null.
     */
    public static String sha1Hex(byte[] binData) {
        if (binData == null || binData.length == 0) {
            return "";
        }
        try {
            MessageDigest digester = MessageDigest.getInstance("SHA1");
            digester.update(binData);
            byte[] hash = digester.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                sb.append(String.format("%02x", hash[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-tool", e);
        }
        return null;
    }

    /**
     * The order comes from StringComparator, so the same map always gives the same text, which is
     * what the signature in signRequest depends on. Keys and values are encoded with Uri.encode.
     */
    public static String buildSortedQuery(Map<String, String> data) {
        SortedMap<String, String> sortedMap = new TreeMap<>(new StringComparator());
        sortedMap.putAll(data);
        StringBuilder payloadWithoutSig = new StringBuilder();
        for (Map.Entry<String, String> i : sortedMap.entrySet()) {
            payloadWithoutSig.append(Uri.encode(i.getKey()));
            payloadWithoutSig.append("=");
            payloadWithoutSig.append(Uri.encode(i.getValue()));
            // Leaves out the separator only after the last key, so {"a":"1","b":"2"} gives
            // "a=1&b=2".
            if (!i.getKey().equals(sortedMap.lastKey())) {
                payloadWithoutSig.append("&");
            }
        }
        return payloadWithoutSig.toString();
    }

    /**
     * Enabled only when the "open" switch is not 0 and cmd.value is not in disable_list. Any
     * failure, such as missing config or a missing list, gives false.
     */
    public static boolean isSteeEnabled(SteeCommand cmd) {
        try {
            int switchResult = GlobalConfig.getGlobalSwitch("stee_control_config", "open", 0);
            if (switchResult == 0) return false;
            String swtichString = GlobalConfig.getGlobalSwitch("stee_control_config");
            com.alibaba.fastjson.JSONArray disableList = JSON.parseObject(swtichString)
                    .getJSONArray("disable_list");
            return !disableList.contains(cmd.value);
        } catch (Throwable t) {
        }
        return false;
    }

    // 目标路径：context.getFilesDir() + /sc_edge
    public static String getScEdgeDir() {
        // Returns "" when there is no context or the directory still does not exist after mkdirs.
        // A successful call creates the directory as a side effect.
        Context context = SdkContext.getInstance().context;
        if (context == null) {
            return "";
        } else {
            String path = context.getApplicationContext().getFilesDir() + "/sc_edge";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (new File(path).exists())
                return path;
            return "";
        }
    }

    /**
     * The object is first turned into a JSON-ready form by JsonConfigReader, and the writer is
     * then picked by the type of that result. Null input returns null, and any other type throws
     * IllegalArgumentException.
     */
    public static String toJsonString(Object javaObj) throws Exception {
        if (javaObj == null) {
            return null;
        }
        Object jsonObj = JsonConfigReader.serialize(javaObj);
        if (isSimpleType(jsonObj.getClass())) {
            return JsonObject2.toJsonValue(jsonObj.toString());
        }
        if (Collection.class.isAssignableFrom(jsonObj
                .getClass())) {
            return new JsonArrayWriter(
                    (List<?>) jsonObj)
                    .toString();
        }
        if (Map.class.isAssignableFrom(jsonObj.getClass())) {
            return new JsonObject2(
                    (Map<String, ?>) jsonObj)
                    .toString();
        }
        throw new IllegalArgumentException("Unsupported Class : "
                + jsonObj.getClass());
    }

    /**
     * Covers primitives, String and the boxed wrappers including Void; arrays and other classes
     * are not simple.
     */
    public static boolean isSimpleType(Class<?> classType) {
        boolean result = classType.isPrimitive()
                || classType.equals(String.class)
                || classType.equals(Integer.class)
                || classType.equals(Long.class)
                || classType.equals(Double.class)
                || classType.equals(Float.class)
                || classType.equals(Boolean.class)
                || classType.equals(Short.class)
                || classType.equals(Character.class)
                || classType.equals(Byte.class)
                || classType.equals(Void.class);
        return result;
    }

    /**
     * A parameterized type such as List<String> is reduced to List through its raw type.
     * Wildcards, type variables and generic array types throw IllegalArgumentException.
     */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("TODO");
        }
        return getRawClass(((ParameterizedType) type).getRawType());
    }

    /**
     * Walks the list from the end, so the array is reversed: [m0, m1] becomes [m1, m0]. A null or
     * empty list gives an empty array.
     */
    public static JSONArray toJsonArray(List<Map<String, String>> tokens) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (tokens != null && tokens.size() > 0) {
            for (int i = tokens.size() - 1; i >= 0; i--) {
                Map<String, String> token = tokens.get(i);
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : token.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    public static String nullToEmpty(String info) {
        return info == null ? "" : info;
    }

    /**
     * Both a null map and a missing key or null value give "".
     */
    public static String getOrEmpty(Map<String, String> map, String key) {
        if (map != null) {
            String res = map.get(key);
            return res != null ? res : "";
        }
        return "";
    }

    /**
     * Parsing is strict: "12" gives 12, while " 12" or "1.5" give defaultvalue.
     */
    public static int parseIntOrDefault(String info, int defaultvalue) {
        if (info == null) {
            return defaultvalue;
        }
        try {
            return Integer.parseInt(info);
        } catch (NumberFormatException e) {
        }
        return defaultvalue;
    }

    /**
     * Signs the sorted query of the current data map and stores the result under "bizData", or ""
     * if signing fails. The query is built before the put, so on the first call the signature does
     * not cover bizData; a second call would include the earlier value.
     */
    public static void signRequest(DeviceRpcRequest request) {
        Map<String, String> dataMap = request.getDataMap();
        String res = null;
        try {
            String dataStr = StreamUtils.buildSortedQuery(dataMap);
            res = SdkContext.getInstance().edgeHelper.getColorInfo(0, SdkContext.getInstance().appId, dataStr, null);
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-apdid", "signRequest error", e);
        }
        request.getDataMap().put("bizData", nullToEmpty(res));
    }

    /**
     * The RPC service is set up with the app's gateway and headers before each upload. A throwing
     * call or a null response gives null.
     */
    public static DeviceRpcResponse uploadDeviceData(Context ctx, String appId, DeviceRpcRequest request) {
        Configuration configuration = GlobalConfig.getConfiguration(appId);
        DeviceRpcResponse response = null;
        RPCService rpcService = (RPCService) ServiceManager.getService(appId, ServiceManager.TYPE_SERVICE_RPC);
        rpcService.initDataReportService(ctx, configuration.gateway, configuration.headers);
        try {
            response = rpcService.updateStaticData(request);
            // a null response fails here and is logged as an error
            response.toString();
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-apdid", "send device data error", e);
            return null;
        }
        return response;
    }

    /**
     * Same setup as uploadDeviceData, but a null result is passed through as it is; only an
     * exception is logged.
     */
    public static DeviceConfigResult uploadConfigData(Context ctx, String appId, DeviceConfigRequest request) {

        Configuration configuration = GlobalConfig.getConfiguration(appId);
        DeviceConfigResult result = null;
        RPCService rpcService = (RPCService) ServiceManager.getService(appId, ServiceManager.TYPE_SERVICE_RPC);
        rpcService.initConfigReportService(ctx, configuration.gateway, configuration.headers);
        try {
            result = rpcService.updateSecInfoData(request);
        } catch (Exception e) {
            SecLogger.logger.e("SEC_SDK-config", "send config data error", e);
        }
        return result;
    }

    /**
     * The sampling limit comes from the "log_limit" switch and defaults to 0. Holding the
     * MdapReporter class lock keeps uploads from several threads one at a time, and any failure is
     * ignored.
     */
    public static void logMonitor(String eventId, String errCode, Map<String, String> params) {
        int limit = GlobalConfig.getGlobalSwitch("stee_control_config", "log_limit", 0);
        synchronized (MdapReporter.class) {
            try {
                MdapReporter.uploadWithSampling(ReportType.UC_SOFT_TEE_MONITOR, limit, params, eventId, errCode);
            } catch (Throwable ignore) { }
        }
    }

    /**
     * Reads a fixed set of 19 switches and returns them as a flat JSON object of strings. A
     * missing switch becomes "", so every name is always present.
     */
    public static String getEdgeConfigJson() {
        String[] names = {"edge_detect_use_dvm", "edge_device_color_native", "edge_device_color_degrade", "edge_vlc_multi_key_switch", "edge_multi_lua_switch", "edge_auto_lua_switch",
                "edge_lua_async_call", "edge_vlc_op_distinct_call", "edge_lua_uplog", "dtx_service_sdk_switch", "dtx_service_degrade_switch",
                "edge_cache_enable_new", "edge_lua_collect_atomic_data", "edge_lua_native_switch",
                "edge_storage_switch", "edge_storage_max_limit",
                "edge_buleshield_sign_switch", "edge_buleshield_si_pkg_name", "edge_buleshield_si_pkg_hash"};
        Map<String, String> map = new HashMap<String, String>();
        for (String name : names) {
            map.put(name, nullToEmpty(GlobalConfig.getGlobalSwitch(name)));
        }
        return JSON.toJSONString(map);
    }
}
