/*
 * Shows a list of books as rows in a RecyclerView, each with a cover, name, description and one
 * summary line. onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from
 * dataList by position. Tapping a row opens that book through the reader bridge and then closes
 * the current activity.
 */
package com.kuaishou.novel.read.business.footer

import androidx.core.view.ViewCompat
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.utils.dpToPx
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.IReaderContainer
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.utils.CommonUtil
import com.kwai.theater.component.base.widget.KwaiRoundedImageView

class FooterRelatedAdapter(
    private var dataList: MutableList<out Book>,
    var activity: Activity,
    private val isMainView: Boolean
) :
    RecyclerView.Adapter<FooterRelatedAdapter.RelatedViewHolder>() {
    override fun getItemCount() = dataList.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RelatedViewHolder, i: Int) {
        val data = dataList[i]
        // isMainView is fixed for the adapter's lifetime, so every recycled holder gets the same
        // cover radius.
        if (!isMainView) {
            holder.cover.radius = 2.dpToPx().toFloat()
        }

        holder.name.text = data.name
        holder.desc.text = data.desc
        // Joins the sub-category, the formatted word count and a status label with "·";
        // serialStatus 0 selects the first label and any other value the second.
        holder.info.text =
            "${data.subCategoryName}·${CommonUtil.INSTANCE.formatChineseCount(data.totalWords)}字·${if (data.serialStatus == 0) "连载中" else "已完结"}"

        holder.itemView.setOnClickListener {
            ReaderDelegateManager.readerBridge.openReadV2(activity, data.id, data.moduleId, data.isLocal())
            // Skips closing if the activity is already finishing; when the IReaderContainer cast
            // yields null, it falls back to finish().
            if (!activity.isFinishing) {
                (activity as? IReaderContainer)?.forceFinish() ?: activity.finish()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RelatedViewHolder {
        return RelatedViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.novel_footer_relate_list_item, parent, false)
        )
    }

    class RelatedViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * requireViewById throws if the inflated layout lacks the id, so a layout change fails at
         * creation rather than at bind.
         */
        var cover: KwaiRoundedImageView = ViewCompat.requireViewById(v, R.id.iv_cover)
        var name: TextView = ViewCompat.requireViewById(v, R.id.tv_novel_name)
        var desc: TextView = ViewCompat.requireViewById(v, R.id.tv_novel_desc)
        var info: TextView = ViewCompat.requireViewById(v, R.id.tv_noveL_info)
    }
}
