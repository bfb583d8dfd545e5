/*
 * Base debug activity that reads the business type from the launch intent and finishes when none
 * is found. Otherwise it fills mBizType and the display name and shows the up button, which closes
 * the page.
 */
package com.kwai.kop.debug.base

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.kwai.kop.debug.utils.KopDebugUtils

open class KopDebugBaseActivity : AppCompatActivity() {

    lateinit var mBizType: String

    lateinit var mDisplayBizName: String

    companion object {
        const val KEY_BIZ_TYPE: String = "biz_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = parseBizType()
        // Returning here leaves both lateinit fields unset; subclasses that read them after
        // super.onCreate throw UninitializedPropertyAccessException unless they check isFinishing
        // first.
        if (type == null) {
            finish()
            return
        }
        mBizType = type
        mDisplayBizName = KopDebugUtils.getDisplayName(type)
        initActionBar()
    }

    private fun initActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun parseBizTypeFromIntentData(): String? {
        val data = intent.data
        // getQueryParameter throws on opaque URIs, hence the hierarchical check.
        return if (data != null && data.isHierarchical) {
            data.getQueryParameter(KEY_BIZ_TYPE)
        } else {
            null
        }
    }

    private fun parseBizTypeFromIntentExtra(): String? {
        return intent.getStringExtra(KEY_BIZ_TYPE)
    }

    fun parseBizType(): String? {
        // The URI query wins over the extra, e.g. data ?biz_type=a with extra b gives a. A present
        // but empty query value returns "" rather than falling back.
        return parseBizTypeFromIntentData() ?: parseBizTypeFromIntentExtra()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After finishing, the call still falls through, so the super result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
