/*
 * View holder for one menu row: it inflates the row unattached, because RecyclerView attaches it.
 * bindData sets the title and click action.
 */
package com.kwai.kxb.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class MenuVH(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_kxb_platform, parent, false)
) {
    private val txt: TextView = itemView.findViewById(R.id.txt_title)
    fun bindData(item: MenuItem) {
        txt.text = item.title
        // Setting the listener on every bind keeps recycled rows from running a previous item's
        // action.
        itemView.setOnClickListener { item.clickListener.invoke(it) }
    }
}
