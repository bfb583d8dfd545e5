package com.kwai.library.widget.popup.sheet

import android.view.View

import androidx.annotation.IntRange

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * Callback contracts for sheet buttons, items and item binding.
 */
@API(level = APIAccessLevel.PUBLIC)
interface KSSheetInterface {
    /**
     * 弹窗按钮点击回调
     */
    @API(level = APIAccessLevel.PUBLIC)
    interface ButtonCallback {
        /**
         * 按钮点击回调
         *
         * @param dialog Sheet类
         * @param which 按钮视图
         */
        fun onClick(dialog: KwaiSheet, which: View)
    }

    /**
     * sheet 选项点击回调
     */
    @API(level = APIAccessLevel.PUBLIC)
    interface ItemCallback {
        /**
         * 列表项被选中
         *
         * @param dialog Sheet类
         * @param itemView 列表项
         * @param position 位于数据源的位置
         */
        fun onSelection(dialog: KwaiSheet, itemView: View?, @IntRange(from = 0) position: Int)
    }

    /**
     * Lets callers style each item view as the adapter binds it.
     */
    @API(level = APIAccessLevel.PUBLIC)
    interface ItemViewStateCallback {
        /**
         * 绑定数据（在 onBindViewHolder 时调用）
         *
         * @param dialog Sheet类
         * @param holderView 列表项
         * @param position 位于数据源的位置
         */
        fun onBindViewHolder(dialog: KwaiSheet, holderView: View, @IntRange(from = 0) position: Int)
    }
}
