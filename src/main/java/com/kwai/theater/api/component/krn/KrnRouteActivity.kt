/*
 * Acts as a pass-through screen for incoming links. It reads the intent's data URI, and if the URI
 * starts with SCHEME_PREFIX, KrnUriUtil turns it into a LaunchModel. It then opens KrnActivity
 * with that model only if both bundleId and componentName are non-empty. It finishes itself in
 * every case.
 */
package com.kwai.theater.api.component.krn

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.kuaishou.krn.base.KrnBaseActivity
import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.page.KrnActivity
import com.kwai.theater.api.component.krn.multitab.utils.KrnUriUtil

class KrnRouteActivity : KrnBaseActivity() {
    companion object {
        private const val SCHEME_PREFIX = "AppScheme://xifan?"
    }

    private var mLaunchModel: LaunchModel? = null

    private fun handleIntent(uri: Uri): LaunchModel {
        return KrnUriUtil.buildLaunchModel(uri)
    }

    /**
     * Returns true only when mLaunchModel exists and has non-empty bundleId and componentName. A
     * null URI, or one with another prefix, leaves mLaunchModel unchanged, which is null on a
     * fresh instance.
     */
    private fun parseIntentData(uri: Uri?): Boolean {
        var uriStr: String? = ""
        if (uri != null) {
            uriStr = uri.toString()
            if (uriStr.startsWith(SCHEME_PREFIX)) {
                mLaunchModel = handleIntent(uri)
            }
        }
        val launchModel: LaunchModel? = mLaunchModel
        return if (launchModel == null || TextUtils.isEmpty(launchModel.bundleId) || TextUtils.isEmpty(
                mLaunchModel!!.componentName
            )
        ) {
            false
        } else true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (parseIntentData(intent.data)) {
            KrnActivity.start(this, mLaunchModel)
        }
        // Runs whether or not the launch happened, so this activity never stays open.
        finish()
    }
}
