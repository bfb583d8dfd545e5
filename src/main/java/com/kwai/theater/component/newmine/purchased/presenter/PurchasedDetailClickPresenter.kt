/*
 * Makes the transactions title on the purchased-detail page clickable: a click opens
 * TransactionsActivityImpl and reports a click with page TUBE_PURCHASED and element
 * TUBE_TRADING_RECORD.
 */
package com.kwai.theater.component.newmine.purchased.presenter

import android.widget.TextView
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.newmine.purchased.mvp.PurchasedDetailBasePresenter
import com.kwai.theater.component.purchased.TransactionsActivityImpl
import com.kwai.theater.component.rec.feed.R

class PurchasedDetailClickPresenter : PurchasedDetailBasePresenter() {
    private lateinit var mTitleTvTransactions: TextView
    override fun onBind() {
        super.onBind()
        mTitleTvTransactions.setOnClickListener {
            TransactionsActivityImpl.launch(context)
            logBtnClick()
        }
    }

    private fun logBtnClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_PURCHASED")
                .setElementName("TUBE_TRADING_RECORD")
        )
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before onBind, which reads this lateinit field and would throw if it were
        // still unset.
        mTitleTvTransactions = findViewById(R.id.title_tv_transactions)
    }
}
