/*
 * Sets up the trading-record entry on the purchased page. When UI2.isNewRecStyle() is true, it
 * configures the MineSubTabHeader title bar with a right-hand icon. Otherwise it shows the plain
 * transactions text view. In both cases, a tap opens the transactions screen and then logs a
 * click.
 */
package com.kwai.theater.component.mine.subTab.purchased.presenter

import android.view.View
import android.widget.TextView
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.subTab.purchased.mvp.PurchasedDetailBasePresenter
import com.kwai.theater.component.mine.subTab.transactions.TransactionsActivityImpl
import com.kwai.theater.component.mine.view.MineSubTabHeader
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData

class PurchasedDetailClickPresenter : PurchasedDetailBasePresenter() {

    /**
     * Both click paths share this event: page TUBE_PURCHASED, element TUBE_TRADING_RECORD.
     */
    private fun logBtnClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_PURCHASED")
                .setElementName("TUBE_TRADING_RECORD")
        )
    }

    override fun onBind() {
        super.onBind()
        if (UI2.isNewRecStyle()) {
            val titleBar = findViewById<View>(R.id.mine_purchase_title_bar) as MineSubTabHeader
            titleBar.setData("短剧", "")
            titleBar.setRightIcon(R.drawable.transactions_icon2, "交易记录")
            titleBar.setInitPosition(0, null)
            titleBar.setEditClickListener {
                // The activity is launched before the click is logged.
                TransactionsActivityImpl.launch(context)
                logBtnClick()
            }
        } else {
            val transactionsTv = findViewById<View>(R.id.title_tv_transactions) as TextView
            // The text view is made visible only in this branch.
            transactionsTv.visibility = View.VISIBLE
            transactionsTv.setOnClickListener {
                TransactionsActivityImpl.launch(context)
                logBtnClick()
            }
        }
    }
}
