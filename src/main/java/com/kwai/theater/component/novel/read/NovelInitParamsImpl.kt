/*
 * Supplies the reader core with host-side context. It provides the current activity from the
 * lifecycle tracker, the user ID from the account manager, clock time, and the app's resource and
 * temp directories.
 */
package com.kwai.theater.component.novel.read

import android.app.Activity
import com.kuaishou.novel.reader_core.KNovelInitParams
import com.kwai.theater.component.novel.app.NovelAppConfig
import com.kwai.theater.framework.core.AccountManager
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleManager
import java.io.File

class NovelInitParamsImpl : KNovelInitParams {

    override fun getCurrentActivity(): Activity? {
        return ActivityLifecycleManager.getInstance().currentActivity
    }

    override fun getCurrentUid(): String {
        return AccountManager.getInstance().userID
    }

    /**
     * Returns device wall-clock milliseconds; no server offset is applied here.
     */
    override fun getCurrentServerTime(): Long {
        return System.currentTimeMillis()
    }

    override fun getResourceDir(): File {
        return NovelAppConfig.RESOURCE_DIR
    }

    override fun getTmpDir(): File {
        return NovelAppConfig.TMP_DIR
    }

}
