/*
 * A RecyclerView that scales only the vertical fling velocity by an adjustable ratio before normal
 * fling handling.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class ReadVerticalRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var ratio = 0.7f

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // For example, velocityY 1000 at ratio 0.7 becomes 700, and toInt truncates toward zero.
        return super.fling(velocityX, (velocityY * ratio).toInt())
    }

}
