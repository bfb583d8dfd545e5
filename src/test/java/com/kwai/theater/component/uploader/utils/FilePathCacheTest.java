package com.kwai.theater.component.uploader.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local files of uploaded videos by video id (UploadFileManager writes, the picker reads). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePathCacheTest {
    @Test
    public void pathsOfAnEarlierRunSurviveANewUpload() throws Exception {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        // Kept by an earlier run of the app.
        KvUtils.putString("th_sp_common", "VIDEO_FILE_PATH_MAP_KEY",
                new JSONObject().put("v1", "/sdcard/DCIM/first.mp4").toString());

        FilePathCache.INSTANCE.setVideoFilePathWithVideoId("v2", "/sdcard/DCIM/second.mp4");

        assertEquals("/sdcard/DCIM/first.mp4", FilePathCache.INSTANCE.getVideoFilePathWithVideoId("v1"));
        assertEquals("/sdcard/DCIM/second.mp4", FilePathCache.INSTANCE.getVideoFilePathWithVideoId("v2"));
    }
}
