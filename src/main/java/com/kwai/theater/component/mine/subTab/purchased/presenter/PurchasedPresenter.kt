/*
 * Sets up the purchased tab so that tapping a header control opens the transactions screen and
 * reports a click. Under the new style it configures the sub-tab header with a title and an edit
 * button. Otherwise it shows a separate text view instead. Both branches run the same steps: start
 * the screen, then report the click.
 */
package com.kwai.theater.component.mine.subTab.purchased.presenter

import android.view.View
import android.widget.TextView
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.mine.MineDrawables
import com.kwai.theater.component.mine.MineIds
import com.kwai.theater.component.mine.subTab.purchased.mvp.BasePurchasedPresenter
import com.kwai.theater.component.mine.subTab.transactions.TransactionsActivity
import com.kwai.theater.component.mine.view.MineSubTabHeader
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData

class PurchasedPresenter : BasePurchasedPresenter() {
    override fun onInitView() {
        super.onInitView()

        if (ThemeUtils.isNewStyle()) {
            val subTabHeader = findViewById<MineSubTabHeader>(MineIds.mine_purchase_title_bar)
            subTabHeader.setTitles("短剧", "")
            subTabHeader.setEditButton(MineDrawables.transactionsIcon, "交易记录")
            subTabHeader.setEditStyle(0, null)
            subTabHeader.setEditClickListener {
                TransactionsActivity.start(context)
                trackTradingRecordClick()
            }
        } else {
            val titleTvTransactions = findViewById<TextView>(MineIds.title_tv_transactions)
            // Only the old-style branch makes this view visible. The new-style branch leaves it as
            // it is.
            titleTvTransactions.visibility = View.VISIBLE
            titleTvTransactions.setOnClickListener {
                TransactionsActivity.start(context)
                trackTradingRecordClick()
            }
        }
    }

    /**
     * Reports one click with a fixed page name and element name. Both listeners call it right
     * after starting the transactions screen.
     */
    fun trackTradingRecordClick() {
        ConanReporter.reportClick(
            ClickMetaData.obtain()
                .setPageName("TUBE_PURCHASED")
                .setElementName("TUBE_TRADING_RECORD"),
        )
    }
}
