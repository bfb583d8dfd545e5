/*
 * Shows three overlays on the reader's root view: a loading animation, a retryable network-error
 * page and a sold-out page. Each overlay is inflated the first time it is needed and added to
 * rootView, and later calls only toggle its visibility. onBind shows the loading view first, then
 * routes the sold-out event stream, errorLiveData and showLoadingLiveData to these overlays. The
 * sold-out subscription ends when the activity is destroyed, and the LiveData observers follow the
 * activity's lifecycleOwner.
 */
package com.kuaishou.novel.read.business.presenter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.airbnb.lottie.LottieAnimationView
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.data.ChapterRepository
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.event.ReaderBookStatusChangeEvent
import com.kwai.theater.framework.skin.annotation.Skinable
import com.kwai.theater.framework.skin.res.SkinCompatResources
import com.kwai.theater.framework.skin.widget.SkinCompatTextView
import com.trello.rxlifecycle3.android.ActivityEvent
import com.velbeno.gifshow.util.CommonUtil
import com.velbeno.utility.VendorUtils

@Skinable
class ReaderRequestErrorPresenter : ReaderWrapperPresenter() {
    /**
     * Once added, the sold-out view is never hidden or removed by this class; a later show only
     * makes it visible again.
     */
    private var soldOutView: View? = null
    private var errorView: View? = null
    private var loadingView: View? = null


    /**
     * Inflation happens only on the show path, so a hide request before the first show does
     * nothing because loadingView is still null.
     */
    private fun showLoadingView(visible: Boolean) {
        if (visible) {
            if (loadingView == null){
                loadingView = LayoutInflater.from(context).inflate(
                    R.layout.layout_reader_loading_view,
                    rootView as ViewGroup,
                    false
                )
                (rootView as ViewGroup).addView(loadingView)
            }
            // Both branches post to the same view, so a show followed by a hide takes effect in
            // the order they were called.
            loadingView?.post {
                loadingView?.visibility = View.VISIBLE
                // The non-null assertion holds because loadingView is set only once and never
                // cleared.
                val lottieAnimView: LottieAnimationView = loadingView!!.findViewById(R.id.lottie_item)
                // Checked so that repeated show calls leave an animation that is already running
                // alone.
                if (!lottieAnimView.isAnimating) {
                    lottieAnimView.playAnimation()
                }
            }
        } else {
            loadingView?.post {
                loadingView?.visibility = View.GONE
                val lottieAnimView: LottieAnimationView = loadingView!!.findViewById(R.id.lottie_item)
                if (lottieAnimView.isAnimating) {
                    lottieAnimView.cancelAnimation()
                }
            }
        }
    }

    /**
     * Does nothing if rootView is not a ViewGroup.
     */
    private fun showNetErrorView(e: BookRequestException) {
        val rootView = this.rootView
        if (rootView !is ViewGroup) {
            return
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(
                R.layout.layout_read_net_err,
                rootView as ViewGroup?,
                false
            )
            rootView.addView(errorView)
        }

        errorView?.let {
            it.visibility = View.VISIBLE
            // The listener is replaced on every call, so a tap always hands back the exception
            // from the most recent failure.
            it.setOnClickListener {
                showLoadingView(true)
                // Loading is shown before the failed request is posted back to requestLiveData,
                // and the error page is hidden after that.
                readViewModel.requestLiveData.value = e
                errorView?.visibility = View.GONE
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onBind() {
        super.onBind()

        // The loading view is shown at bind time, before any book data or errors arrive.
        showLoadingView(true)
        transRxActivity { activity ->
            ChapterRepository.EVENT_BOOK_SOLD_OUT
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe { it ->
                    if (it) {
                        // If the book details have not loaded yet, the name is null and show
                        // renders it as empty text.
                        show(readViewModel.bookDetailLiveData.value?.book?.name)
                    }
                }

            readViewModel.errorLiveData.observe(activity.lifecycleOwner) {
                val kwaiErrorCode = ReaderDelegateManager.readerBridge.getKwaiErrorCode(it.throwable)
                when (kwaiErrorCode) {
                    // 101 is shown as the sold-out page instead of the network error view
                    101 -> {
                        show(it.throwable.message)
                    }

                    else -> {
                        // Any other code, or one the bridge cannot map, ends up on the
                        // network-error page.
                        showNetErrorView(it)
                    }
                }
            }
            readViewModel.showLoadingLiveData.observe(activity.lifecycleOwner) {
                showLoadingView(it)
            }
        }
    }

    @SuppressLint("CheckResult", "ClickableViewAccessibility")
    fun show(name: String?) {
        val rootView = this.rootView
        if (rootView !is ViewGroup) {
            return
        }

        readViewModel.showingSoldOutLiveData.value = true

        if (soldOutView == null) {
            soldOutView = LayoutInflater.from(context)
                .inflate(R.layout.layout_book_sold_out, rootView as ViewGroup, false).also {
                    val soldOutIcon = it.findViewById<ImageView>(R.id.icon_sold_out)
                    var drawable = soldOutIcon.drawable
                    // The drawable is mutated before tinting so that other users of the same
                    // drawable resource do not take on the tint.
                    drawable = drawable.mutate()
                    drawable = DrawableCompat.wrap(drawable)
                    DrawableCompat.setTint(
                        drawable,
                        SkinCompatResources.getColor(soldOutIcon.context, R.color.main_text_color66_novel)
                    )
                    soldOutIcon.setImageDrawable(drawable)
                    it.findViewById<SkinCompatTextView>(R.id.tv_chapter_name).also { chapterTextView ->
                        chapterTextView.text = name ?: ""
                        chapterTextView.setOnClickListener(DuplicatedClickListener {
                            fragmentActivity.activity?.finish()
                        })
                    }
                    // onGotoStore runs only if a delegate is registered, but the activity finishes
                    // either way.
                    it.findViewById<TextView>(R.id.tv_goto_store).also { storeTextView ->
                        storeTextView.setOnClickListener(DuplicatedClickListener { _ ->
                            ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)
                                ?.onGotoStore(it.context)
                            fragmentActivity.activity?.finish()
                        })
                    }
                    // The top padding is the header height minus 45dp, each converted separately.
                    // On devices with holes this gives dip2px(87) - dip2px(45), about 42dp; on
                    // others it gives dip2px(61) - dip2px(45), about 16dp.
                    val height =
                        CommonUtil.dip2px(if (VendorUtils.hasHoles(ReaderClient.instance.context)) 87f else 61f)
                    val top = height - CommonUtil.dip2px(45f)
                    it.setPadding(0, top, 0, 0)
                    // consume all touches so the reader underneath does not react
                    it.setOnTouchListener { _, _ -> true }
                }


            rootView.addView(soldOutView)
        } else {
            soldOutView?.visibility = View.VISIBLE
        }
        // The status event with value 1 is sent on every show call, including repeated ones.
        ReaderDelegateManager.readerBridge.notifyBookStatus(
            ReaderBookStatusChangeEvent(
                bookId,
                1
            )
        )
    }
}
