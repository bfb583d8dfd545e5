package com.kuaishou.novel.reader_core;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * What the app hands the reader core when it starts it (ReaderClient.Builder.initParams): the
 * current activity and user, the server time, and the directories for book files.
 */
public interface KNovelInitParams {

    @Nullable
    Activity getCurrentActivity();

    String getCurrentUid();

    long getCurrentServerTime();

    File getResourceDir();

    File getTmpDir();
}
