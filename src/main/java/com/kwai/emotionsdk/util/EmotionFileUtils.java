package com.kwai.emotionsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.emotionsdk.KwaiEmotionManager;
import com.kwai.emotionsdk.api.DownloadListener;
import com.kwai.emotionsdk.bean.EmotionInfo;
import com.kwai.emotionsdk.download.DownloadHelper;
import com.kwai.emotionsdk.log.EmotionLogger;
import com.kwai.emotionsdk.sharedpreference.KwaiSharedPreferences;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.ArrayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class EmotionFileUtils {
    private static final String TAG = "EmotionFileUtils";
    private static final String FILE_REGEX = "file://";

    /**
     * Used as the extension for large emoji in getEmojiBigImgPath and also for small emoji in
     * getEmojiFilePath and downLoadEmoji.
     */
    private static final String EMOJI_BIG_TYPE = ".png";
    private static final String EMOTION_BIG_DIR = "big";

    /**
     * Read only by getThirdEmotionFile; the path getters for package emotions use
     * "emotion_resource" instead, so the two lookups point at different trees.
     */
    private static final String THIRD_EMOTION_DIR = "message_emotion_resource";
    private static final String THIRD_EMOTION_BIG_TYPE = ".gif";
    private static final String THIRD_EMOTION_SMALL_TYPE = ".png";
    private static final String THIRD_EMOTION_SMALL_DIR = "small";

    /**
     * 本地是否存在表情文件
     */
    public static boolean hasEmojiLocalFile() {
        Object result = PatchProxy.apply(null, EmotionFileUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        File emojiDir = new File(getSmallEmojiDir());
        if (emojiDir.exists() && emojiDir.isDirectory()) {
            File[] tempList = emojiDir.listFiles();
            // Any entry counts, file or subdirectory. listFiles returns null on an I/O error,
            // which is treated the same as an empty directory.
            if (tempList != null && tempList.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取表情文件下载结果
     */
    public static boolean isEmojiFileDownloaded() {
        Object result = PatchProxy.apply(null, EmotionFileUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Reads true when the key has never been written, so this returns true until
        // setEmojiFileDownloaded stores false.
        return KwaiSharedPreferences.getSettingBoolean(ActivityContext.getInstance().getAppContext(), "isEmojiFileDownloaded", true);
    }

    /**
     * 设置表情文件下载结果
     */
    public static void setEmojiFileDownloaded(boolean result) {
        if (PatchProxy.applyVoidBoolean(EmotionFileUtils.class, "3", null, result)) {
            return;
        }
        // Writes the same preference key that isEmojiFileDownloaded reads.
        KwaiSharedPreferences.setSettingBoolean(ActivityContext.getInstance().getAppContext(), "isEmojiFileDownloaded", result);
    }

    /**
     * 获取表情文件夹
     *
     * @return 表情文件夹
     */
    public static String getEmojiDir() {
        Object result = PatchProxy.apply(null, EmotionFileUtils.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Without a config there is no root directory, so an empty string is returned instead of a
        // path.
        if (KwaiEmotionManager.getInstance().getConfig() == null) {
            return "";
        }
        // For root "/r" this gives "/r/message_emoji_resource". The result has no trailing
        // separator, so getSmallEmojiDir adds one.
        return KwaiEmotionManager.getInstance().getConfig().mEnvCallback.getEmotionDir() + File.separator + "message_emoji_resource";
    }

    /**
     * 获取表情文件夹
     *
     * @return 表情文件夹
     */
    private static String getEmotionDir() {
        Object result = PatchProxy.apply(null, EmotionFileUtils.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (KwaiEmotionManager.getInstance().getConfig() == null) {
            return "";
        }
        // Same tree as the package-emotion image paths below, e.g. "/r/emotion_resource".
        return KwaiEmotionManager.getInstance().getConfig().mEnvCallback.getEmotionDir() + File.separator + "emotion_resource";
    }

    /**
     * 获取表情文件夹
     *
     * @return 表情文件夹
     */
    public static String getSmallEmojiDir() {
        Object result = PatchProxy.apply(null, EmotionFileUtils.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Appends to getEmojiDir, e.g. "/r/message_emoji_resource/small". hasEmojiLocalFile scans
        // this folder and downLoadEmoji writes into it.
        return getEmojiDir() + File.separator + "small";
    }

    /**
     * 获取某个表情文件，不存在时返回null
     *
     * @param id 表情的ID
     */
    public static File getEmojiFile(String id) {
        Object result = PatchProxy.applyOneRefs(id, null, EmotionFileUtils.class, "7");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        String filePath = getEmojiFilePath(id);
        File file = new File(filePath);
        // The File is returned only after an existence check; a directory at that path also counts
        // as existing.
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * 是否存在某个表情文件
     *
     * @param id 表情的ID
     */
    public static boolean hasEmojiFile(String id) {
        Object result = PatchProxy.applyOneRefs(id, null, EmotionFileUtils.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Uses the same path and exists() check as getEmojiFile, so for the same id and filesystem
        // state this is true exactly when getEmojiFile returns non-null.
        String filePath = getEmojiFilePath(id);
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取某个表情的路径
     *
     * @param id 表情的ID
     */
    public static String getEmojiFilePath(String id) {
        Object result = PatchProxy.applyOneRefs(id, null, EmotionFileUtils.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (KwaiEmotionManager.getInstance().getConfig() == null) {
            return "";
        }
        // Spells out the getSmallEmojiDir path plus the file name. For root "/r" and id "e01" this
        // gives "/r/message_emoji_resource/small/e01.png", which is the name downLoadEmoji writes.
        String path = KwaiEmotionManager.getInstance().getConfig().mEnvCallback.getEmotionDir() + File.separator + "message_emoji_resource"
                + File.separator + "small" + File.separator + id + EMOJI_BIG_TYPE;
        return path;
    }

    /**
     * 小表情的bitmap for sdk
     *
     * @param id 表情的ID
     */
    public static Bitmap getEmojiBitmap(String id) {
        Object result = PatchProxy.applyOneRefs(id, null, EmotionFileUtils.class, "10");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // callers must handle a null bitmap.
        return BitmapFactory.decodeFile(getEmojiFilePath(id));
    }

    public static String getEmotionBigImgPath(EmotionInfo emotion) {
        Object result = PatchProxy.applyOneRefs(emotion, null, EmotionFileUtils.class, "11");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (KwaiEmotionManager.getInstance().getConfig() == null) {
            return "";
        }
        String imgpath = KwaiEmotionManager.getInstance().getConfig().mEnvCallback.getEmotionDir() + File.separator + "emotion_resource"
                + File.separator + emotion.mEmotionPackageId + File.separator + "big" + File.separator + emotion.mId + THIRD_EMOTION_BIG_TYPE;

        return FILE_REGEX + imgpath;
    }

    public static String getEmotionSmallImgPath(EmotionInfo emotion) {
        Object result = PatchProxy.applyOneRefs(emotion, null, EmotionFileUtils.class, "12");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (KwaiEmotionManager.getInstance().getConfig() == null) {
            return "";
        }
        String imgpath = KwaiEmotionManager.getInstance().getConfig().mEnvCallback.getEmotionDir() + File.separator + "emotion_resource"
                + File.separator + emotion.mEmotionPackageId + File.separator + "small" + File.separator + emotion.mId + THIRD_EMOTION_SMALL_TYPE;
        return FILE_REGEX + imgpath;
    }

    public static String getEmojiBigImgPath(String id) {
        Object result = PatchProxy.applyOneRefs(id, null, EmotionFileUtils.class, "13");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (KwaiEmotionManager.getInstance().getConfig() == null) {
            return "";
        }
        String imgpath = KwaiEmotionManager.getInstance().getConfig().mEnvCallback.getEmotionDir() + File.separator + "message_emoji_resource"
                + File.separator + EMOTION_BIG_DIR + File.separator + id + EMOJI_BIG_TYPE;
        return FILE_REGEX + imgpath;
    }

    /**
     * Looks up a package emotion's small PNG under message_emotion_resource, e.g.
     * "/r/message_emotion_resource/p1/small/e9.png". The file is returned only if something exists
     * there; otherwise, or when there is no config, the result is null.
     */
    public static File getThirdEmotionFile(EmotionInfo emotion) {
        Object result = PatchProxy.applyOneRefs(emotion, null, EmotionFileUtils.class, "14");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        if (KwaiEmotionManager.getInstance().getConfig() == null) {
            return null;
        }
        String imgPath = KwaiEmotionManager.getInstance().getConfig().mEnvCallback.getEmotionDir() + File.separator + THIRD_EMOTION_DIR
                + File.separator + emotion.mEmotionPackageId + File.separator + THIRD_EMOTION_SMALL_DIR + File.separator + emotion.mId + THIRD_EMOTION_SMALL_TYPE;
        File tempFile = new File(imgPath);
        if (tempFile.exists()) {
            return tempFile;
        } else {
            return null;
        }
    }

    /**
     * 下载表情
     *
     * @param emojiInfo    表情的对象
     * @param mListener 状态变化的回调
     */
    public static void downLoadEmoji(@NonNull final EmotionInfo emojiInfo, @NonNull DownloadListener mListener) {
        if (PatchProxy.applyVoidTwoRefs(emojiInfo, mListener, null, EmotionFileUtils.class, "15")) {
            return;
        }
        // Delegates with showToast set to false.
        downLoadEmoji(emojiInfo, mListener, false);
    }

    /**
     * 下载表情
     *
     * @param emojiInfo    表情的对象
     * @param mListener 状态变化的回调
     */
    public static void downLoadEmoji(@NonNull final EmotionInfo emojiInfo, @NonNull DownloadListener mListener, boolean showToast) {
        if (PatchProxy.applyVoidObjectObjectBoolean(EmotionFileUtils.class, "16", null, emojiInfo, mListener, showToast)) {
            return;
        }
        final String id = emojiInfo.mId;
        String downloadUrl = emojiInfo.mEmotionImageSmallUrl;
        // CDNUtil expands the small image URL into candidate URLs. When none come back, the method
        // returns without starting a download or calling the listener.
        String[] urls = CDNUtil.convertToUrls(downloadUrl, null);
        if (ArrayUtil.isEmpty(urls)) {
            return;
        }
        // Only the first candidate is downloaded; the rest are dropped.
        downloadUrl = urls[0];
        // The file is always stored as <id>.png, the name getEmojiFilePath expects, whatever
        // the URL's extension or query string.
        String desFileName = id + EMOJI_BIG_TYPE;
        EmotionLogger.log(TAG, "downLoadEmoji desFileName:" + desFileName);
        List<String> downloadUrls = new ArrayList<>();
        downloadUrls.add(downloadUrl);
        // Writes <id>.png into getSmallEmojiDir, where getEmojiFilePath, getEmojiFile and
        // getEmojiBitmap look. The listener and showToast are passed through unchanged.
        DownloadHelper.download(downloadUrls, getSmallEmojiDir(), desFileName, mListener, true, showToast);
    }

}
