/*
 * Keeps localized UI text for the verification screens by downloading per-type language JSON files
 * into the app cache, flattening them into an in-memory map, and answering string lookups from
 * that map, from caller-supplied overrides, or from Android string resources. The locale comes
 * from the session id held by VerifySession, which applyAppLanguage can change. Updating and
 * checking methods fetch missing or stale files through FileDownloader on SdkStateUtils and record
 * failures as preference flags. loadLanguages then reads the cached files, and getString loads
 * them lazily on first use. reset clears the per-session state only when no activity remains on
 * the stack.
 */
package app.face.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.baseverify.R$array;
import com.veldavan.face.baseverify.R$string;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.AndroidDocConfig;
import com.veldavan.face.config.Coll;
import com.veldavan.face.log.RecordService;

import face.loading.ActivityStack;
import app.face.sdk.VerifySession;
import thread.SdkStateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LangManager {
    /**
     * Preference key for a per-type, per-locale failure flag, e.g. "FACE_zh-CN": it is set true
     * when a download fails and false when one succeeds, and checkLanguage retries whenever it is
     * true.
     */
    private static final String KEY_FORMAT = "%s_%s";
    private static final String LANG_DIR = "/dtf/lang/";
    // Cached language files are named DTF_<type>_<LOCALE>_<version>.json
    private static final String LANG_FILE_FORMAT = "DTF_%s_%s_%s.json";
    private static final String DEFAULT_LANG = "en";
    /**
     * Version put in a file name when the real version is not known yet; after download the file
     * is renamed to the "version" value read from its content.
     */
    private static final String DEFAULT_VERSION = "v000000";
    private static List<String> langList;
    /**
     * Flattened language strings keyed "<langTag>_<key>", filled by cacheJson; it is null until
     * loadLanguages runs and after reset, which makes getString reload.
     */
    private static Map<String, Object> configCache;
    private static String currentLang = DEFAULT_LANG;
    /**
     * Lazily chosen Resources for the session locale; resources and useDefaultResources are
     * settled once and then reused until reset.
     */
    private static Resources resources;
    private static boolean useDefaultResources;
    private static String DOC_PREFIX = "DOC_";
    private static String FACE_PREFIX = "FACE_";
    public static final String DOC_TYPE = "DOC";
    private static String GUIDE_PREFIX = "GUIDE_";
    private static String NFC_PREFIX = "NFC_";
    private static String languageFromApp = "";
    /**
     * Override texts from applyConfig, keyed with a section prefix such as "FACE_"; only
     * getConfigString consults them.
     */
    private static Map<String, Object> configOverrides;

    /**
     * Built once, under double-checked locking, from a string array resource; each entry is a
     * language file type used in file names and cache keys.
     */
    public static List<String> getLangList(Context context) {
        if (langList == null) {
            synchronized (LangManager.class) {
                if (langList == null) {
                    langList = Arrays.asList(ModuleLoader.getStringArray(context, R$array.a));
                }
            }
        }
        return langList;
    }

    /**
     * Returns the parsed JSON of the last type read, or an empty object. If any type has no cached
     * file for the session locale or for "en", nothing is cached and currentLang falls back to
     * "en".
     */
    public static JSONObject loadLanguages(Context ctx) {
        if (configCache == null) {
            synchronized (LangManager.class) {
                if (configCache == null) {
                    configCache = new HashMap();
                }
            }
        }
        String sessionId = VerifySession.getInstance().getSessionId();
        boolean hasAllLanguages = true;
        for (String langType : getLangList(ctx)) {
            String oldVersion = findLocalVersion(ctx, sessionId, langType);
            // Once one type lacks a file for the session locale, sessionId stays "en" for the
            // remaining types and for the reading loop below, so one missing type switches the
            // whole set to English.
            if (StringUtils.isEmpty(oldVersion)) {
                sessionId = DEFAULT_LANG;
                oldVersion = findLocalVersion(ctx, sessionId, langType);
            }
            if (StringUtils.isEmpty(oldVersion)) {
                hasAllLanguages = false;
                break;
            }
        }
        JSONObject jsonObject = new JSONObject();
        // ctx is checked here only because findLocalVersion already returns "" for a null context,
        // which forces hasAllLanguages false.
        if (hasAllLanguages && ctx != null) {
            for (String langType2 : getLangList(ctx)) {
                try {
                    String lastVersion = findLocalVersion(ctx, sessionId, langType2);
                    File file = new File(ctx.getCacheDir() + LANG_DIR, String.format(LANG_FILE_FORMAT, new Object[]{langType2, sessionId.toUpperCase(), lastVersion}));
                    jsonObject = readJsonFile(file);
                    // A JSONException while reading one type is swallowed, so the other types
                    // still get cached.
                    cacheJson(jsonObject, langType2);
                } catch (JSONException e) {
                }
            }
            currentLang = sessionId;
        } else {
            currentLang = DEFAULT_LANG;
        }
        return jsonObject;
    }

    /**
     * Fetches files for every language type in the session locale; files already present in the
     * wanted version are skipped by downloadLanguageFile.
     */
    public static void updateLanguages(Context ctx) {
        String sessionId = VerifySession.getInstance().getSessionId();
        for (String langType : getLangList(ctx)) {
            updateLanguage(ctx, sessionId, langType);
        }
    }

    /**
     * Always also fetches the "en" copy, because loadLanguages falls back to English when a locale
     * file is missing.
     */
    public static void updateLanguage(Context ctx, String localeTag, String langTag) {
        String newVersion = getMultiLangVer(langTag);
        downloadLanguageFile(ctx, newVersion, localeTag, langTag);
        if (!DEFAULT_LANG.equals(localeTag)) {
            downloadLanguageFile(ctx, newVersion, DEFAULT_LANG, langTag);
        }
    }

    /**
     * Returns the version part of the first cached file whose type and locale match, or "" when
     * none match or the directory cannot be listed. With several matching versions the result
     * depends on File.listFiles order, which is unspecified.
     */
    public static String findLocalVersion(Context ctx, String localeTag, String langTag) {
        if (ctx == null || localeTag == null) {
            return "";
        }
        File langDir = new File(ctx.getCacheDir(), LANG_DIR);
        File[] files = langDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                String fileLocale = parseFileLang(fileName, langTag);
                if (localeTag.toUpperCase().equals(fileLocale)) {
                    return parseFileVersion(fileName);
                }
            }
        }
        return "";
    }

    public static boolean hasLanguageFile(Context ctx, String version, String localeTag, String langTag) {
        if (ctx == null) {
            return false;
        }
        // A concrete version needs the exact file name; a null, empty or default version accepts
        // any cached file of that type and locale.
        if (!StringUtils.isEmpty(version) && !DEFAULT_VERSION.equals(version)) {
            File file = new File(ctx.getCacheDir() + LANG_DIR, String.format(LANG_FILE_FORMAT, new Object[]{langTag, localeTag.toUpperCase(), version}));
            return file.exists();
        }
        File langDir = new File(ctx.getCacheDir() + LANG_DIR);
        if (!langDir.exists()) {
            return false;
        }
        File[] files = langDir.listFiles();
        if (files != null) {
            for (File file2 : files) {
                if (parseFileLang(file2.getName(), langTag).equals(localeTag.toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void downloadLanguageFile(final Context ctx, String version, final String localeTag, final String langTag) {
        // Empty versions become the default placeholder, e.g. langTag "FACE", locale "zh-CN",
        // version "" gives the file name "DTF_FACE_ZH-CN_v000000.json".
        String langVer = StringUtils.isEmpty(version) ? DEFAULT_VERSION : version;
        if (!hasLanguageFile(ctx, langVer, localeTag, langTag)) {
            if (ctx == null) {
                return;
            }
            // The resource string is used as a format with two arguments; when it is empty nothing
            // is downloaded.
            String urlPattern = ModuleLoader.getString(ctx, R$string.k);
            if (!TextUtils.isEmpty(urlPattern)) {
                final String fileName = String.format(LANG_FILE_FORMAT, new Object[]{langTag, localeTag.toUpperCase(), langVer});
                // The URL takes the type in lower case and the locale as given, while the file
                // name uses the locale in upper case.
                final String downloadUrl = String.format(urlPattern, new Object[]{langTag.toLowerCase(), localeTag});
                File targetDir = new File(ctx.getCacheDir() + LANG_DIR);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                final File targetFile = new File(targetDir.getAbsolutePath(), fileName);
                try {
                    SdkStateUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (FileDownloader.download(downloadUrl, ctx.getCacheDir() + LangManager.LANG_DIR, fileName, (String) null, 0)) {
                                // Once a placeholder-named file has been renamed to its real
                                // version, every other version of that type and locale is deleted,
                                // leaving one file for findLocalVersion to find.
                                if (LangManager.DEFAULT_VERSION.equals(langVer)) {
                                    // The real version is read from the file itself
                                    String realVersion = LangManager.readFileVersion(targetFile);
                                    if (!StringUtils.isEmpty(realVersion)) {
                                        LangManager.deleteLanguageFiles(ctx, localeTag, realVersion, langTag);
                                    }
                                } else {
                                    LangManager.deleteLanguageFiles(ctx, localeTag, langVer, langTag);
                                }
                                // Clearing the flag stops checkLanguage from downloading again; a
                                // failed download sets it true below so the next check retries.
                                PrefStore.putBoolean(String.format(LangManager.KEY_FORMAT, new Object[]{langTag, localeTag}), false);
                            } else {
                                PrefStore.putBoolean(String.format(LangManager.KEY_FORMAT, new Object[]{langTag, localeTag}), true);
                                RecordService.getInstance().recordEvent(4, "MultiLanException", "downloadErrMsg", downloadUrl);
                            }
                        }
                    });
                } catch (Exception e) {
                    // This handler covers exceptions thrown out of SdkStateUtils.execute; the
                    // partial file is removed and the failure flag set so a later check retries.
                    FileUtils2.deleteFile(targetFile);
                    RecordService.getInstance().recordEvent(4, "MultiLanException", "DownloadErrMsg", e.getMessage());
                    PrefStore.putBoolean(String.format(LangManager.KEY_FORMAT, new Object[]{langTag, localeTag}), true);
                }
            }
        }
    }

    public static String readFileVersion(File file) {
        return renameFileByVersion(file);
    }

    public static void deleteLanguageFiles(Context ctx, String oldVersion, String newVersion, String langTag) {
        removeOldFiles(ctx, oldVersion, newVersion, langTag);
    }

    /**
     * Flattens one level: a nested object's keys are cached under the same langTag prefix without
     * the parent key, e.g. {"a":{"b":"x"}} for "FACE" stores "FACE_b" -> "x". A key repeated
     * across sections keeps the last value written.
     */
    public static void cacheJson(JSONObject jsonObject, String langTag) {
        for (String key : jsonObject.keySet()) {
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                cacheNestedJson((JSONObject) value, langTag);
            } else {
                synchronized (configCache) {
                    configCache.put(langTag + "_" + key, value);
                }
            }
        }
    }

    /**
     * Copies the object's entries into configCache under "<langTag>_<key>", skipping null keys;
     * deeper nesting is stored as the JSONObject value itself.
     */
    public static void cacheNestedJson(JSONObject jsonObject, String langTag) {
        Object value;
        if (configCache != null && jsonObject != null) {
            for (String key : jsonObject.keySet()) {
                if (key != null) {
                    value = jsonObject.get(key);
                    configCache.put(langTag + "_" + key, value);
                }
            }
        }
    }

    /**
     * Reads the file's "version" field and swaps the placeholder version in its path for it, e.g.
     * "..._v000000.json" with version "v1" becomes "..._v1.json". It returns "" when the field is
     * absent, the rename fails or the JSON is invalid.
     */
    public static String renameFileByVersion(File file) {
        try {
            JSONObject jsonObject = readJsonFile(file);
            if (jsonObject.containsKey("version")) {
                String version = jsonObject.getString("version");
                if (file.renameTo(new File(file.getAbsolutePath().replace(DEFAULT_VERSION, version)))) {
                    return version;
                }
            }
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * The second argument is compared with the locale parsed from each file name; every file of
     * that type and locale whose version differs from downloadedVersion is deleted.
     */
    public static void removeOldFiles(Context ctx, String skipVersion, String downloadedVersion, String langTag) {
        if (ctx != null) {
            File keepFile = new File(ctx.getCacheDir(), LANG_DIR);
            File[] files = keepFile.listFiles();
            if (files != null) {
                for (File f : files) {
                    String fileName = f.getName();
                    String version = parseFileVersion(fileName);
                    String lang = parseFileLang(fileName, langTag);
                    if (skipVersion.toUpperCase().equals(lang)) {
                        String str = downloadedVersion;
                        if (!version.equals(str)) {
                            FileUtils2.deleteFile(f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty object instead of null when the file is missing, unreadable or parses to
     * nothing; read errors are recorded rather than thrown.
     */
    public static JSONObject readJsonFile(File config) {
        try {
            if (config.exists()) {
                InputStream is = new FileInputStream(config);
                try {
                    JSONObject json = JSON.parseObject(IoUtil.readString(is));
                    return json == null ? new JSONObject() : json;
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(4, "MultiLanException", "errMsg", RecordService.getStackTraceString(e));
        }
        return new JSONObject();
    }

    /**
     * Extracts the locale from a name of the form DTF_<lang>_<LOCALE>_<version>.json, e.g.
     * "DTF_FACE_ZH-CN_v1.json" with "FACE" gives "ZH-CN". It returns "" when the name does not
     * contain lang or has no underscore after the prefix is removed.
     */
    public static String parseFileLang(String fileName, String lang) {
        if (fileName.contains(lang)) {
            String fileLang = fileName.replace("DTF_" + lang + "_", "");
            int end = fileLang.lastIndexOf("_");
            if (end > 0) {
                return fileLang.substring(0, end);
            }
        }
        return "";
    }

    /**
     * Takes the text between the last "_" and the last ".", e.g. "DTF_FACE_ZH-CN_v1.json" gives
     * "v1". A name with no "." makes substring throw, which is recorded, and "" is returned.
     */
    public static String parseFileVersion(String fileName) {
        try {
            int start = fileName.lastIndexOf("_");
            int end = fileName.lastIndexOf(".");
            return fileName.substring(0, end).substring(start + 1);
        } catch (StringIndexOutOfBoundsException e) {
            RecordService.getInstance().recordEvent(4, "MultiLanException", "errMsg", RecordService.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Prefers a non-empty version from the client config, then whatever the doc config holds,
     * which may itself be empty or null; downloadLanguageFile treats an empty result as the
     * placeholder version.
     */
    public static String getMultiLangVer(String langTag) {
        AndroidClientConfig wishClientConfig = VerifySession.getInstance().getClientConfig();
        if (wishClientConfig != null) {
            Coll clientColl = wishClientConfig.getColl();
            if (clientColl != null) {
                String clientMultiLangVer = clientColl.multiLangVer;
                if (!TextUtils.isEmpty(clientMultiLangVer)) {
                    return clientMultiLangVer;
                }
            }
        }
        AndroidDocConfig wishConfig = VerifySession.getInstance().getAndroidDocConfig();
        if (wishConfig != null) {
            Coll docColl = wishConfig.getColl();
            if (docColl != null) {
                return docColl.multiLangVer;
            }
        }
        return "";
    }

    public static void checkLanguages(Context context) {
        String sessionId = VerifySession.getInstance().getSessionId();
        for (String langTag : getLangList(context)) {
            checkLanguage(context, sessionId, langTag);
        }
    }

    /**
     * Downloads with the placeholder version when the last attempt failed or no file of any
     * version exists, and independently makes sure the "en" fallback file exists.
     */
    public static void checkLanguage(Context context, String localeTag, String langTag) {
        if (PrefStore.getBoolean(String.format(KEY_FORMAT, new Object[]{langTag, localeTag}), false) || !hasLanguageFile(context, (String) null, localeTag, langTag)) {
            downloadLanguageFile(context, DEFAULT_VERSION, localeTag, langTag);
        }
        if (!hasLanguageFile(context, (String) null, DEFAULT_LANG, langTag)) {
            downloadLanguageFile(context, DEFAULT_VERSION, DEFAULT_LANG, langTag);
        }
    }

    /**
     * Without a wish config, lookups also consult configOverrides; with one, they go straight to
     * the downloaded strings and resources.
     */
    public static String getFaceString(Context ctx, String key, int id) {
        String key2 = FACE_PREFIX + key;
        if (VerifySession.getInstance().getWishConfig() == null) {
            return getConfigString(ctx, key2, id);
        }
        return getString(ctx, key2, id);
    }

    public static String getGuideString(Context ctx, int id, String key) {
        String key2 = GUIDE_PREFIX + key;
        if (VerifySession.getInstance().getWishConfig() == null) {
            return getConfigString(ctx, key2, id);
        }
        return getString(ctx, key2, id);
    }

    /**
     * An override wins even when its value is null, which String.valueOf turns into "null".
     */
    public static String getConfigString(Context ctx, String key, int id) {
        if (configOverrides != null && configOverrides.containsKey(key)) {
            return String.valueOf(configOverrides.get(key));
        }
        return getString(ctx, key, id);
    }

    public static String getStringByKey(Context ctx, int langId, String key) {
        return getString(ctx, key, langId);
    }

    /**
     * Looks the key up in configCache first, loading languages when the cache is null, then falls
     * back to the resource id; -1 means no resource, so the result is "".
     */
    public static String getString(Context ctx, String key, int id) {
        if (!TextUtils.isEmpty(key)) {
            if (configCache == null) {
                loadLanguages(ctx);
            }
            // Cache keys carry the type prefix, so getFaceString's "FACE_title" matches an entry
            // cached from type "FACE" with key "title".
            if (configCache != null && configCache.containsKey(key)) {
                try {
                    return configCache.get(key).toString();
                } catch (JSONException e) {
                }
            }
        }
        // Fall back to the Android string resource
        if (id != -1) {
            // Resources are resolved once: a null session locale or one equal to the device locale
            // uses the default resources, otherwise resources are loaded for the session locale.
            if (!useDefaultResources && resources == null) {
                String localeTag = VerifySession.getInstance().getSessionId();
                if (localeTag == null || localeTag.equals(DeviceUtils.getLocaleTagTrimmed())) {
                    useDefaultResources = true;
                } else {
                    resources = DeviceUtils.getLocalizedResources(ctx, VerifySession.getInstance().getSessionId());
                }
            }
            if (useDefaultResources) {
                return ModuleLoader.getString(ctx, id);
            }
            return resources == null ? "" : resources.getString(id);
        }
        return "";
    }

    /**
     * Skipped while any activity is still on the stack, so screens in use keep their strings;
     * langList and currentLang are not cleared.
     */
    public static void reset() {
        if (!ActivityStack.getInstance().hasActivities()) {
            configCache = null;
            resources = null;
            configOverrides = null;
            useDefaultResources = false;
            languageFromApp = "";
        }
    }

    /**
     * Type 0 parses config as JSON text, 1 reads it as a file path and 2 as an asset name; any
     * other type returns an error at once. The return value is the collected error text, empty on
     * success.
     */
    public static String parseConfig(int type, String config) {
        RecordService.getInstance().recordEvent(2, "customContent", "type", "text");
        StringBuilder errMsg = new StringBuilder();
        JSONObject jsonObject = new JSONObject();
        if (type == 0) {
            try {
                jsonObject = JSON.parseObject(config);
            } catch (Throwable e) {
                errMsg.append("格式非法");
                jsonObject = null;
            }
        } else if (2 == type) {
            try {
                InputStream is = VerifySession.getInstance().getContext().getAssets().open(config);
                try {
                    jsonObject = JSON.parseObject(IoUtil.readString(is));
                } finally {
                    is.close();
                }
            } catch (Throwable e2) {
                errMsg.append(RecordService.getStackTraceString(e2));
                RecordService.getInstance().recordException(e2);
            }
        } else if (1 == type) {
            try {
                InputStream is = new FileInputStream(new File(config));
                try {
                    jsonObject = JSON.parseObject(IoUtil.readString(is));
                } finally {
                    is.close();
                }
            } catch (Throwable e3) {
                errMsg.append(RecordService.getStackTraceString(e3));
                RecordService.getInstance().recordException(e3);
                jsonObject = null;
            }
        } else {
            errMsg.append("参数类型非法");
            return errMsg.toString();
        }
        // A parse failure that set jsonObject to null leaves the existing overrides untouched.
        if (jsonObject != null) {
            applyConfig(jsonObject);
        }
        return errMsg.toString();
    }

    /**
     * Replaces all overrides on every call, e.g. {"faceConfig":{"title":"Hi"}} yields "FACE_title"
     * -> "Hi"; the guide section is also passed to the session as extra parameters.
     */
    public static void applyConfig(JSONObject config) {
        configOverrides = new HashMap();
        if (config != null) {
            for (String key : config.keySet()) {
                // Top-level keys other than the four section names are ignored.
                if (!"guideConfig".equals(key) && !"faceConfig".equals(key) && !"docConfig".equals(key) && !"nfcConfig".equals(key)) {
                    continue;
                }
                JSONObject childCfg = config.getJSONObject(key);
                if (childCfg != null) {
                    if ("guideConfig".equals(key)) {
                        VerifySession.getInstance().addExtraParams(childCfg);
                        for (String childKey : childCfg.keySet()) {
                            configOverrides.put(GUIDE_PREFIX + childKey, childCfg.get(childKey));
                        }
                    } else if ("faceConfig".equals(key)) {
                        for (String childKey2 : childCfg.keySet()) {
                            configOverrides.put(FACE_PREFIX + childKey2, childCfg.get(childKey2));
                        }
                    } else if ("docConfig".equals(key)) {
                        for (String childKey3 : childCfg.keySet()) {
                            configOverrides.put(DOC_PREFIX + childKey3, childCfg.get(childKey3));
                        }
                    } else if ("nfcConfig".equals(key)) {
                        for (String childKey4 : childCfg.keySet()) {
                            configOverrides.put(NFC_PREFIX + childKey4, childCfg.get(childKey4));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the language requested by the host app from the extension map and logs whether it was
     * accepted; only an accepted value replaces the session id, which then drives which locale
     * files are loaded.
     */
    public static void applyAppLanguage(Map<String, Object> map, String label) {
        String LANGUAGE_KEY = "ext_params_key_languageFromApp";
        if (map != null && map.containsKey(LANGUAGE_KEY)) {
            Object value = map.get(LANGUAGE_KEY);
            if (value instanceof String) {
                String language = (String) value;
                if (!TextUtils.isEmpty(language)) {
                    // Only these seven codes are accepted; for example "fr" is logged with
                    // acceptConfig "0" and leaves the session locale unchanged.
                    boolean enable = DEFAULT_LANG.equals(language) || "in".equals(language) || "ja".equals(language) || "ko".equals(language) || "zh-CN".equals(language) || "zh-HK".equals(language) || "zh-TW".equals(language);
                    RecordService.getInstance().recordEvent(4, "zimLan", "status", "init", "caller", label == null ? "NONE" : label, "acceptConfig", enable ? "1" : "0", "value", language);
                    if (enable) {
                        languageFromApp = language;
                        VerifySession.getInstance().setSessionId(language);
                    }
                }
            }
        }
    }

    /**
     * Maps the session locale to a short code: null or "zh-hans" gives "zh-CN", "en-US" gives
     * "en", "zh-HK", "zh-TW" or "zh-hant" give "zh-Hant", "in" or "id-ID" give "id", "ja-JP" gives
     * "ja", and "ko-KR" gives "ko". Anything else is returned unchanged, and only "zh-hans" is
     * matched ignoring case.
     */
    public static String getLanguageCode() {
        String sessionId = VerifySession.getInstance().getSessionId();
        if (sessionId == null || "zh-hans".equalsIgnoreCase(sessionId)) {
            return "zh-CN";
        }
        if (sessionId.startsWith("en-")) {
            return DEFAULT_LANG;
        }
        if (!"zh-HK".equals(sessionId) && !"zh-TW".equals(sessionId) && !"zh-hant".equals(sessionId)) {
            return ("in".equals(sessionId) || sessionId.startsWith("id-")) ? "id" : sessionId.startsWith("ja-") ? "ja" : sessionId.startsWith("ko-") ? "ko" : sessionId;
        }
        return "zh-Hant";
    }
}
