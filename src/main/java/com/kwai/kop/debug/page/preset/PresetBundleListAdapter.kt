/*
 * Binds a list of KopBundle entries to rows that show the id, version code, version name and
 * preset asset file. The activity passes a new list through setBundles, which replaces the whole
 * data set and redraws every row. onCreateViewHolder inflates a row, its ViewHolder looks up the
 * four text views once, and onBindViewHolder fills them in for a position.
 */
package com.kwai.kop.debug.page.preset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kop.debug.R
import com.kwai.kop.model.KopBundle
import java.util.ArrayList

class PresetBundleListAdapter : RecyclerView.Adapter<PresetBundleListAdapter.ViewHolder>() {

    private var mPresetBundles: List<KopBundle> = ArrayList()

    override fun getItemCount() = mPresetBundles.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These lookups run once per row view and are reused each time the row is recycled.
         */
        private val bundleIdView: TextView = itemView.findViewById(R.id.bundleIdView)
        private val versionView: TextView = itemView.findViewById(R.id.versionValueView)
        private val versionNameView: TextView = itemView.findViewById(R.id.versionNameValueView)
        private val assetFileView: TextView = itemView.findViewById(R.id.assetFileValueView)

        fun bind(kopBundle: KopBundle) {
            bundleIdView.text = kopBundle.bundleId
            versionView.text = kopBundle.versionCode.toString()
            versionNameView.text = kopBundle.versionName
            // The asset file text is cleared first, so a recycled row never shows another bundle's
            // asset file when presetFilename is null.
            assetFileView.text = ""
            kopBundle.presetFilename?.run {
                assetFileView.text = this
            }
        }
    }

    fun setBundles(bundleList: List<KopBundle>) {
        // A copy is kept, so later changes to the caller's list do not alter what is shown until
        // setBundles is called again.
        this.mPresetBundles = bundleList.toList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PresetBundleListAdapter.ViewHolder, position: Int) {
        holder.bind(mPresetBundles[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetBundleListAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_kop_preset_bundle, parent, false)
        return ViewHolder(itemView)
    }
}
