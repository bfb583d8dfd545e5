/*
 * Gives a ViewHolder view finder that searches the holder's itemView for a view by id.
 */
package com.kwai.middleware.skywalker.ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal object ViewHolderViewFinder : (RecyclerView.ViewHolder, Int) -> View? {

    override fun invoke(viewHolder: RecyclerView.ViewHolder, id: Int): View? =
        viewHolder.itemView.findViewById(id)
}
