/*
 * Shows mock update results in a RecyclerView, keeping them sorted by bundleId as they are added
 * one at a time. Each row shows the id, version code, business type, navigation uri and a success
 * label or a red failure label. Tapping a row opens its navigation uri on success, or shows the
 * error message in a Toast on failure.
 */
package com.kwai.kop.debug.update

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kop.debug.R

class BundleUpdateMockResultAdapter : RecyclerView.Adapter<BundleUpdateMockResultAdapter.ViewHolder>() {

    /**
     * add keeps this list in ascending bundleId order, and indexes in this list are the adapter
     * positions.
     */
    private val mResults = mutableListOf<BundleUpdateMockResult>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bundleIdView: TextView = itemView.findViewById(R.id.bundleIdView)
        val versionView: TextView = itemView.findViewById((R.id.versionValueView))
        val bizTypeView: TextView = itemView.findViewById((R.id.bizTypeValueView))
        val schemeView: TextView = itemView.findViewById((R.id.schemeValueView))
        val resultView: TextView = itemView.findViewById((R.id.resultValueView))
        // Does nothing for a null or empty uri. A failed start, such as no matching activity in
        // this package, is only logged.
        private fun tryToNavigate(context: Context, uriString: String?) {
            if (uriString.isNullOrEmpty()) {
                return
            }
            val navigationUri = Uri.parse(uriString)
            try {
                val intent = Intent(Intent.ACTION_VIEW, navigationUri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage(context.packageName)
                context.startActivity(intent)
            } catch (e: Exception) {
                Log.w("navigate failed", e)
            }
        }

        fun bind(result: BundleUpdateMockResult) {
            bundleIdView.text = result.kopBundle.bundleId
            versionView.text = result.kopBundle.versionCode.toString()
            bizTypeView.text = result.bundleUpdateMock.bizType
            schemeView.text = result.bundleUpdateMock.navigationUriString
            // Only the failure label gets a span, and it covers every character.
            resultView.text = if (result.error == null) "成功" else SpannableString("失败").apply {
                setSpan(BackgroundColorSpan(Color.RED), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The listener is replaced on each bind, so a recycled row never acts on its previous
            // result.
            itemView.setOnClickListener {
                if (result.error == null) {
                    tryToNavigate(itemView.context, result.bundleUpdateMock.navigationUriString)
                } else {
                    Toast.makeText(itemView.context, "失败原因：${result.error.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun add(result: BundleUpdateMockResult) {
        // Inserts before the first element whose id sorts after the new one, so equal ids keep
        // arrival order. With ids a and c, adding b gives index 1, while d matches nothing (-1)
        // and goes to the end.
        var insertAt = mResults.indexOfFirst {
            result.kopBundle.bundleId < it.kopBundle.bundleId
        }
        if (insertAt == -1) {
            insertAt = mResults.size
        }
        mResults.add(insertAt, result)
        // Must come after the list change. It animates only the new row instead of rebinding the
        // whole list.
        notifyItemInserted(insertAt)
    }

    override fun getItemCount(): Int {
        return mResults.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mResults[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_kop_mock_update_result, parent, false
        )
        return ViewHolder(view)
    }

}
