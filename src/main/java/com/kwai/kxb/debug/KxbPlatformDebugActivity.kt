/*
 * Debug screen for one platform, whose value mPlatformType comes from the base class. start puts
 * the platform's ordinal into the intent. onCreate, after the base class runs, sets the layout,
 * titles the action bar with the platform name and places an ExternalInterfaceFragment for that
 * platform in its container.
 */
package com.kwai.kxb.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kwai.kxb.PlatformType

class KxbPlatformDebugActivity : BasePlatformDebugActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kxb_platform_debug)
        initActionBar()
        initFragments()
    }

    private fun initActionBar() {
        supportActionBar?.title = mPlatformType.name
    }

    private fun initFragments() {
        // replace swaps out any fragment already in the container. commitNowAllowingStateLoss runs
        // it synchronously and does not throw if state was already saved.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_external_interface,
                ExternalInterfaceFragment.newInstance(mPlatformType)
            )
            .commitNowAllowingStateLoss()
    }

    companion object {
        fun start(context: Context, platformType: PlatformType) {
            val intent = Intent(context, KxbPlatformDebugActivity::class.java).apply {
                // Only the ordinal is stored, so the reader of "platform" must map it back with
                // the same enum declaration order.
                putExtra("platform", platformType.ordinal)
            }
            context.startActivity(intent)
        }
    }
}
