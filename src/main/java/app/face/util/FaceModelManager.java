/*
 * Downloads and locates the model files the face SDK needs, and lets later requests for a type
 * join a download already running. startDownload registers callbacks in pendingCallbacks under the
 * class lock and starts a ModelDownloader only for the first request of a type. The downloader's
 * result goes through notifySuccessCallbacks or notifyErrorCallbacks, which remove that type's
 * list and call each waiting callback. ensureModelReady sets the order: face model, then the
 * quality model when needed, then an optional high model described in the client config,
 * re-checking after each stage. Files live under dtf/model in the storage directory, and face and
 * quality files are recognised by comparing their MD5 with fixed keys.
 */
package app.face.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.face.sdk.VerifySession;
import app.face.state.SdkStateUtils;
import baseverify.ModelDownloader;

public class FaceModelManager {
    public static final String TYPE_FACE = "FACE";
    public static final String TYPE_QUALITY = "QUALITY";
    public static final String TYPE_RAW = "RAW";
    /**
     * Each key does two jobs: it names the params entry holding extra URLs for its type, and it is
     * the expected MD5 that findModelFile and ModelDownloader are given for that type.
     */
    public static final String FACE_URLS_KEY = "fd4ddd72c85fd5fe2913be520df32ed0";
    public static final String QUALITY_URLS_KEY = "e047462a83518c799c4082850d19c250";
    private static final String FACE_MODEL_WASM_URL = "https://assets.example/render/p/npm/@faceconfig/1.0.1/lib/pelsafen.face.android.wasm";
    private static final String FACE_IMAGE_URL = "https://images.example/7504f3f0-aca8-4636-b486-e396559d3efb.png";
    private static final String QUALITY_MODEL_WASM_URL = "https://assets.example/render/p/npm/@faceconfig/1.0.2/lib/pelsafen.quality.android.wasm";
    private static final String QUALITY_IMAGE_URL = "https://images.example/64ce83c2-97db-4024-9af3-ef6ffee08f52.png";
    private static final String FACE_MODEL_DAT_URL = "https://models.example/model/pelsafen.face.dat";
    private static final String QUALITY_MODEL_DAT_URL = "https://models.example/model/pelsafen.quality.2.2.7.android.dat";
    /**
     * File names ending in this suffix mark the optional high model, and findModelFile and
     * deleteHighModel select files by it.
     */
    public static final String HIGH_SUFFIX = "_high";
    /**
     * Maps a type to the callbacks waiting on its download. The entry stays while the download
     * runs and is removed when the result is delivered.
     */
    private static Map<String, CopyOnWriteArrayList<APICallback<String>>> pendingCallbacks = new ConcurrentHashMap();

    public FaceModelManager() {
    }

    /**
     * A type already in the map only gains the new callback, so concurrent requests share one
     * download and one result. Otherwise the list is stored before the download starts, so later
     * requests join it. A null or unknown type only records an event, and its callback is not
     * called.
     */
    public static synchronized void startDownload(Context context, String type, boolean isForce, Map<String, Object> params, APICallback<String> callback) {
        if (type != null && ("FACE".equals(type) || "RAW".equals(type) || "QUALITY".equals(type))) {
            if (pendingCallbacks.get(type) != null) {
                if (callback != null) {
                    ((CopyOnWriteArrayList)pendingCallbacks.get(type)).add(callback);
                }

            } else {
                CopyOnWriteArrayList<APICallback<String>> list = new CopyOnWriteArrayList();
                if (callback != null) {
                    list.add(callback);
                }

                pendingCallbacks.put(type, list);
                byte typeIndex = -1;
                // The hash switch with an equals check maps RAW to 0, FACE to 1 and QUALITY to 2.
                switch(type.hashCode()) {
                    case 80904:
                        if (type.equals("RAW")) {
                            typeIndex = 0;
                        }
                        break;
                    case 2149981:
                        if (type.equals("FACE")) {
                            typeIndex = 1;
                        }
                        break;
                    case 1369197791:
                        if (type.equals("QUALITY")) {
                            typeIndex = 2;
                        }
                }

                // Each case ends with a break, so a request starts only the download step for its
                // own type.
                switch(typeIndex) {
                    case 0:
                        // The raw download takes its URLs, expected MD5 and target file name all
                        // from params. With params null, all three reach ModelDownloader as null.
                        List<String> urls = null;
                        if (params != null) {
                            urls = (List)params.get("urls");
                        }

                        String md5 = null;
                        if (params != null) {
                            md5 = (String)params.get("md5");
                        }

                        String fileName = null;
                        if (params != null) {
                            fileName = (String)params.get("fileName");
                        }

                        ModelDownloader rawModelDownloader = new ModelDownloader(md5, fileName);
                        rawModelDownloader.download(context, urls, isForce, new APICallback<String>() {
                            public void onSuccess(String result) {
                                FaceModelManager.notifySuccessCallbacks("RAW");
                            }

                            public void onError(String errorCode, String errorMsg, String detail) {
                                FaceModelManager.notifyErrorCallbacks("RAW", errorCode, errorMsg, detail);
                            }
                        });
                        break;
                    case 2:
                        List<String> qualityUrls = null;
                        if (params != null) {
                            qualityUrls = (List)params.get("e047462a83518c799c4082850d19c250");
                        }

                        // The list holds caller-supplied quality URLs first, then the three fixed
                        // quality URLs.
                        List<String> qualityDownloadUrls = new ArrayList();
                        if ("QUALITY".equals(type)) {
                            if (qualityUrls != null) {
                                qualityDownloadUrls.addAll(qualityUrls);
                            }

                            qualityDownloadUrls.add("https://assets.example/render/p/npm/@faceconfig/1.0.2/lib/pelsafen.quality.android.wasm");
                            qualityDownloadUrls.add("https://images.example/64ce83c2-97db-4024-9af3-ef6ffee08f52.png");
                            qualityDownloadUrls.add("https://models.example/model/pelsafen.quality.2.2.7.android.dat");
                        }

                        // The fixed quality key is passed as the expected MD5, with no file name.
                        ModelDownloader qualityModelDownloader = new ModelDownloader("e047462a83518c799c4082850d19c250", (String)null);
                        qualityModelDownloader.download(context, qualityDownloadUrls, isForce, new APICallback<String>() {
                            public void onSuccess(String result) {
                                FaceModelManager.notifySuccessCallbacks("QUALITY");
                            }

                            public void onError(String errorCode, String errorMsg, String detail) {
                                FaceModelManager.notifyErrorCallbacks("QUALITY", errorCode, errorMsg, detail);
                            }
                        });
                        break;
                    case 1:
                        List<String> extraFaceUrls = null;
                        if (params != null) {
                            extraFaceUrls = (List)params.get("fd4ddd72c85fd5fe2913be520df32ed0");
                        }

                        // Same layout as the quality case: extra URLs from params under the face
                        // key, then the three fixed face URLs, with the face key as expected MD5.
                        List<String> faceUrls = new ArrayList();
                        if ("FACE".equals(type)) {
                            if (extraFaceUrls != null) {
                                faceUrls.addAll(extraFaceUrls);
                            }

                            faceUrls.add("https://assets.example/render/p/npm/@faceconfig/1.0.1/lib/pelsafen.face.android.wasm");
                            faceUrls.add("https://images.example/7504f3f0-aca8-4636-b486-e396559d3efb.png");
                            faceUrls.add("https://models.example/model/pelsafen.face.dat");
                        }

                        ModelDownloader faceModelDownloader = new ModelDownloader("fd4ddd72c85fd5fe2913be520df32ed0", (String)null);
                        faceModelDownloader.download(context, faceUrls, isForce, new APICallback<String>() {
                            public void onSuccess(String result) {
                                FaceModelManager.notifySuccessCallbacks("FACE");
                            }

                            public void onError(String errorCode, String errorMsg, String detail) {
                                FaceModelManager.notifyErrorCallbacks("FACE", errorCode, errorMsg, detail);
                            }
                        });
                        break;
                }

            }
        } else {
            RecordService.getInstance().recordEvent(2, "modelDownload", new String[]{"type", type == null ? "NULL" : type});
        }
    }

    /**
     * Removing the list under the class lock pairs with startDownload's synchronized check. A
     * request arriving after the removal therefore starts a fresh download instead of joining a
     * list that will never be notified again. Callbacks then run outside the lock, and each
     * receives "SUCCESS" rather than the downloader's result. A null type, or a type with no list,
     * does nothing.
     */
    public static void notifySuccessCallbacks2(String type) {
        if (type == null) {
            return;
        }

        List<APICallback<String>> callbacks = null;
        synchronized(FaceModelManager.class) {
            callbacks = (List)pendingCallbacks.remove(type);
        }

        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();

            while(iterator.hasNext()) {
                APICallback<String> callback = (APICallback)iterator.next();
                callback.onSuccess("SUCCESS");
            }

        }
    }

    /**
     * Same as the success path, but each waiting callback gets the error code, message and detail.
     * A null type is only recorded.
     */
    public static void notifyErrorCallbacks2(String type, String errorCode, String errorMsg, String detail) {
        if (type == null) {
            RecordService.getInstance().recordEvent(2, "modelDownload", new String[]{"msg", "type is null"});
        } else {
            List<APICallback<String>> callbacks = null;
            synchronized(FaceModelManager.class) {
                callbacks = (List)pendingCallbacks.remove(type);
            }

            if (callbacks != null) {
                Iterator iterator = callbacks.iterator();

                while(iterator.hasNext()) {
                    APICallback<String> callback = (APICallback)iterator.next();
                    callback.onError(errorCode, errorMsg, detail);
                }

            }
        }
    }

    /**
     * Wraps requestDownload in a Runnable for SdkStateUtils.runAsync. The same params map is read
     * when that Runnable runs, so callers should not change it afterwards.
     */
    public static void downloadAsync(Context context, String type, boolean isForce, Map<String, Object> params, APICallback<String> callback) {
        SdkStateUtils.runAsync(new Runnable() {
            public void run() {
                FaceModelManager.requestDownload(context, type, isForce, params, callback);
            }
        });
    }

    public static void requestDownload(Context context, String type, boolean isForce, Map params, APICallback callback) {
        startDownload(context, type, isForce, params, callback);
    }

    public static void notifySuccessCallbacks(String type) {
        notifySuccessCallbacks2(type);
    }

    public static void notifyErrorCallbacks(String type, String errorCode, String errorMsg, String detail) {
        notifyErrorCallbacks2(type, errorCode, errorMsg, detail);
    }

    /**
     * A bundled asset counts as a present model, so ensureModelReady skips the download when one
     * is packaged.
     */
    public static boolean hasFaceModelAsset(Context context) {
        return hasAsset(context, "pelsafen.face.dat");
    }

    public static boolean hasQualityModelAsset(Context context) {
        return hasAsset(context, "pelsafen.quality.dat");
    }

    /**
     * Opening the asset is the test. A missing asset, or one stored compressed so it has no file
     * descriptor, throws and is reported as absent. The descriptor is closed straight away.
     */
    public static boolean hasAsset(Context context, String name) {
        boolean exist = false;

        try {
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(name);
            if (null != assetFileDescriptor) {
                exist = true;
                assetFileDescriptor.close();
            }
        } catch (Throwable e) {
        }

        return exist;
    }

    /**
     * A downloaded model counts only if some file in the model directory has the face key as its
     * MD5, so a file with other content is not accepted.
     */
    public static boolean hasFaceModelFile(Context context) {
        File modelFile = getFaceModelFile(context);
        return null != modelFile;
    }

    public static boolean hasQualityModelFile(Context context) {
        File modelFile = getQualityModelFile(context);
        return null != modelFile;
    }

    public static File getFaceModelFile(Context context) {
        return findModelFile(context, "fd4ddd72c85fd5fe2913be520df32ed0", false);
    }

    public static File getQualityModelFile(Context context) {
        return findModelFile(context, "e047462a83518c799c4082850d19c250", false);
    }

    /**
     * With no MD5 and the suffix flag set, this returns the first file whose name ends in "_high",
     * whatever its content.
     */
    public static File getHighModelFile(Context context) {
        return findModelFile(context, (String)null, true);
    }

    /**
     * Returns null when the directory is unknown, when neither an MD5 nor the suffix flag is
     * given, or when nothing matches. Otherwise it walks the listing, keeps only "_high" names if
     * asked, and with an empty MD5 returns the first kept file. With an MD5 it hashes each kept
     * file and returns the first whose digest equals it. listFiles has no set order, so with
     * several matches the one returned is not fixed.
     */
    public static File findModelFile(Context context, String md5, boolean highSuffix) {
        String dirPath = getModelDir(context);
        if (!TextUtils.isEmpty(dirPath) && (md5 != null || highSuffix)) {
            File modelDir = new File(dirPath);
            File[] array = modelDir.listFiles();
            if (array != null && array.length > 0) {
                File[] files = array;
                int count = array.length;

                for(int index = 0; index < count; ++index) {
                    File file = files[index];
                    boolean target = true;
                    if (highSuffix) {
                        target = file.getName().endsWith("_high");
                    }

                    if (target) {
                        if (TextUtils.isEmpty(md5)) {
                            return file;
                        }

                        String fileMd5 = CodecUtils.getFileMd5(file.getAbsolutePath());
                        if (md5.equals(fileMd5)) {
                            return file;
                        }
                    }
                }

                return null;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Passes the key as the first filter to FileUtils2.deleteFiles with no suffix, whereas
     * deleteHighModel passes only the suffix.
     */
    public static void deleteModelFiles(Context context, String key) {
        String dirPath = getModelDir(context);
        if (!TextUtils.isEmpty(dirPath)) {
            File modelDir = new File(dirPath);
            FileUtils2.deleteFiles(modelDir, key, (String)null);
        }
    }

    public static void deleteHighModel(Context context) {
        String dirPath = getModelDir(context);
        if (!TextUtils.isEmpty(dirPath)) {
            File modelDir = new File(dirPath);
            FileUtils2.deleteFiles(modelDir, (String)null, "_high");
        }
    }

    /**
     * Clears the stored "faceModelURL" preference, then everything under the model directory.
     * Files that could not be deleted are logged as a list rather than raised.
     */
    public static void cleanModelDownloads(Context context) {
        RecordService.getInstance().recordEvent(4, "modelDownload", new String[]{"status", "clean"});
        PrefStore.putString("faceModelURL", (String)null);
        String dirPath = getModelDir(context);
        if (!TextUtils.isEmpty(dirPath)) {
            List<String> deleteFailList = FileUtils2.deleteAll(dirPath);
            if (deleteFailList.size() > 0) {
                RecordService.getInstance().recordEvent(2, "modelDownload", new String[]{"deleteFailList", Arrays.toString(deleteFailList.toArray())});
            }

        }
    }

    /**
     * Builds the dtf/model path under the storage directory and creates it if needed on every
     * call, so callers can list or write into it at once. A null context or storage directory
     * gives null, which makes lookups return null and deletes do nothing.
     */
    public static String getModelDir(Context context) {
        if (context == null) {
            return null;
        } else {
            String baseDir = FileUtils2.getStorageDir(context);
            if (baseDir != null) {
                String dirPath = baseDir + File.separator + "dtf" + File.separator + "model";
                File modelDir = new File(dirPath);
                FileUtils2.ensureDir(modelDir);
                return dirPath;
            } else {
                return null;
            }
        }
    }

    /**
     * Runs one stage per call and chains further calls through realCallback. When a face or
     * quality download succeeds, this method is called again, so the next stage starts once the
     * file checks pass. Errors in those stages go straight to the caller. The high model stage is
     * optional, so its errors still end in success. wifiOnly is forwarded as the isForce argument
     * of each download.
     */
    public static void ensureModelReady(final Context context, final List<String> faceUrls, final List<String> qualityUrls, final boolean wifiOnly, final APICallback<String> callback) {
        // A one-element array lets the stage be set after realCallback is built and still be read
        // inside it. Any value other than "RAW" makes a success loop back into this method.
        final String[] type = new String[1];
        final APICallback<String> realCallback = new APICallback<String>() {
            public void onSuccess(String result) {
                if ("RAW".equals(type[0])) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                } else {
                    FaceModelManager.ensureModelReady(context, faceUrls, qualityUrls, wifiOnly, callback);
                }
            }

            public void onError(String errorCode, String errorMsg, String detail) {
                if (callback != null) {
                    if ("RAW".equals(type[0])) {
                        callback.onSuccess("SUCCESS");
                    } else {
                        callback.onError(errorCode, errorMsg, detail);
                    }

                }
            }
        };
        boolean bFaceOk = hasFaceModelAsset(context) || hasFaceModelFile(context);
        if (!bFaceOk) {
            type[0] = "FACE";
            Map<String, Object> params = new HashMap();
            if (faceUrls != null && faceUrls.size() > 0) {
                params.put("fd4ddd72c85fd5fe2913be520df32ed0", faceUrls);
            }

            downloadAsync(context, "FACE", wifiOnly, params, realCallback);
        } else {
            AndroidClientConfig clientConfig = VerifySession.getInstance().getClientConfig();
            // Quality is required when the client config enables it or when wifiOnly is true. With
            // neither, a missing quality model does not stop the chain.
            boolean bNeedQuality = clientConfig != null && clientConfig.enableQualityConfig() || wifiOnly;
            if (bNeedQuality && !hasQualityModelAsset(context) && !hasQualityModelFile(context)) {
                type[0] = "e047462a83518c799c4082850d19c250";
                HashMap<String, Object> params = new HashMap();
                if (qualityUrls != null && qualityUrls.size() > 0) {
                    params.put("e047462a83518c799c4082850d19c250", qualityUrls);
                }

                downloadAsync(context, "QUALITY", wifiOnly, params, realCallback);
            } else {
                // The high model is described by the LV_FACE_MODEL entry, a JSON object with
                // "disable", "urls" and "md5". For example,
                // {"disable":false,"urls":["u1",null],"md5":"m"} downloads from "u1" alone into a
                // file named "m_high". A disabled entry deletes any high model. A null entry, no
                // usable URL or a blank md5 ends with success and no download.
                if (clientConfig != null && clientConfig.clientExtParams != null && clientConfig.clientExtParams.containsKey("LV_FACE_MODEL")) {
                    try {
                        type[0] = "RAW";
                        Object modelObj = clientConfig.clientExtParams.get("LV_FACE_MODEL");
                        if (modelObj == null) {
                            realCallback.onSuccess("SUCCESS");
                            return;
                        }

                        JSONObject rawModel = (JSONObject)JSON.parse(modelObj.toString());
                        if (rawModel.getBooleanValue("disable")) {
                            deleteHighModel(context);
                            realCallback.onSuccess("SUCCESS");
                            return;
                        }

                        JSONArray urlsJson = rawModel.getJSONArray("urls");
                        if (urlsJson != null && !urlsJson.isEmpty()) {
                            List<String> downloadUrls = new ArrayList();
                            Iterator urlIterator = urlsJson.iterator();

                            while(urlIterator.hasNext()) {
                                Object url = urlIterator.next();
                                if (url != null) {
                                    downloadUrls.add(url.toString());
                                }
                            }

                            if (downloadUrls.isEmpty()) {
                                realCallback.onSuccess("SUCCESS");
                                return;
                            }

                            String md5 = rawModel.getString("md5");
                            if (md5 == null || md5.trim().isEmpty()) {
                                realCallback.onSuccess("SUCCESS");
                                return;
                            }

                            Map<String, Object> params = new HashMap();
                            params.put("urls", downloadUrls);
                            params.put("md5", md5);
                            String fileName = md5 + "_high";
                            params.put("fileName", fileName);
                            // If a high model exists and its MD5 equals the configured one,
                            // nothing is downloaded. If it differs, every "_high" file is deleted
                            // first so the new file does not sit beside an old one.
                            File dir = getHighModelFile(context);
                            if (dir != null) {
                                String currentMd5 = CodecUtils.getFileMd5(dir.getAbsolutePath());
                                if (md5.equals(currentMd5)) {
                                    realCallback.onSuccess("SUCCESS");
                                    return;
                                }

                                deleteHighModel(context);
                            }

                            downloadAsync(context, "RAW", wifiOnly, params, realCallback);
                        } else {
                            realCallback.onSuccess("SUCCESS");
                        }

                        return;
                    } catch (Throwable e) {
                        // A parse or cast failure, such as JSON that is not an object, is recorded
                        // and then falls through to the plain success below.
                        RecordService.getInstance().recordException(e);
                    }
                }

                // Reached when no high model is configured or reading its entry failed, and the
                // chain ends with success to the caller.
                type[0] = "RAW";
                realCallback.onSuccess("SUCCESS");
            }
        }
    }
}
