package com.kwai.kop.debug.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kop.debug.R

internal class MenuVH(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_kop_biz, parent, false)
) {
    private val txt = itemView.findViewById<TextView>(R.id.txt_title)

    fun bindData(item: MenuItem) {
        txt.text = item.title
        // The listener is replaced on each bind, so a recycled row always runs the current item's
        // action.
        itemView.setOnClickListener {
            item.clickListener(it)
        }
    }
}
