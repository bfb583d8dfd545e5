/*
 * Lists the bundles of one biz type that are held in memory. It gives the shared list screen its
 * query and its label, and start opens the screen with the biz type in the "biz_type" extra.
 */
package com.kwai.kop.debug.page.bundle

import android.content.Context
import android.content.Intent
import com.kwai.kop.debug.KopDebug
import com.kwai.kop.model.KopBundle
import io.reactivex.Single

class CacheBundleListActivity : BundleListActivity() {

    override fun queryBundles(): Single<List<KopBundle>> {
        return KopDebug.queryCacheBundles(mBizType)
    }

    override fun getBundleType(): String {
        return "内存"
    }

    companion object {

        fun start(context: Context, bizType: String) {
            val intent = Intent(context, CacheBundleListActivity::class.java)
            intent.putExtra("biz_type", bizType)
            context.startActivity(intent)
        }
    }
}
