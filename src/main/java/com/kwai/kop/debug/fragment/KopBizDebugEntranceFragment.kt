/*
 * Shows the debug actions for one business type. newInstance puts the type into the arguments, and
 * onViewCreated reads it back before it wires the five buttons. Three buttons open the database,
 * cache and preset bundle list screens with that type. The other two start a test preload or
 * delete the download directory directly.
 */
package com.kwai.kop.debug.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.kwai.kop.Kop
import com.kwai.kop.debug.KopDebug
import com.kwai.kop.debug.R
import com.kwai.kop.debug.page.bundle.CacheBundleListActivity
import com.kwai.kop.debug.page.bundle.DatabaseBundleListActivity
import com.kwai.kop.debug.page.preset.PresetBundleListActivity
import com.kwai.kop.model.KopPreloadSource

/**
 * 调试页入口，显示所有操作
 */
class KopBizDebugEntranceFragment : Fragment(R.layout.layout_biz_debug_entrance) {

    companion object {

        /**
         * Use this factory so that "biz_type" is in the arguments; onViewCreated reads that same
         * key.
         */
        fun newInstance(bizType: String): KopBizDebugEntranceFragment {
            return KopBizDebugEntranceFragment().apply {
                arguments = Bundle().apply {
                    putString("biz_type", bizType)
                }
            }
        }
    }

    private lateinit var mBizType: String

    /**
     * The click handlers below ignore whatever the calls they make return.
     */
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the type is absent, it falls back to "rt", so a fragment created without newInstance
        // would throw here through requireArguments().
        mBizType = requireArguments().getString("biz_type") ?: "rt"

        // 更新
        view.findViewById<View>(R.id.updateView).setOnClickListener {
            Kop.preload(mBizType, true, KopPreloadSource.TEST)
            // The toast appears right after preload returns. Nothing here waits for or checks the
            // preload's result.
            Toast.makeText(view.context, "已更新", Toast.LENGTH_SHORT).show()
        }

        // 查询包数据库
        view.findViewById<View>(R.id.queryAllBundleView).setOnClickListener {
            DatabaseBundleListActivity.start(it.context, mBizType)
        }

        // 查询缓存包
        view.findViewById<View>(R.id.queryAllCacheBundlesView).setOnClickListener {
            CacheBundleListActivity.start(it.context, mBizType)
        }

        // 查询预置包
        view.findViewById<View>(R.id.queryPresetBundles).setOnClickListener {
            PresetBundleListActivity.start(it.context, mBizType)
        }

        // 清理下载目录
        view.findViewById<View>(R.id.downloadTmpView).setOnClickListener {
            // No toast or other feedback follows the deletion.
            KopDebug.deleteDownloadDir(mBizType)
        }

    }

}
