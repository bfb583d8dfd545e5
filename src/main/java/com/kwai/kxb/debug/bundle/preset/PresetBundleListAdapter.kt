/*
 * Backs the preset bundle list with its own copy of the configs and draws one row per config.
 * setBundles swaps the whole list at once. Each row's ViewHolder finds its four text views a
 * single time and fills them in bind.
 */
package com.kwai.kxb.debug.bundle.preset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.debug.R
import com.kwai.kxb.update.preset.PresetBundleConfig

class PresetBundleListAdapter : RecyclerView.Adapter<PresetBundleListAdapter.ViewHolder>() {
    private var mPresetBundles: MutableList<PresetBundleConfig> = ArrayList()

    override fun getItemCount() = mPresetBundles.size

    fun setBundles(bundleList: List<PresetBundleConfig>) {
        // The list is copied, so later changes to the caller's list do not reach the rows.
        // notifyDataSetChanged redraws every row and fires the activity's onChanged observer.
        mPresetBundles = ArrayList(bundleList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mPresetBundles[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_kxb_preset_bundle, parent, false)
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * view and itemView are the same object here, so all four lookups search the same row
         * layout.
         */
        private val assetFileView = view.findViewById<TextView>(R.id.assetFileValueView)
        private val bundleIdView = itemView.findViewById<TextView>(R.id.bundleIdView)
        private val versionView = itemView.findViewById<TextView>(R.id.versionValueView)
        private val versionNameView = itemView.findViewById<TextView>(R.id.versionNameValueView)

        fun bind(presetBundleConfig: PresetBundleConfig) {
            bundleIdView.text = presetBundleConfig.bundleId
            // The version code is turned into a String first, because passing an Int to setText
            // would be read as a string resource id.
            versionView.text = "${presetBundleConfig.versionCode}"
            versionNameView.text = presetBundleConfig.versionName
            assetFileView.text = presetBundleConfig.assetFileName
        }
    }
}
