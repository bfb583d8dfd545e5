package com.kwai.theater.api.component.krn

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.kuaishou.krn.base.KrnBaseActivity
import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.page.KrnActivity

class KrnRouteActivity : KrnBaseActivity() {
    companion object {
        private const val SCHEME_PREFIX = "AppScheme://xifan?"
    }

    private var mLaunchModel: LaunchModel? = null

    private fun handleIntent(uri: Uri): LaunchModel {
        val builder: LaunchModel.Builder = LaunchModel.Builder()
        for (key in uri.queryParameterNames) {
            val value = uri.getQueryParameter(key)
            if (TextUtils.equals(key, "title")) {
                builder.setTitle(value)
            } else if (TextUtils.equals(key, "bundleId")) {
                builder.setBundleId(value)
            } else if (TextUtils.equals(key, "componentName")) {
                builder.setComponentName(value)
            } else if (TextUtils.equals(key, "jsFramework")) {
                builder.jsFramework(value)
            } else {
                builder.addLaunchOption(key, value)
            }
        }
        return builder.build()
    }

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
        finish()
    }
}
