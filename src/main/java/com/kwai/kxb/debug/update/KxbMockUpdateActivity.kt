/*
 * Takes the activity's intent data URI, downloads the bundle it describes through the manager for
 * the platform named by its last path segment, and may then open a follow-up URI. onCreate checks
 * the platform query, picks the platform type, parses the required query parameters into a
 * MockBundleInfo and subscribes to the download. On success, tryToNavigation reads the "scheme"
 * parameter and launches it within this app. Failures along the way show up as toasts.
 */
package com.kwai.kxb.debug.update

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.update.model.MockBundleInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class KxbMockUpdateActivity : AppCompatActivity() {

    /**
     * Set in onCreate before the download is subscribed, and read only from the success callback,
     * so it is initialized by then.
     */
    private lateinit var mPlatformType: PlatformType

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only schedules the close, so the rest of onCreate still runs and its toasts
        // still show.
        finish()
        val data = intent.data ?: return

        if (!checkSystemPlatform(data)) {
            Toast.makeText(this, "Bundle 的平台信息与当前客户端不匹配", Toast.LENGTH_LONG).show()
            return
        }

        // A path ending in "react" gives KDS_REACT and one ending in "nativejs" gives KDS_NATIVE.
        // Any other segment returns without a toast.
        val platformType = parsePlatformType(data) ?: return
        mPlatformType = platformType

        val bundleInfo = try {
            parseConfig(data)
        } catch (throwable: IllegalArgumentException) {
            Toast.makeText(this, "update failed: ${throwable.localizedMessage}", Toast.LENGTH_LONG).show()
            return
        }

        mockUpdate(platformType, bundleInfo).subscribe({
            Toast.makeText(this, "update ${bundleInfo.bundleId}-${bundleInfo.versionCode} successfully", Toast.LENGTH_LONG).show()
            tryToNavigation(data)
        }, {
            Toast.makeText(this, "update ${bundleInfo.bundleId}-${bundleInfo.versionCode} failed !", Toast.LENGTH_LONG).show()
        })
    }

    private fun tryToNavigation(data: Uri) {
        val scheme = data.getQueryParameter("scheme") ?: return

        val nextUri = Uri.parse(scheme)

        // For React, the next URI needs a non-empty componentName and bundleId. Otherwise a toast
        // names the first missing key and nothing is launched.
        if (mPlatformType == PlatformType.KDS_REACT) {
            val componentName = nextUri.getQueryParameter("componentName")
            if (componentName.isNullOrEmpty()) {
                showToast("componentName")
                return
            }
            val bundleId = nextUri.getQueryParameter("bundleId")
            if (bundleId.isNullOrEmpty()) {
                showToast("bundleId")
                return
            }
        }

        try {
            val nextIntent = Intent(Intent.ACTION_VIEW, nextUri)
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Limiting the intent to packageName keeps the launch inside this app. A launch
            // failure is only printed.
            nextIntent.setPackage(packageName)
            startActivity(nextIntent)
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
    }

    private fun showToast(key: String) {
        Toast.makeText(this, "scheme error! $key is null ", Toast.LENGTH_SHORT).show()
    }

    /**
     * Throws IllegalArgumentException, which onCreate shows as a toast, when bundleId, url or
     * zipMd5 is missing, or when versionCode is missing or not an integer (for example "12a"). A
     * missing version becomes an empty name.
     */
    private fun parseConfig(data: Uri): MockBundleInfo {
        val bundleId = data.getQueryParameter("bundleId")
                ?: throw IllegalArgumentException("bundleId should not be null")

        val zipUrl = data.getQueryParameter("url")
                ?: throw IllegalArgumentException("url should not be null")

        val versionCode = data.getQueryParameter("versionCode")?.toIntOrNull()
                ?: throw IllegalArgumentException("versionCode should not be null")

        val versionCodeName = data.getQueryParameter("version") ?: ""

        val zipMd5 = data.getQueryParameter("zipMd5")
                ?: throw IllegalArgumentException("zipMd5 should not be null")

        val taskId = data.getQueryParameter("taskId")?.toLongOrNull() ?: 0L

        return MockBundleInfo(bundleId, versionCode, versionCodeName, zipUrl, zipMd5)
    }

    private fun parsePlatformType(data: Uri): PlatformType? {
        val platformType = when (data.lastPathSegment) {
            "react" -> PlatformType.KDS_REACT
            "nativejs" -> PlatformType.KDS_NATIVE
            else -> return null
        }
        return platformType
    }

    private fun checkSystemPlatform(data: Uri): Boolean {
        return try {
            // A missing platform parameter counts as a match. When present, only the exact value
            // "android" passes.
            val platform = data.getQueryParameter("platform") ?: return true
            platform == "android"
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @SuppressLint("CheckResult")
    private fun mockUpdate(platformType: PlatformType, bundleInfo: MockBundleInfo): Single<List<KxbBundleInfo>> {
        // Results arrive on the main thread so that the callbacks in onCreate can show toasts.
        return KxbManager.of(platformType).downloadBundleByConfig(bundleInfo).observeOn(AndroidSchedulers.mainThread())
    }
}
