/*
 * Finds recently added album images, tries to decode a QR token from them, and keeps a persistent
 * record of handled image file names. chooseImageList queries the media providers, merges the rows
 * newest first, and keeps paths added within 24 hours that exist and match no blocked prefix, up
 * to the scan limit from KwaiTokenParams. getScanQRCodeResult takes such a path list and decodes
 * each image in order through the service until one yields a token, logging START plus SUCCESS or
 * FAIL events and timing records for each attempt. A SharedPreferences file serves as a 100-slot
 * ring of names: recordQRCodeInCatch writes to it, hasQRCodeInCatch reads it and
 * removeQRCodeInCatch blanks entries. Each method except ImageModel's members first passes its
 * arguments to PatchProxy and returns that result instead of running its own body whenever one is
 * supplied.
 */
package com.velbeno.plugin.kwaitoken;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.CustomEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.plugin.kwaitoken.costTimeLog.AlbumCostTime;
import com.velbeno.plugin.kwaitoken.costTimeLog.CostTimeLogHelper;
import com.velbeno.plugin.kwaitoken.service.IServiceRegister;
import com.velbeno.plugin.kwaitoken.utils.ShareLogcat;
import com.velbeno.utility.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QRCodeTokenHelper {

    /**
     * In milliseconds, 86,400,000; isMoreThan24Hours compares it against a difference of
     * millisecond timestamps.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000; // 24小时
    /**
     * Three placeholders, filled in getImageCursors with the JPEG type, the PNG type and the
     * current time in seconds, so only those two MIME types added strictly before now match.
     */
    private static final String IMAGE_SELECTION = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
            + MediaStore.Images.Media.MIME_TYPE + "=?) and " + MediaStore.Images.Media.DATE_ADDED + "<?";
    /**
     * Used below Android R: the limit is appended to the order string, so a limit of 20 gives
     * "date_added desc limit 20". The trailing space is required before the number.
     */
    private static final String IMAGE_SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " desc limit ";
    /**
     * On R and later the limit travels separately in the query Bundle, so this order carries no
     * limit clause.
     */
    private static final String IMAGE_SORT_ORDER_TARGET_30 = MediaStore.Images.Media.DATE_ADDED + " DESC";
    private static final String LOGGER_ACTION = "RECOGNIZE_PICTURE_QR_CODE";
    /**
     * Of these columns, chooseImageList reads only DATA and DATE_ADDED.
     */
    private static String[] sImageColumns =
            {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DATE_MODIFIED};
    /**
     * Slot number most recently written by recordQRCodeInCatch; 0 means nothing has been recorded
     * yet.
     */
    private final static String KEY_IMAGE_INDEX = "key_image_index";
    /**
     * Defaults to true until the slots first wrap past 100. While it is true, lookups scan only
     * slots 1..index; after the wrap they scan all 100.
     */
    private final static String KEY_IS_IN_CATCH_LIMIT = "key_is_in_catch_limit";
    @NonNull
    private Context mContext;
    @NonNull
    private IServiceRegister mService;
    /**
     * Ring of recorded names stored under the keys "image_name_1" through "image_name_100".
     */
    private SharedPreferences mImagePathPreferences;
    @NonNull
    private KwaiTokenParams mKwaiTokenParams;

    public QRCodeTokenHelper(@NonNull Context context, @NonNull IServiceRegister service, @NonNull KwaiTokenParams params){
        if (PatchProxy.applyVoidThreeRefs(context, service, params, this, QRCodeTokenHelper.class,
                "1")) {
            return;
        }
        mContext = context;
        mService = service;
        mKwaiTokenParams = params;
        if (mImagePathPreferences == null){
            // The name is fixed, so every helper built on the same app Context shares these
            // records, and they outlive the process.
            mImagePathPreferences = context.getSharedPreferences("album_images_scanned", Context.MODE_PRIVATE);
        }
    }

    //获取图库权限
    public boolean checkAlbumPermission(){
        Object result = PatchProxy.apply(this, QRCodeTokenHelper.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Only READ_EXTERNAL_STORAGE is checked; below API 23 hasPermission returns true without
        // asking the system.
        return hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //获取图库图片，过滤黑名单后取一天内的图片路径
    public List<String> chooseImageList() {
        Object result = PatchProxy.apply(this, QRCodeTokenHelper.class, "11");
        if (result != PatchProxyResult.class) {
            return (List<String>) result;
        }
        List<String> imageList = new ArrayList<>();

        List<ImageModel> imageModelList = new ArrayList<>();
        // Governs only whether the external provider is queried; the internal one is queried
        // regardless. If reading the storage state throws, this stays false.
        boolean readyForQuery = false;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                readyForQuery = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareLogcat.e("ShareSDK_ZZ", "chooseImageList start", e);
        }

        // The list may contain null entries for providers that returned no cursor; isCursorClosed
        // makes the loop skip them.
        List<Cursor> cursors = getImageCursors(mContext, readyForQuery);
        final int size = cursors.size();
        try {
            for (int i = 0; i < size; ++i) {
                final Cursor cursor = cursors.get(i);
                if (isCursorClosed(cursor)) {
                    continue;
                }
                while (cursor.moveToNext()) {
                    // DATA holds the file path. DATE_ADDED is in seconds since the epoch, which is
                    // why it is multiplied by 1000 below.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long modifiedTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    imageModelList.add(new ImageModel(path, modifiedTime));
                }
            }
        } finally {
            // Closing in finally releases every cursor even when reading one of them throws.
            for (Cursor cursor : cursors) {
                closeQuietly(cursor);
            }
        }
        if (!imageModelList.isEmpty()) {
            // SortByTime orders the merged list newest first, matching the
            // descending order the queries asked for.
            Collections.sort(imageModelList, new SortByTime());
            // Each query was already capped by this same limit, so with both providers the merged
            // list can hold up to twice this many rows before filtering.
            int limitNum = mKwaiTokenParams.getAlbumScanLimitCount();
            for (int index = 0; index < imageModelList.size(); index++) {
                String path = imageModelList.get(index).getPath();
                long time = imageModelList.get(index).getTime();
                try {
                    File file = new File(path);
                    // Example: an image added 90,000 s ago becomes 90,000,000 ms, which exceeds
                    // 86,400,000, so it is skipped. The cheap time and prefix tests run before the
                    // file-system checks.
                    if (!isMoreThan24Hours(time * 1000L) && !isFilePathInBlockList(path) && file.exists() && file.isFile() ) {
                        imageList.add(path);
                    }
                } catch (Exception e) {
                    // A failing entry is logged and skipped, and the loop moves on to the next
                    // one.
                    e.printStackTrace();
                    ShareLogcat.e("ShareSDK_ZZ", "chooseImageList error", e);
                }
                // The check runs after an add, so the loop stops once the list holds limitNum
                // paths. Rejected or failing entries never count toward the limit.
                if (imageList.size() >= limitNum) {
                    break;
                }
            }
        } else {
            ShareLogcat.i("ShareSDK_ZZ", "chooseImageList imageModelList empty");
        }
        // Never null: the list is empty when no entry qualifies.
        return imageList;
    }

    //扫描图片二维码后返回
    public List<String> getScanQRCodeResult(List<String> albumImageList) {
        Object result = PatchProxy.applyOneRefs(albumImageList, this, QRCodeTokenHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (List<String>) result;
        }
        // The result is either empty or exactly two entries, the token at index 0 and its image
        // path at index 1. They come from the first image, in list order, that decodes to a
        // non-empty token; later images are not tried.
        List<String> scanResult = new ArrayList<>();
        for (String path : albumImageList) {
            File mPhotoFile = new File(path);
            // Missing files are skipped with no log event and no timing record.
            if (!mPhotoFile.exists()) {
                continue;
            }
            AlbumCostTime.PictureScannedInfo pictureScannedInfo;
            pictureScannedInfo = new AlbumCostTime.PictureScannedInfo();
            String token = null;
            // startTime is taken before the START event is logged, so the reported cost includes
            // that logging call. mBeginTime and mEndTime bracket only the decode.
            long startTime = System.currentTimeMillis();
            logScanRecordStart();
            try{
                pictureScannedInfo.mBeginTime  = System.currentTimeMillis();
                token = mService.decodeAlbumImageFile(mPhotoFile);
                pictureScannedInfo.mEndTime = System.currentTimeMillis();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            long costTime = System.currentTimeMillis() - startTime;
            if(!TextUtils.isEmpty(token)){
                logScanRecordSuccess(costTime);
            } else {
                logScanRecordFail(costTime);
            }
            pictureScannedInfo.mPath = path;
            pictureScannedInfo.mToken = token;
            // Every attempted image, whether it succeeds or not, is appended to the shared
            // cost-time record, with a null token on failure.
            CostTimeLogHelper.getAlbumCostTime().mPictureScannedInfo.add(pictureScannedInfo);
            if (!TextUtils.isEmpty(token)) {
                scanResult.add(token);
                scanResult.add(path);
                break;
            }
        }
        return scanResult;
    }

    // 是否扫描过该图片的唯一性校验
    public boolean hasQRCodeInCatch(String fileName) {
        Object result = PatchProxy.applyOneRefs(fileName, this, QRCodeTokenHelper.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Example: index 7 with the flag still true scans slots 1..7. After a wrap the flag is
        // false, and slots 1..100 are scanned whatever index holds.
        int index = 0;
        index = mImagePathPreferences.getInt(KEY_IMAGE_INDEX, 0);
        boolean isInQrCodeLimit = mImagePathPreferences.getBoolean(KEY_IS_IN_CATCH_LIMIT, true);
        int limit = 100;
        if (isInQrCodeLimit) {
            limit = index;
        }
        // When index is 0 nothing has been recorded, and the answer is false without reading any
        // slot.
        if (index > 0) {
            for (int i = 1; i <= limit; i++) {
                String imagePath = mImagePathPreferences.getString("image_name_" + i, "");
                if (imagePath.isEmpty()) {
                    // A slot with no "image_name_" value falls back to the "image_path_" key. That
                    // value is reduced to its file name so it compares the same way as a name.
                    imagePath = mImagePathPreferences.getString("image_path_" + i, "");
                    if (!imagePath.isEmpty()) {
                        File file = new File(imagePath);
                        imagePath = file.getName();
                    }
                }
                // A null or empty fileName never matches, so blanked slots cannot produce a hit.
                if (!TextUtils.isEmpty(fileName) && fileName.equals(imagePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void recodeImagePathList(List<String> imagePathList) {
        if (PatchProxy.applyVoidOneRefs(imagePathList, this, QRCodeTokenHelper.class,
                "3")) {
            return;
        }
        // Paths are recorded in list order, one slot each. With more than 100 paths, this same
        // call overwrites its own earliest slots.
        for (String imagePath : imagePathList) {
            recordQRCodeInCatch(imagePath);
        }
    }

    public void recordQRCodeInCatch(String imagePath) {
        if (PatchProxy.applyVoidOneRefs(imagePath, this, QRCodeTokenHelper.class,
                "4")) {
            return;
        }
        int index = 0;
        int limit = 100;
        index = mImagePathPreferences.getInt(KEY_IMAGE_INDEX, 0);
        // 超过上限后从第一个位置重新写入
        int targetIndex = 1;
        // Example: index 99 writes slot 100. Index 100 writes slot 1 and clears the wrap flag.
        // Index 1 then writes slot 2, so slots are reused circularly, oldest first.
        if (index < limit) {
            targetIndex = index + 1;
        } else {
            mImagePathPreferences.edit().putBoolean(KEY_IS_IN_CATCH_LIMIT, false).apply();
        }
        // The name is written before the index moves to it. Duplicates are not checked, so
        // recording the same name twice fills two slots.
        mImagePathPreferences.edit().putString("image_name_" + targetIndex, imagePath).apply();
        mImagePathPreferences.edit().putInt(KEY_IMAGE_INDEX, targetIndex).apply();
    }


    public void removeQRCodeInCatch(String fileName) {
        if (PatchProxy.applyVoidOneRefs(fileName, this, QRCodeTokenHelper.class,
                "6")) {
            return;
        }
        // Uses the same range rule as hasQRCodeInCatch, but matches only "image_name_" values and
        // ignores the "image_path_" fallback.
        int index = mImagePathPreferences.getInt(KEY_IMAGE_INDEX, 0);
        boolean isInQrCodeLimit = mImagePathPreferences.getBoolean(KEY_IS_IN_CATCH_LIMIT, true);
        int limit = 100;
        if (isInQrCodeLimit) {
            limit = index;
        }
        if (index > 0) {
            for (int i = 1; i <= limit; i++) {
                String imagePath = mImagePathPreferences.getString("image_name_" + i, "");
                if (!TextUtils.isEmpty(fileName) && fileName.equals(imagePath)) {
                    // Only the first matching slot is blanked. Index and the wrap flag are left
                    // unchanged, so the slot is refilled only when the ring comes round to it.
                    mImagePathPreferences.edit().putString("image_name_" + i, "").apply();
                    return;
                }
            }
        }
    }


    /**
     * Check whether a specific permission has been granted. On API levels under 23 this will always
     * return true, as the system automatically grants the permission. On API level 23 and up, this
     * will use {@link Context#checkSelfPermission}.
     *
     * @param context    A context to be used for checking permissions.
     * @param permission The name of the permission to check for.
     * @return True if the permission has been granted, false otherwise.
     */
    private boolean hasPermission(Context context, String permission) {
        Object result = PatchProxy.applyTwoRefs(context, permission, this, QRCodeTokenHelper.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // A null context gives false on API 23 and up.
            return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Queries the external (only when {@code readyForQuery}) and the internal image providers for up to
     * the album scan limit of the most recently added images each.
     * <p>
     * A provider that could not be queried may be represented as a null {@link Cursor}.
     */
    @NonNull
    private List<Cursor> getImageCursors(Context context, boolean readyForQuery) {
        Object result = PatchProxy.applyObjectBoolean(QRCodeTokenHelper.class,
                "9", this, context, readyForQuery);
        if (result != PatchProxyResult.class) {
            return (List<Cursor>) result;
        }
        ShareLogcat.i("ShareSDK_ZZ", "getImageCursors start");
        List<Cursor> cursors = new ArrayList<Cursor>();
        // Provider DATE_ADDED values are in seconds, so the cutoff is converted to match them.
        long nowTimeSeconds = System.currentTimeMillis() / 1000;
        ContentResolver contentResolver = context.getContentResolver();
        int limit = mKwaiTokenParams.getAlbumScanLimitCount();
        String[] selectionArgs = new String[]{"image/jpeg", "image/png", String.valueOf(nowTimeSeconds)};
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                ShareLogcat.i("ShareSDK_ZZ", "getImageCursors low api");
                if (readyForQuery) {
                    // query may return null, and that null is added to the list as it is.
                    cursors.add(contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            sImageColumns, IMAGE_SELECTION, selectionArgs, IMAGE_SORT_ORDER + limit));
                }
                //internal
                cursors.add(contentResolver.query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                        sImageColumns, IMAGE_SELECTION, selectionArgs, IMAGE_SORT_ORDER + limit));
            } else {
                ShareLogcat.i("ShareSDK_ZZ", "getImageCursors target30");
                if (readyForQuery) {
                    cursors.add(contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sImageColumns,
                            createSqlQueryBundle(IMAGE_SELECTION, selectionArgs, IMAGE_SORT_ORDER_TARGET_30, limit), null));
                }
                //internal
                cursors.add(contentResolver.query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, sImageColumns,
                        createSqlQueryBundle(IMAGE_SELECTION, selectionArgs, IMAGE_SORT_ORDER_TARGET_30, limit), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareLogcat.e("ShareSDK_ZZ", "getImageCursors", e);
        }
        return cursors;
    }

    @SuppressWarnings({"LambdaLast"})
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static Bundle createSqlQueryBundle(
            @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder,
            int limit) {
        if (PatchProxy.isSupport(QRCodeTokenHelper.class)) {
            Object result = PatchProxy.applyFourRefs(selection, selectionArgs, sortOrder, limit, null,
                    QRCodeTokenHelper.class,
                    "10");
            if (result != PatchProxyResult.class) {
                return (Bundle) result;
            }
        }
        // When all three inputs are null, a null Bundle is returned and the limit is dropped with
        // it.
        if (selection == null && selectionArgs == null && sortOrder == null) {
            return null;
        }

        Bundle queryArgs = new Bundle();
        if (selection != null) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        }
        if (selectionArgs != null) {
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        }
        if (sortOrder != null) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        }
        // Otherwise the limit is always included, as a string, even when it is 0.
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, String.valueOf(limit));
        return queryArgs;
    }

    private void closeQuietly(@Nullable Cursor cursor) {
        if (PatchProxy.applyVoidOneRefs(cursor, this, QRCodeTokenHelper.class,
                "13")) {
            return;
        }
        // Null and already-closed cursors are ignored, so a second call on the same cursor does
        // nothing.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private boolean isCursorClosed(@Nullable Cursor cursor) {
        Object result = PatchProxy.applyOneRefs(cursor, this, QRCodeTokenHelper.class, "12");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return cursor == null || cursor.isClosed();
    }

    //时间是否过期
    private boolean isMoreThan24Hours(long timeMillis) {
        Object result = PatchProxy.applyLong(QRCodeTokenHelper.class, "14", this, timeMillis);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        ShareLogcat.i("ShareSDK_ZZ", "isMoreThan24Hours timeMs " + timeMillis);
        long nowTime = System.currentTimeMillis();
        // The test is strictly greater, so an image exactly 24 hours old still counts as recent. A
        // timestamp in the future gives a negative difference and also counts as recent.
        return nowTime - timeMillis > ONE_DAY;
    }

    //规则拦截
    private boolean isFilePathInBlockList(String filePath) {
        Object result = PatchProxy.applyOneRefs(filePath, this, QRCodeTokenHelper.class, "15");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // An empty path is never blocked.
        if (!TextUtils.isEmpty(filePath)) {
            List<String> blockList = mKwaiTokenParams.getPathBlockList();
            for (String catchPath : blockList) {
                // A plain prefix test on the raw path: the entry "/a/b" also matches
                // "/a/bc/x.jpg". Empty entries are skipped.
                if (!TextUtils.isEmpty(catchPath) && filePath.startsWith(catchPath)) {
                    ShareLogcat.i("isFilePathInBlockList path" + filePath + "catchPath:" + catchPath);
                    return true;
                }
            }
        }
        ShareLogcat.i("No isFilePathInBlockList");
        return false;
    }

    private void logScanRecordStart(){
        if (PatchProxy.applyVoid(this, QRCodeTokenHelper.class, "16")) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // START events always report a timeCost of 0; the duration goes in the later SUCCESS or
        // FAIL event.
        jsonObject.addProperty("timeCost",0L);
        jsonObject.addProperty("status", "START");
        // All three log methods build the same event, with full sampling, the same key and the
        // same biz, differing only in status and timeCost.
        CustomEvent customEvent = CustomEvent.builder()
                .commonParams(CommonParams.builder().sdkName("ks_share_lib").sampleRatio(1.0f).build())
                .key(LOGGER_ACTION)
                .value(jsonObject.toString())
                .biz("USER_GROWTH")
                .build();
        Azeroth.get().getLogger().addCustomEvent(customEvent);
    }

    private void logScanRecordSuccess(long costTime){
        if(PatchProxy.applyVoidLong(QRCodeTokenHelper.class, "17", this,
                costTime)){
            return;
        }
        // costTime covers both the START logging and the decode, as measured in
        // getScanQRCodeResult.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("timeCost",costTime);
        jsonObject.addProperty("status", "SUCCESS");
        CustomEvent customEvent = CustomEvent.builder()
                .commonParams(CommonParams.builder().sdkName("ks_share_lib").sampleRatio(1.0f).build())
                .key(LOGGER_ACTION)
                .value(jsonObject.toString())
                .biz("USER_GROWTH")
                .build();
        Azeroth.get().getLogger().addCustomEvent(customEvent);
    }

    private void logScanRecordFail(long costTime){
        if(PatchProxy.applyVoidLong(QRCodeTokenHelper.class, "18", this,
                costTime)){
            return;
        }
        // Also sent when the decode threw, because the exception leaves the token empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("timeCost",costTime);
        jsonObject.addProperty("status", "FAIL");
        CustomEvent customEvent = CustomEvent.builder()
                .commonParams(CommonParams.builder().sdkName("ks_share_lib").sampleRatio(1.0f).build())
                .key(LOGGER_ACTION)
                .value(jsonObject.toString())
                .biz("USER_GROWTH")
                .build();
        Azeroth.get().getLogger().addCustomEvent(customEvent);
    }

    /**
     * Sorts in descending time order. Collections.sort is stable, so rows with equal times keep
     * merge order: external rows before internal ones.
     */
    public class SortByTime implements Comparator<ImageModel> {
        @Override
        public int compare(ImageModel first, ImageModel second) {
            Object result = PatchProxy.applyTwoRefs(first, second, this, SortByTime.class, "1");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
            // The arguments are reversed to get descending order: for times 200 and 100,
            // compare(100, 200) is negative, so 200 comes first.
            return Long.compare(second.getTime(), first.getTime());
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing helper. time
     * holds the DATE_ADDED seconds as filled in by chooseImageList.
     */
    public class ImageModel {
        private String path;
        private long time;

        public ImageModel(String path, long time) {
            this.path = path;
            this.time = time;
        }

        public String getPath() {
            return path;
        }

        public long getTime() {
            return time;
        }
    }
}
