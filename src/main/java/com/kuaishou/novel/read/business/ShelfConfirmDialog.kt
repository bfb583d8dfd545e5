/*
 * Shows a confirm dialog asking whether to add the current book to the shelf, with a title and an
 * optional reward subtitle taken from a PopInfo and a read time in its arguments. Arguments are
 * read lazily on first access, and views are bound and filled in onViewCreated. Each button writes
 * true or false to addShelfLiveData on a view model shared with the host activity, then dismisses.
 */
package com.kuaishou.novel.read.business

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment.STYLE_NO_FRAME
import androidx.fragment.app.DialogFragment.STYLE_NO_TITLE
import androidx.lifecycle.ViewModelProvider
import com.kuaishou.athena.reader_core.model.PopInfo
import com.kuaishou.athena.reader_core.utils.DensityUtil
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import io.reactivex.disposables.Disposable

class ShelfConfirmDialog : BaseKSDialogFragment() {
    override fun useTheme(): Boolean = true

    /**
     * Obtained from the host activity's ViewModelProvider, so observers in that activity receive
     * the value the buttons write. It is first resolved on a click.
     */
    private val menuSettingViewModel: MenuSettingViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(MenuSettingViewModel::class.java)
    }

    companion object {
        const val KEY_PARAM = "params"
        const val KEY_READ_TIME = "read_time"
    }

    /**
     * The safe cast yields null when the argument is missing or not a PopInfo, and then
     * onViewCreated leaves every text at its layout default.
     */
    private val dataDelegate: Lazy<PopInfo?> = lazy {
        arguments?.getSerializable(KEY_PARAM) as? PopInfo
    }

    /**
     * Missing arguments or a missing key both give 0.
     */
    private val readTimeDelegate: Lazy<Long> = lazy {
        arguments?.getLong(KEY_READ_TIME, 0) ?: 0
    }

    private val data: PopInfo?
        get() = dataDelegate.value

    // The task is shown only when a positive target exists and the read time has passed it.
    private val enableShowTask: Boolean
        get() = data?.widgetParams?.targetCount != null &&
                (data?.widgetParams?.targetCount
                    ?: 0) > 0 && readTime > (data?.widgetParams?.targetCount
            ?: Long.MAX_VALUE)

    /**
     * enableShowTask uses a strict greater-than: with targetCount 300, a read time of 301 shows
     * the task and 300 hides it.
     */
    private val readTime: Long
        get() = readTimeDelegate.value

    private var disposable: Disposable? = null

    private lateinit var subTitleTxt: TextView
    private lateinit var subTitleLayout: View
    private lateinit var coinIcon: ImageView
    private lateinit var coinText: TextView
    private lateinit var titleTxt: TextView

    override fun getLayoutId(): Int {
        return R.layout.shelf_confirm_dialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before super.onCreateDialog so that the dialog is built with the
        // translucent theme.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog_KNTranslucent)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.run {
            // The width is 254dp converted to pixels and the height wraps content. This is set
            // here because the window exists only after the dialog has been created.
            setLayout(DensityUtil.dip2px(254f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setStyle(STYLE_NO_FRAME, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subTitleLayout = view.findViewById(R.id.subTitle_layout)
        subTitleTxt = view.findViewById(R.id.subTitle)
        coinIcon = view.findViewById(R.id.coin_icon)
        coinText = view.findViewById(R.id.tv_coin)
        titleTxt = view.findViewById(R.id.tv_text_shelf)
        val bundle = Bundle()
        data?.run {
            // A null or blank title keeps the title text from the layout.
            if (!title.isNullOrBlank()) {
                titleTxt.text = data?.title
            }

            if (enableShowTask) {
                subTitleLayout.visibility = View.VISIBLE
                subTitleTxt.text = desc
                // The icon and amount are set only for positive coins; for example, 20 gives "20"
                // followed by the coin unit.
                if (coins > 0) {
                    coinIcon.visibility = View.VISIBLE
                    coinText.text = "${coins}金币"
                }
            } else {
                subTitleLayout.visibility = View.GONE
            }

        }
        // dismissAllowingStateLoss avoids failing if the click lands after the host's state was
        // saved.
        view.findViewById<View>(R.id.tv_add_shelf).setOnClickListener {
            menuSettingViewModel.addShelfLiveData.value = true
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_no_add_shelf).setOnClickListener {
            menuSettingViewModel.addShelfLiveData.value = false
            dismissAllowingStateLoss()
        }
    }
}
