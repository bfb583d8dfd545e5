/*
 * Lists the bundles of one biz type that are stored in the database, giving the shared list screen
 * its query and its label. It also adds an options menu item that asks for confirmation, then
 * clears all bundles of the biz type and reloads the list. start opens the screen with the biz
 * type in the "biz_type" extra.
 */
package com.kwai.kop.debug.page.bundle

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.kwai.kop.debug.KopDebug
import com.kwai.kop.debug.R
import com.kwai.kop.model.KopBundle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class DatabaseBundleListActivity : BundleListActivity() {

    /**
     * 清理所有Bundle
     */
    @SuppressLint("CheckResult")
    private fun clearAllBundle() {
        // There is no subscribeOn here, so the work runs on the subscribing thread unless
        // cleanAllBundles sets its own scheduler. Only the result is moved to the main thread.
        KopDebug.cleanAllBundles(mBizType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The list is queried again, so the cleared bundles disappear from the screen.
                    doSearch()
                    Toast.makeText(this, "清理成功", Toast.LENGTH_SHORT).show()
                },
                {
                    Toast.makeText(this, "清理失败，请查看日志", Toast.LENGTH_SHORT).show()
                    // The error goes to the log, which the failure toast tells the user to check.
                    it.printStackTrace()
                }
            )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bundle_list_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the clear item is handled here. Returning true marks it as consumed, and any other
        // item is passed to the superclass.
        if (item.itemId == R.id.clearAllBundle) {
            AlertDialog.Builder(this)
                .setTitle("清空所有Bundle")
                .setMessage("确定清空所有Bundle？")
                .setPositiveButton("清空") { _, _ ->
                    clearAllBundle()
                }
                .setNegativeButton("取消", null)
                .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun queryBundles(): Single<List<KopBundle>> {
        return KopDebug.queryDbBundles(mBizType)
    }

    override fun getBundleType(): String {
        return "数据库"
    }

    companion object {

        fun start(context: Context, bizType: String) {
            val intent = Intent(context, DatabaseBundleListActivity::class.java)
            intent.putExtra("biz_type", bizType)
            context.startActivity(intent)
        }
    }
}
