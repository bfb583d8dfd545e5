/*
 * Serializable popup data with a title, description, task id, coin amount, task token and optional
 * widget parameters; strings default to empty and numbers to zero.
 */
package com.kuaishou.athena.reader_core.model

import java.io.Serializable

data class PopInfo(
    val title: String = "",
    val desc: String = "",
    val taskId: Long = 0,
    val coins: Long = 0,
    val taskToken: String = "",
    val widgetParams: DetailAddShelfTaskModel? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -33L
    }
}
