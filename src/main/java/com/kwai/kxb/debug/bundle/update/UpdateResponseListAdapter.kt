/*
 * Feeds a RecyclerView with BundleInfo rows for the update-response debug screen. setBundles
 * replaces the whole list and calls notifyDataSetChanged. That fires
 * AdapterDataObserver.onChanged, which the activity uses to refresh its title count. Each row's
 * ViewHolder looks up its TextViews once and then fills them in bind from a single BundleInfo.
 */
package com.kwai.kxb.debug.bundle.update

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.debug.R
import com.kwai.kxb.network.model.BundleInfo

class UpdateResponseListAdapter : RecyclerView.Adapter<UpdateResponseListAdapter.ViewHolder>() {

    /**
     * Holds the adapter's own snapshot; it is replaced only through setBundles.
     */
    private var mBundleInfoList = listOf<BundleInfo>()

    override fun getItemCount() = mBundleInfoList.size

    @SuppressLint("NotifyDataSetChanged")
    fun setBundles(bundleList: List<BundleInfo>) {
        mBundleInfoList = bundleList.toList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        holder.bind(mBundleInfoList[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            (LayoutInflater.from(parent.context).inflate(
                R.layout.item_update_bundle_info,
                parent,
                false
            ))
        )
    }

    /**
     * Each child view is found once, when the holder is created, so binding a recycled row does no
     * view lookups.
     */
    class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val bundleIdView: TextView = root.findViewById(R.id.bundleIdView)
        val versionValueView: TextView = root.findViewById(R.id.versionValueView)
        val versionNameValueView: TextView = root.findViewById(R.id.versionNameValueView)
        val urlValueView: TextView = root.findViewById(R.id.urlValueView)
        val md5ValueView: TextView = root.findViewById(R.id.md5ValueView)
        val taskIdValueView: TextView = root.findViewById(R.id.taskIdValueView)
        val diffUrlValueView: TextView = root.findViewById(R.id.diffUrlValueView)
        val diffMd5ValueView: TextView = root.findViewById(R.id.diffMd5ValueView)
        val offlineValueView: TextView = root.findViewById(R.id.offlineValueView)
        val rollbackValueView: TextView = root.findViewById(R.id.rollbackValueView)
        val downloadPriorityValueView: TextView =
            root.findViewById(R.id.downloadPriorityValueView)
        val extraInfoValueView: TextView = root.findViewById(R.id.extraInfoValueView)

        /**
         * Overwrites every field on each call, so no stale text from a recycled row survives.
         */
        fun bind(bundleInfo: BundleInfo) {
            bundleIdView.text = bundleInfo.bundleId
            versionValueView.text = bundleInfo.versionCode.toString()
            versionNameValueView.text = bundleInfo.versionName
            urlValueView.text = bundleInfo.url
            md5ValueView.text = bundleInfo.md5
            taskIdValueView.text = bundleInfo.taskId.toString()
            diffUrlValueView.text = bundleInfo.diffUrl
            diffMd5ValueView.text = bundleInfo.diffMd5
            // The safe call passes null for a missing value, so the TextView shows empty text
            // rather than "null".
            offlineValueView.text = bundleInfo.offline?.toString()
            rollbackValueView.text = bundleInfo.rollback?.toString()
            downloadPriorityValueView.text = bundleInfo.downloadPriority.toString()
            extraInfoValueView.text = bundleInfo.extraInfo
        }
    }
}
