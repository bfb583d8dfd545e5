/*
 * Shows a chapter-tips panel with the tip text and a read percentage whenever the view model's
 * chapter-tips live data emits, then hides it again through a delayed handler message. doBindView
 * must run before the observer fires, because the lateinit views are set there.
 */
package com.kuaishou.novel.read.business.presenter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView

import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.utils.CommonUtil

class ReaderChapterTipsPresenter : ReaderWrapperPresenter() {
    companion object {
        private const val MSG_CHAPTER_TIPS_GONE = 1
    }

    private lateinit var llTipsChapter: View
    private lateinit var tvTipsName: TextView
    private lateinit var tvTipsProgress: TextView

    /**
     * Runs on the main looper, so the hide happens on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_CHAPTER_TIPS_GONE) {
                llTipsChapter.visibility = View.GONE
            }
        }
    }

    override fun doBindView(rootView: View) {
        super.doBindView(rootView)
        llTipsChapter = rootView.findViewById(R.id.ll_tips_chapter)
        tvTipsName = llTipsChapter.findViewById(R.id.tv_tips_name)
        tvTipsProgress = llTipsChapter.findViewById(R.id.tv_tips_progress)
    }

    @SuppressLint("SetTextI18n")
    override fun onBind() {
        super.onBind()
        transRxActivity {
            readViewModel.showChapterTipsLiveData.observe(it.lifecycleOwner) { model ->
                tvTipsName.text = model.tips
                // The chapter index is zero-based, so index 4 of 10 chapters is passed as 5 and
                // 10.
                tvTipsProgress.text = CommonUtil.INSTANCE.formatReadPercent(model.curChapterIndex + 1, model.totalChapterSize)
                llTipsChapter.visibility = View.VISIBLE
                // Restart the timer that hides the tips after 3 seconds
                handler.removeMessages(MSG_CHAPTER_TIPS_GONE)
                handler.sendMessageDelayed(Message.obtain().also { it.what = MSG_CHAPTER_TIPS_GONE }, 3000L)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending hide so the handler does not reach the view after destruction.
        handler.removeMessages(MSG_CHAPTER_TIPS_GONE)
    }
}
