/*
 * Adapter over a fixed MenuItem list: it makes one MenuVH per row, ignoring viewType, and hands
 * each position's item to the holder.
 */
package com.kwai.kxb.debug

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class MenuAdapter(private val menuList: List<MenuItem>) : RecyclerView.Adapter<MenuVH>() {
    override fun getItemCount() = menuList.size
    override fun onBindViewHolder(holder: MenuVH, position: Int) {
        holder.bindData(menuList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MenuVH(parent)
}
