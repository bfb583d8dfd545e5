/*
 * Resolves user-facing SDK text by key. It checks per-session extra configuration first, then
 * downloaded language JSON files, then Android localized resources, and falls back to English when
 * the session language has no file. Downloads run on ThreadPool and save files named
 * DTF_<type>_<LANG>_<version>.json under the cache dir. When the version is unknown, the file is
 * saved under a placeholder version and renamed to the version read from inside it, and other
 * versions of that language are deleted. loadLangFiles reads the cached file for each type into
 * the shared static configMap, which resolveText fills lazily and resetCache clears. Failed
 * downloads are flagged in preferences under "<type>_<lang>" so that ensureLang retries them.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.baseverify.R;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.AndroidDocConfig;
import com.veldavan.face.config.Coll;
import com.veldavan.face.log.RecordLevel;
import com.veldavan.face.log.RecordService;

import app.session.SessionState;
import app.thread.ThreadPool;
import face.verify.FaceVerifyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  选择多语言的SDK内部文本
 *      不支持时，使用英文
 */
public class MultiLangManager {
    /**
     * Subdirectory of the app cache dir that holds downloaded language files; it is joined onto
     * getCacheDir() both by string concatenation and as a File child.
     */
    public static final String LANG_DIR = "/dtf/lang/";

    public static final String TYPE_DOC = "DOC";/*DTF_DOC_CN_v001700.json*/
    public static final String TYPE_FACE = "FACE";/*DTF_FACE_CN_v001700.json*/

    /**
     * The arguments are type, upper-cased language and version, so FACE, "cn" and v001700 give
     * DTF_FACE_CN_v001700.json; extractLangCode and extractVersion parse names back from this
     * shape.
     */
    public static final String LANG_FILE_FORMAT = "DTF_%s_%s_%s.json";
    /**
     * Preference key "<type>_<lang>", e.g. FACE_en, which holds true when the last download of
     * that file failed and false after a success.
     */
    public static final String LANG_KEY_FORMAT = "%s_%s";

    public static final String DEFAULT_LANG = "en";
    /**
     * Placeholder version put in file names when the server gives no version; renameToVersion
     * replaces it with the version found inside the downloaded file.
     */
    public static final String DEFAULT_VERSION = "v000000";/*未知版本*/

    /**
     * Types read from a string-array resource by getLanguages(); each entry is used as a file type
     * in names, preference keys and version lookups.
     */
    public static List<String> langList;
    /**
     * app当前语言
     *  */
    public static String currentLang = DEFAULT_LANG;

    /**
     * Localized resources used as the last text source; built lazily in resolveText and cleared by
     * resetCache.
     */
    public static Resources resources;
    /**
     * Flat key-to-text map merged from every language file read; null means nothing is loaded yet,
     * which makes resolveText call loadLangFiles.
     */
    public static Map<String, Object> configMap;

    /**
     *  扩展配置
     */
    public static Map<String, Object> extraConfig;

    /**
     * The map is created before any file is checked so flattenConfig has somewhere to write, and
     * it stays non-null even when no files exist, so resolveText does not retry loading until
     * resetCache.
     */
    public static JSONObject loadLangFiles() {
        if (configMap == null) {
            synchronized (MultiLangManager.class) {
                if (configMap == null) {
                    configMap = new HashMap<>();
                }
            }
        }

        /*先从本地缓存加载语言文件*/
        Context context = FaceVerifyManager.getInstance().getContext();
        // The session id value is used as the language code here, the same way downloadAllLangs
        // and handleLanguageParam use it.
        String lang = FaceVerifyManager.getInstance().getSessionId();
        boolean success = true;
        // Each type must have a cached file in the session language or in English; once one type
        // falls back, lang stays "en" for the remaining types and for the reading loop below.
        for (String type : getLanguages()) {
            String version = findLangVersion(context, lang, type);
            if (StringUtils2.isBlank(version)) {
                lang = DEFAULT_LANG;
                // try find english
                version = findLangVersion(context, DEFAULT_LANG, type);
            }
            if (StringUtils2.isBlank(version)) {
                // A single type with no file in either language stops loading, leaving configMap
                // empty and the current language at English.
                success = false;
                break;
            }
        }

        JSONObject json = new JSONObject();
        if (!success || context == null) {
            /*本地如果没有下载, 默认设置英文*/
            currentLang = DEFAULT_LANG;
            return json;
        }

        // Versions are looked up again because lang may have switched to English during the check
        // above.
        for (String type : getLanguages()) {
            String version = findLangVersion(context, lang, type);
            File langFile = new File(context.getCacheDir() + LANG_DIR,
                    String.format(LANG_FILE_FORMAT, type, lang.toUpperCase(), version));
            try {
                // Every type merges into the same configMap, so a key present in several files
                // keeps the value from the last type read; json ends up as the last type's object,
                // which is what gets returned.
                json = readJsonFile(langFile);
                flattenConfig(json);
            } catch (JSONException e) {
                /*end to here, lang file not ready */
            }
        }

        currentLang = lang;
        return json;
    }

    /**
     * Starts one background download per type for the session language, plus English for each.
     */
    public static void downloadAllLangs(Context context) {
        String sessionId = FaceVerifyManager.getInstance().getSessionId();
        for (String type : getLanguages()) {
            downloadLangsFor(context, sessionId, type);
        }
    }

    public static void downloadLangsFor(Context context, String lang, String type) {
        // Version from the server config for this type; a blank value becomes the placeholder
        // inside downloadLangFile.
        String version = getCollVersion(type);
        downloadLangFile(context, version, lang, type);
        if (!DEFAULT_LANG.equals(lang)) {
            /*英文兜底*/
            downloadLangFile(context, version, DEFAULT_LANG, type);
        }
    }

    /**
     * Top-level scalar values are stored under their own key, and each nested object's entries are
     * merged one level up without the parent key. For example, {"a":"x","face":{"noFace":"y"}}
     * gives a=x and noFace=y. Deeper objects stay as JSONObject values, and configMap must already
     * exist.
     */
    public static void flattenConfig(JSONObject json) {
        Iterator<String> keys = json.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                mergeInner((JSONObject) value);
            } else {
                configMap.put(key, value);
            }
        }
    }

    public static void mergeInner(JSONObject json) {
        if (configMap != null) {
            // Copies the nested object's backing map, overwriting keys that are already present.
            configMap.putAll(json.getInnerMap());
        }
    }

    /**
     * Reads the "version" field of a placeholder-named file and renames the file, so
     * DTF_FACE_CN_v000000.json holding v001700 becomes DTF_FACE_CN_v001700.json. Returns that
     * version, or "" when the field is absent, the file is unreadable or the rename fails.
     */
    public static String renameToVersion(File renameFile) {

        try {
            JSONObject json = readJsonFile(renameFile);
            /*解析语言版本信息*/
            if (json.containsKey("version")) {
                String version = json.getString("version");

                if (renameFile.renameTo(new File(renameFile.getAbsolutePath().replace(DEFAULT_VERSION, version)))) {
                    return version;
                }
            }
        } catch (JSONException e) {
            /*end to here, lang file not ready */
        }

        return "";
    }

    public static void downloadLangFile(Context context, String version, final String lang, final String type) {
        // A blank version becomes the placeholder, and with the placeholder any cached file of
        // this language and type counts as already downloaded.
        if (StringUtils2.isBlank(version)) {
            version = DEFAULT_VERSION;
        }

        if (isDownloaded(context, version, lang, type)) {
            /*忽略已下载文件*/
            return;
        }

        if (context == null) {
            return;
        }

        // URL template from resources, filled below with the lower-case type and the language
        // code; without it nothing is fetched.
        final String url = ResourceUtils.getResString(R.string.k);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String FILE_NAME = String.format(LANG_FILE_FORMAT, type, lang.toUpperCase(), version);
        final String srcUrl = String.format(url, type.toLowerCase(), lang);

        // With the placeholder version the real version is only known after reading the downloaded
        // file, so the rename step in the task is needed.
        final boolean needUpdateVersion = DEFAULT_VERSION.equals(version);
        final String nowVersion = version;
        String path = context.getCacheDir() + LANG_DIR;
        File dir = new File(path);
        if (!dir.exists()) {
            // Creates the target directory before the background task writes into it.
            dir.mkdirs();
        }

        final File file = new File(dir.getAbsolutePath(), FILE_NAME);
        try {
            final Context finalContext = context;
            // The download runs on a worker thread, so this method returns before the file exists;
            // exceptions thrown inside run() never reach the catch below, which only sees failures
            // to submit the task.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // On success, other versions of this language and type are removed, so
                    // findLangVersion, which returns the first match, finds the current file; the
                    // failure flag is then cleared.
                    if (FileDownloader.isFileReady(srcUrl, finalContext.getCacheDir()+LANG_DIR, FILE_NAME, null, 0)) {
                        if (needUpdateVersion) {
                            // Renames the placeholder file to its real version before deleting the
                            // rest; if no version is found the placeholder file stays and nothing
                            // is deleted.
                            String newVersion = readVersion(file);
                            if (!StringUtils2.isBlank(newVersion)) {
                                removeOtherVersions(finalContext, lang, newVersion, type);
                            }
                        } else {
                            removeOtherVersions(finalContext, lang, nowVersion, type);
                        }

                        PreferenceHelper.putBoolean(String.format(LANG_KEY_FORMAT, type, lang), false);
                    } else {
                        // Setting the failure flag makes ensureLang download this file again
                        // later.
                        PreferenceHelper.putBoolean(String.format(LANG_KEY_FORMAT, type, lang), true);
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException", "downloadErrMsg", srcUrl);
                    }
                }
            });
        } catch (Exception e) {
            // Submitting the task failed, so the target file is deleted, the error is logged and
            // the failure flag is set.
            FileUtils2.deleteFile(file);
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException", "DownloadErrMsg", e.getMessage());
            PreferenceHelper.putBoolean(String.format(LANG_KEY_FORMAT, type, lang), true);
        }
    }

    public static String readVersion(File file) {
        return renameToVersion(file);
    }

    public static void removeOtherVersions(Context context, String lang, String version, String type) {
        deleteOldFiles(context, lang, version, type);
    }

    /**
     * Returns an empty object instead of null when the file is missing, its content parses to
     * null, or reading fails; read failures are logged, not thrown.
     */
    public static JSONObject readJsonFile(File file) {
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    String json = StreamUtils.readStream(fis);
                    JSONObject result = JSON.parseObject(json);

                    return result == null ? new JSONObject() : result;
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException", "errMsg", Log.getStackTraceString(e));
        }

        return new JSONObject();
    }

    /**
     * With a blank or placeholder version, any cached file of this language and type counts
     * whatever its version; otherwise only the exact versioned file counts. A null context reports
     * not downloaded, and lang must be non-null because it is upper-cased.
     */
    public static boolean isDownloaded(Context context, String currentVersion, String lang, String type) {
        if (context == null) {
            return false;
        }

        if (StringUtils2.isBlank(currentVersion) || DEFAULT_VERSION.equals(currentVersion)) {
            File dir = new File(context.getCacheDir() + LANG_DIR);
            if (!dir.exists()) {
                return false;
            }

            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String lan = extractLangCode(file.getName(), type);
                    if (lan.equals(lang.toUpperCase())) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            File file = new File(context.getCacheDir() + LANG_DIR,
                    String.format(LANG_FILE_FORMAT, type, lang.toUpperCase(), currentVersion));
            return file.exists();
        }
    }

    /**
     * Returns the version of the first cached file for this language and type, in the order
     * listFiles gives, or "" when there is none, the directory is missing, or context or lang is
     * null.
     */
    public static String findLangVersion(Context context, String lang, String type) {
        if (context == null || lang == null) {
            return "";
        }

        File dir = new File(context.getCacheDir(), LANG_DIR);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (lang.toUpperCase().equals(extractLangCode(name, type))) {
                    return extractVersion(name);
                }
            }
        }

        return "";
    }

    /**
     *  DTF_FACE_CN_v000000.json
     *      多种type
     */
    public static String extractLangCode(String fileName, String type) {
        // For DTF_FACE_CN_v001700.json and type FACE, removing DTF_FACE_ leaves CN_v001700.json,
        // and the text before its last underscore, CN, is returned. A name lacking the type, or
        // lacking an underscore after the code, gives "".
        if (fileName.contains(type)) {
            fileName = fileName.replace("DTF_" + type + "_", "");
            int pos = fileName.lastIndexOf("_");
            if (pos > 0) {
                return fileName.substring(0, pos);
            }
        }
        return "";
    }

    public static String extractVersion(String fileName) {
        try {
            // The version is the text between the last underscore and the last dot. For
            // DTF_FACE_CN_v001700.json, cutting at the dot leaves DTF_FACE_CN_v001700, and
            // starting after the underscore at index 11 yields v001700. A name without a dot
            // throws here and returns "".
            return fileName.substring(0, fileName.lastIndexOf(".")).substring(fileName.lastIndexOf("_") + 1);
        } catch (StringIndexOutOfBoundsException e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "MultiLanException", "errMsg", Log.getStackTraceString(e));
            return  "";
        }
    }

    /**
     * DTF_DOC_CN_v001700.json
     * 删除旧的版本支持
     *
     * 限制文件名称**_lang_v****
     */
    public static void deleteOldFiles(Context context, String nowLang, String currentVersion, String type) {
        // Deletes every file of this language and type whose version differs from currentVersion,
        // including files whose version could not be parsed.
        if (context == null) {
            return;
        }

        File dir = new File(context.getCacheDir(), LANG_DIR);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                String version = extractVersion(name);
                String lang = extractLangCode(name, type);
                if (nowLang.toUpperCase().equals(lang) && !version.equals(currentVersion)) {
                    FileUtils2.deleteFile(file);
                }
            }
        }
    }

    /**
     * Same as resolveText, with the arguments in the other order.
     */
    public static String getText(int resId, String key) {
        return resolveText(key, resId);
    }

    /**
     * 优先级
     *  1.扩展配置中的文案(未设置wish配置时)
     *  2.多语言文件中的文案
     *  3.资源多语言文案
     */
    public static String getGuideText(int resId, String keyName) {
        // Overrides from loadExtraConfig are stored under "guide_" plus the key, and they are
        // ignored while a wish config is set.
        String key = "guide_" + keyName;

        if (extraConfig != null && extraConfig.containsKey(key) && FaceVerifyManager.getInstance().getWishConfig() == null) {
            return String.valueOf(extraConfig.get(key));
        }
        return resolveText(keyName, resId);
    }

    public static String getFaceText(String keyName, int resId) {
        // Same lookup as getGuideText, but with the "face_" prefix.
        String key = "face_" + keyName;

        if (extraConfig != null && extraConfig.containsKey(key) && FaceVerifyManager.getInstance().getWishConfig() == null){
            return String.valueOf(extraConfig.get(key));
        }

        return resolveText(keyName, resId);
    }

    /**
     * Legacy keys are mapped first, and an empty key or a resId of -1 returns "". Next the lazily
     * loaded language map is tried, and last the resource string for resId from resources
     * localized with the session id value.
     */
    public static String resolveText(String keyName, int resId) {
        String key = mapLegacyKey(keyName);
        if (TextUtils.isEmpty(key) || resId == -1) {
            return "";
        }

        if (configMap == null) {
            /*configMap 多语言未加载 */
            loadLangFiles();
        }

        if (configMap != null && configMap.containsKey(key)) {
            try {
                // configMap values come from parsed JSON, so toString also turns numbers or nested
                // objects into text.
                return configMap.get(key).toString();
            } catch (JSONException e) {
            }
        }

        if (resources == null) {
            resources = DeviceInfo2.getLocalizedResources(FaceVerifyManager.getInstance().getContext(), FaceVerifyManager.getInstance().getSessionId());
        }

        if (resources == null) {
            return "";
        }

        // Resources.getString throws for an unknown resId, and that exception is not caught here.
        return resources.getString(resId);
    }

    /**向后兼容老的key
     *  老资源文件,key映射新版语言key
     */
    public static String mapLegacyKey(String name) {
        // Old key names map to current language-file keys, several of them to the same key, such
        // as oKTip; unknown names pass through unchanged. A null name throws, since a switch on a
        // String dereferences it.
        switch (name) {
            case "dialogSupportFailedTitle":
                return "faceNotSupported";
            case "dialogSupportFailedMsg":
                return "sysVersionNotSupport";
            case "dialogSupportFailedConfirm":
                return "oKTip";

            case "dialogCamOpenFailedTitle":
                return "sysNotSupport";

            case "dialogCamOpenFailedMsg":
                return "sysVersionNotSupport";
            case "dialogCamOpenFailedConfirm":
                return "oKTip";

            case "dialogArchSysFailedTitle":
                return "sysNotSupport";
            case "dialogArchSysFailedMsg":
                return "sysVersionNotSupport";
            case "dialogArchSysFailedConfirm":
                return "oKTip";

            case "dialogCameraOpenFailedTitle":
                return "cameraNotAvailable";

            case "dialogPermissionFailedTitle":
                return "cameraPermFailedTitle";

            case "dialogPermissionFailedMsg":
                return "cameraPermFailedMsg";

            case "dialogPermissionFailedConfirm":
                return "oKTip";

            case "dialogTimeOutTitle":
                return "msgBoxRetryTimeOut";
            case "dialogTimeOutMsg":
                return "msgBoxMsgRetryScan";
            case "dialogTimeOutConfirm":
                return "msgBoxBtnRetryOK";


            case "dialogTooManyRetriesTitle":
                return "msgBoxOpmsgBoxOperFailerFail";

            case "dialogTooManyRetriesMsg":
                return "msgBoxTooManyFail";

            case "dialogTooManyRetriesConfirm":
                return "msgBoxTimeOutSure";

            case "dialogInterruptTitle":
                return "msgBoxInterrupt";
            case "dialogInterruptMsg":
                return "msgBoxInterrupt";

            case "dialogInterruptConfirm":
                return "msgBoxBtnRetryOK";

            case "dialogInterruptCancel":
                return "msgBoxExit";


            case "dialogSDKErrTitle":
                return "msgBoxSysErr";

            case "dialogSDKErrMsg":
                return "msgBoxMsgSysErr";

            case "dialogSDKErrConfirm":
                return "oKTip";

            case "dialogNetworkFailedTitle":
                return "networkErrTitle";
            case "dialogNetworkFailedMsg":
                return "networkError";
            case "dialogNetworkFailedConfirm":
                return "oKTip";


            case "dialogExitTitle":
                return "exitAsk";
            case "dialogExitMsg":
                return "exitTip";
            case "dialogExitCancel":
                return "cancelTip";
            case "dialogExitConfirm":
                return "oKTip";


            /* Face */
            case "faceTitleBlink":
                return "faceCommTxt";
            case "rightYawLiveness":
                return "rightYawLiveness";
            case "faceNotFound":
                return "noFace";
            case "faceIsMoving":
                return "isMoving";
            case "faceBadQuality":
                return "badQuality";
            case "faceBrightless":
                return "brightless";
            case "eyesOnScreen":
                return "openEyes";

            default:
                break;
        }
        return name;
    }

    /**
     * If currentLang equals the device locale tag, the device language is returned. Otherwise a
     * two-part tag keeps the region for TW and HK and the language for the rest: zh-TW gives TW,
     * zh-CN gives zh, and en stays en.
     */
    public static String getCurrentLanguage() {
        String language = currentLang;
        List<String> types = getLanguages();
        // Loads the language files when exactly two types are configured and nothing has been
        // loaded yet.
        if (types != null && types.size() == 2 && configMap == null) {
            loadLangFiles();
        }

        if (DeviceInfo2.getLocaleLanguageTag().equals(language)) {
            language = DeviceInfo2.getLanguage(FaceVerifyManager.getInstance().getContext());
        } else {
            String[] local = language.split("-");
            /*zh-TW/zh-HK 取地区，其余取语言*/
            if (local.length == 2) {
                if ("TW".equals(local[1]) || "HK".equals(local[1])) {
                    language = local[1].toUpperCase();
                } else {
                    language = local[0];
                }

            }
        }

        return language;
    }

    /**
     * Reads multiLangVer from the document config for TYPE_DOC and from the client config for
     * TYPE_FACE; any other type, or a missing config or Coll, gives "".
     */
    public static String getCollVersion(String type) {
        String version = "";
        if (TYPE_DOC.equals(type)) {
            AndroidDocConfig config = FaceVerifyManager.getInstance().getDocConfig();
            if (config != null) {
                Coll coll = config.getColl();
                if (coll != null) {
                    version = coll.multiLangVer;
                }
            }
        } else if (TYPE_FACE.equals(type)) {
            AndroidClientConfig config = FaceVerifyManager.getInstance().getAndroidClientConfig();
            if (config != null) {
                Coll coll = config.getColl();
                if (coll != null) {
                    version = coll.multiLangVer;
                }
            }
        }

        return version;
    }

    /**
     * Loaded once from a string-array resource and cached; without a context the array is empty,
     * and that empty list is what gets kept.
     */
    public static List<String> getLanguages() {
        if (langList == null) {
            synchronized (MultiLangManager.class) {
                if (langList == null) {
                    langList = Arrays.asList(
                            ResourceUtils.getResStringArray(R.array.a));
                }
            }
        }

        return langList;
    }

    /**
     * Checks every type for the session language and for English, starting downloads only where
     * they are needed.
     */
    public static void ensureAllLangs(Context context) {
        String sessionId = FaceVerifyManager.getInstance().getSessionId();
        for (String type : getLanguages()) {
            ensureLang(context, sessionId, type);
        }
    }

    /**
     * 确保已下载的文件
     */
    public static void ensureLang(Context context, String lang, String type) {
        // A null version makes isDownloaded accept any cached version, and a stored failure flag
        // forces a new download even when an older file exists.
        if (PreferenceHelper.getBoolean(String.format(LANG_KEY_FORMAT, type, lang), false)
                || !isDownloaded(context, null, lang, type)) {
            /*下载失败或未下载*/
            downloadLangFile(context, DEFAULT_VERSION, lang, type);
        }
        /*确保英文兜底也下载了*/
        if (!isDownloaded(context, null, DEFAULT_LANG, type)) {
            downloadLangFile(context, DEFAULT_VERSION, DEFAULT_LANG, type);
        }
    }

    /**
     * 复位缓存
     *
     */
    public static void resetCache() {
        // Clears only when the session is not ready, so an active session keeps its loaded text;
        // the cleared fields are rebuilt on the next resolveText.
        if (!SessionState.getInstance().isReady()) {
            configMap = null;
            resources = null;
            extraConfig = null;
        }
    }

    /**
     * 读取配置文件
     */
    public static void loadExtraConfig(JSONObject json) {
        /*加载配置文件*/
        extraConfig = new HashMap<>();
        // extraConfig is replaced before the null check, so a null json still clears earlier
        // overrides.
        if (json == null) {
            return;
        }

        Iterator<String> names = json.keySet().iterator();
        while (names.hasNext()) {
            String name = names.next();
            // Only guideConfig and faceConfig are read; other top-level keys are ignored.
            if (!"guideConfig".equals(name) && !"faceConfig".equals(name)) {
                continue;
            }
            JSONObject value = json.getJSONObject(name);
            if ("guideConfig".equals(name)) {
                // The whole guideConfig object is also passed to FaceVerifyManager as extra
                // parameters.
                FaceVerifyManager.getInstance().addExtraParams(value);
                Iterator<String> items = value.getInnerMap().keySet().iterator();
                while (items.hasNext()) {
                    String subKey = items.next();
                    // Entries are stored with a prefix, so {"guideConfig":{"title":"X"}} gives
                    // guide_title = X, which getGuideText looks up.
                    extraConfig.put("guide_" + subKey, value.get(subKey));
                }
            } else if ("faceConfig".equals(name)) {
                Iterator<String> items = value.getInnerMap().keySet().iterator();
                while (items.hasNext()) {
                    String subKey = items.next();
                    extraConfig.put("face_" + subKey, value.get(subKey));
                }
            }
        }
    }

    /**
     * 加载扩展配置
     *      type 0: json串, 1: 文件路径, 2: assets文件名
     * @return 错误信息，成功时为空
     */
    public static String parseConfig(int type, String langJson) {
        // Starts as an empty object, so a type 2 failure still reaches loadExtraConfig and
        // replaces extraConfig with an empty map unless parsing had finished. Types 0 and 1 set
        // json to null on failure, which keeps the old overrides.
        JSONObject json = new JSONObject();

        StringBuilder sb = new StringBuilder();
        if (0 == type) {
            try {
                json = JSON.parseObject(langJson);
            } catch (Throwable e) {
                // Error text meaning "invalid format".
                sb.append("格式非法");
                json = null;
            }
        } else if (2 == type) {
            try {
                InputStream mapis = FaceVerifyManager.getInstance().getContext().getAssets().open(langJson);
                try {
                    json = JSON.parseObject(StreamUtils.readStream(mapis));
                } finally {
                    mapis.close();
                }
            } catch (Throwable e) {
                sb.append(Log.getStackTraceString(e));
                RecordService.getInstance().recordException(e);
            }
        } else if (1 == type) {
            //file加载
            try {
                FileInputStream fis = new FileInputStream(new File(langJson));
                try {
                    json = JSON.parseObject(StreamUtils.readStream(fis));
                } finally {
                    fis.close();
                }
            } catch (Throwable e) {
                sb.append(Log.getStackTraceString(e));
                RecordService.getInstance().recordException(e);
                json = null;
            }
        } else {
            // Any other type returns at once with the text "invalid parameter type" and changes
            // nothing.
            return sb.append("参数类型非法").toString();
        }

        if (json != null) {
            loadExtraConfig(json);
        }
        return sb.toString();
    }

    /**
     * 获取上报的语言策略
     *
     */
    public static void handleLanguageParam(Map<String, Object> attachParams, String caller) {
        // The accepted codes are en, in, ja, ko, zh-CN, zh-HK and zh-TW. Every non-empty string
        // value is logged along with whether it was accepted; for example, fr is logged with
        // acceptConfig 0 and applied only when isEkyc() is true.
        int valid = 0;
        if (attachParams != null && attachParams.containsKey("ext_params_key_languageFromApp")) {
            Object lang = attachParams.get("ext_params_key_languageFromApp");
            if (lang instanceof String) {
                String value = (String) lang;
                if (!TextUtils.isEmpty(value)) {
                    if (DEFAULT_LANG.equals(value)|| "in".equals(value)
                            ||"ja".equals(value) ||"ko".equals(value) || "zh-CN".equals(value) ||  "zh-HK".equals(value) || "zh-TW".equals(value)) {
                        valid = 1;
                    }
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "zimLan", "status", "init",
                            "caller", caller == null ? "NONE" : caller,
                            "acceptConfig", valid == 1 ? "1" : "0",
                            "value", value);
                    if (valid == 1|| FaceVerifyManager.getInstance().isEkyc()) {
                        // Sets the session id to the language value, which loadLangFiles and the
                        // download methods then use as the language code.
                        FaceVerifyManager.getInstance().withSessionId(value);
                    }
                }
            }
        }
    }


}
