/*
 * Opens a debug screen for one business type. start() puts the type into an Intent extra under
 * "biz_type". onCreate then sets the layout, titles the action bar with the inherited
 * mDisplayBizName, and places a KopBizDebugEntranceFragment built from the inherited mBizType into
 * the fragment_external_interface container.
 */
package com.kwai.kop.debug.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kwai.kop.debug.R
import com.kwai.kop.debug.base.KopDebugBaseActivity
import com.kwai.kop.debug.fragment.KopBizDebugEntranceFragment

class KopBizDebugEntranceActivity : KopDebugBaseActivity() {

    companion object {
        fun start(context: Context, bizType: String) {
            val intent = Intent(
                    context,
                    KopBizDebugEntranceActivity::class.java
            )
            intent.putExtra("biz_type", bizType)
            context.startActivity(intent)
        }
    }

    private fun initActionBar() {
        val actionBar = supportActionBar
        actionBar?.setTitle(mDisplayBizName)
    }

    private fun initFragments() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_external_interface, KopBizDebugEntranceFragment.newInstance(mBizType))
                .commitNowAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_biz_debug_entrance)
        initActionBar()
        initFragments()
    }
}
