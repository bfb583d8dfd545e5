/*
 * Supplies the reader core with the logged-in user id, the app's resource and temp directories, a
 * clock reading and the current activity, each read fresh on every call.
 */
package com.kwai.theater.component.novel.read

import android.app.Activity
import com.kuaishou.novel.reader_core.KNovelInitParams
import com.kwai.theater.component.novel.app.AppDirs
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import java.io.File

class NovelInitParams : KNovelInitParams {
    override fun getCurrentUid(): String {
        return LoginManager.getInstance().userID
    }

    override fun getResourceDir(): File {
        return AppDirs.RESOURCE_DIR
    }

    override fun getTmpDir(): File {
        return AppDirs.TMP_DIR
    }

    override fun getCurrentServerTime(): Long {
        // Reports the device clock in milliseconds, not a time fetched from a server.
        return System.currentTimeMillis()
    }

    override fun getCurrentActivity(): Activity? {
        return ActivityContext.getInstance().currentActivity
    }
}
