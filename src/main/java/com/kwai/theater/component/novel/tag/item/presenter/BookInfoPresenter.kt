/*
 * Builds a one-line summary for a novel tag item and writes it into the book_info TextView on
 * bind. The summary holds an optional subcategory, the word count scaled to Chinese units, and a
 * serial-status label.
 */
package com.kwai.theater.component.novel.tag.item.presenter

import android.text.TextUtils
import android.widget.TextView
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter
import java.math.RoundingMode
import java.text.DecimalFormat

class BookInfoPresenter : NovelTagItemBasePresenter() {
    private val ONE_HUNDRED_MILLION: Long = 100000000
    private val TEN_THOUSAND: Long = 10000
    private val UNIT_ONE_HUNDRED_MILLION: String = "亿"
    private val UNIT_TEN_THOUSAND: String = "万"

    /**
     * Picks the unit by magnitude. For example, 123456 becomes 12.3456, which shows as "12.3万",
     * and 150000000 becomes "1.5亿". Negative input gives "0", and any exception gives an empty
     * string.
     */
    private fun formatIntegerChineseCount(param: Long): String {
        try {
            // With "#.#" the value keeps at most one decimal and drops a trailing zero, so 20000
            // shows as "2万".
            val decimalFormat = DecimalFormat("#.#")
            decimalFormat.roundingMode = RoundingMode.HALF_UP
            return when {
                param >= ONE_HUNDRED_MILLION -> {
                    decimalFormat.format(param / ONE_HUNDRED_MILLION.toFloat()) + UNIT_ONE_HUNDRED_MILLION
                }

                param >= TEN_THOUSAND -> {
                    decimalFormat.format(param / TEN_THOUSAND.toFloat()) + UNIT_TEN_THOUSAND
                }

                param >= 0 -> {
                    param.toString()
                }
                else -> {
                    "0"
                }
            }
        } catch (e: Exception) {

        }
        return ""
    }

    override fun onBind() {
        super.onBind()
        val infoText = findViewById<TextView>(R.id.book_info)
        // Returns before setting any text when there is no context or model, so the view keeps
        // whatever it showed before.
        val callerContext = mCallerContext ?: return
        val book = callerContext.mModel ?: return
        val stringBuffer = StringBuffer()
        if (!TextUtils.isEmpty(book.subCategoryName)) {
            stringBuffer.append(book.subCategoryName)
            stringBuffer.append(" · ")
        }
        stringBuffer.append(formatIntegerChineseCount(book.totalWords))
        stringBuffer.append("字 · ")
        // A status of 0 selects the first label, and any other value selects the second.
        if (book.serialStatus == 0) {
            stringBuffer.append("连载中")
        } else {
            stringBuffer.append("已完结")
        }
        infoText.text = stringBuffer.toString()
    }
}
