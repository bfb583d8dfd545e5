package com.kwai.theater.component.uploader.picker.presenter;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.kwai.theater.component.base.utils.PermissionUtils;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;
import com.kwai.theater.component.uploader.picker.mvp.VideoPickerBasePresenter;
import com.kwai.theater.component.uploader.picker.mvp.VideoPickerCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's videos into the picker list once the storage permission is granted: newest
 * first, the video that was picked before (initialSelectedFilePath) selected again.
 */
public final class VideoPickerLoadPresenter extends VideoPickerBasePresenter {
    private static final String TAG = "uploadVideo";

    @Override
    public void onBind() {
        super.onBind();
        if (PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            setUpVideosWithPermission();
        } else {
            PermissionUtils.requestPermissions(new VideoPickerLoadPresenterSetUpVideosClosure1x1(this),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /** Queries the videos off the main thread and hands them to the page list on it. */
    public void setUpVideosWithPermission() {
        final Context context = getContext().getApplicationContext();
        Async.execute(() -> {
            final List<VideoFileInfo> videos = queryVideos(context);
            Utils.runOnUiThread(() -> showVideos(videos));
        });
    }

    private void showVideos(List<VideoFileInfo> videos) {
        VideoPickerCallerContext callerContext = getCallerContext();
        if (callerContext == null || callerContext.mPageList == null) {
            return;
        }
        callerContext.selectedPosition = -1;
        for (int i = 0; i < videos.size(); i++) {
            VideoFileInfo video = videos.get(i);
            if (!TextUtils.isEmpty(callerContext.initialSelectedFilePath)
                    && TextUtils.equals(callerContext.initialSelectedFilePath, video.getFilePath())) {
                video.setSelected(true);
                callerContext.selectedPosition = i;
            }
        }
        // The page list's items are what its cache page answers with on a later reload.
        callerContext.mPageList.allNewList(videos);
    }

    private static List<VideoFileInfo> queryVideos(Context context) {
        List<VideoFileInfo> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                videos.add(new VideoFileInfo(cursor.getLong(0), path, cursor.getLong(2),
                        cursor.getLong(3), cursor.getLong(4)));
            }
        } catch (Exception e) {
            Logger.e(TAG, "query videos failed", e);
        }
        return videos;
    }
}
