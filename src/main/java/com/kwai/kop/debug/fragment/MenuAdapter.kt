package com.kwai.kop.debug.fragment

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class MenuAdapter(private val menuList: List<MenuItem>) : RecyclerView.Adapter<MenuVH>() {

    override fun getItemCount() = menuList.size

    override fun onBindViewHolder(holder: MenuVH, position: Int) {
        holder.bindData(menuList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuVH {
        // Every row uses one layout, so viewType is ignored.
        return MenuVH(parent)
    }
}
