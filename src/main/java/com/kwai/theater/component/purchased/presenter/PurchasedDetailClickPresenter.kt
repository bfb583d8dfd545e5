/*
 * Wires up to three transaction views on the purchased-detail page so that each one opens
 * TransactionsActivityImpl and logs the same click event. onCreate looks up all three views, and
 * onBind then attaches the same listener to each. The title view is bound unconditionally, while
 * the text and icon views are guarded by isInitialized checks.
 */
package com.kwai.theater.component.purchased.presenter

import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.purchased.TransactionsActivityImpl
import com.kwai.theater.component.purchased.mvp.PurchasedDetailBasePresenter
import com.kwai.theater.component.rec.feed.R

class PurchasedDetailClickPresenter : PurchasedDetailBasePresenter() {
    private lateinit var mTvTransactions: TextView
    private lateinit var mIvTransactions: ImageView
    private lateinit var mTitleTvTransactions: TextView
    override fun onBind() {
        super.onBind()
        // The isInitialized guard skips this view if onCreate has not assigned the field, which
        // avoids an UninitializedPropertyAccessException.
        if (::mTvTransactions.isInitialized) {
            mTvTransactions.setOnClickListener {
                TransactionsActivityImpl.launch(context)
                logBtnClick()
            }
        }
        
        // Unlike the other two views, the title view has no guard, so onCreate must have set it
        // before onBind runs.
        mTitleTvTransactions.setOnClickListener {
            TransactionsActivityImpl.launch(context)
            logBtnClick()
        }

        if (::mIvTransactions.isInitialized) {
            mIvTransactions.setOnClickListener {
                TransactionsActivityImpl.launch(context)
                logBtnClick()
            }
        }

    }

    /**
     * All three listeners report the same page and element names, so the log does not show which
     * view was tapped.
     */
    private fun logBtnClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_PURCHASED")
                .setElementName("TUBE_TRADING_RECORD")
        )
    }

    override fun onCreate() {
        super.onCreate()
        mTvTransactions = findViewById(R.id.tv_transactions)
        mIvTransactions = findViewById(R.id.iv_transactions)
        mTitleTvTransactions = findViewById(R.id.title_tv_transactions)
    }
}
