/*
 * Runs a dialog where the user picks book tags from a three-column grid, up to a limit, and on
 * confirm writes the choice back to the hosting fragment. On bind it copies the fragment's tag
 * options and current selection, so toggling in the dialog leaves the fragment's lists as they
 * were until confirm. Grid taps arrive on selectSubject as positions. Each tap flips that tag's
 * selected flag, updates curSelectTags and refreshes the count on the confirm button. The top
 * area, close and cancel only emit on closeSubject; confirm hands the lists to the fragment, logs
 * a click, then emits close and refresh.
 */
package com.kwai.theater.component.novel.tag.dialog.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.athena.reader_core.model.BookTag
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.tag.NovelTagFragment
import com.kwai.theater.component.novel.tag.dialog.adapter.TagSelectDialogTagsAdapter
import com.kwai.theater.component.novel.tag.request.NovelTagOptionResultData
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ViewUtils
import com.smile.gifshow.annotation.inject.annotation.Inject
import injection.ObjectProvider as ObjectsByTag
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.roundToInt

class TagSelectDialogTagsViewPresenter : WrapperPresenter(), ObjectsByTag {
    @Inject("FRAGMENT")
    lateinit var fragment: NovelTagFragment

    /**
     * Receives 1 after confirm has replaced the fragment's lists.
     */
    @Inject("refresh_by_tag_select_dialog")
    lateinit var refreshSubject: PublishSubject<Int>

    @Inject("close_tag_select_dialog")
    lateinit var closeSubject: PublishSubject<Int>

    private lateinit var recyclerView: RecyclerView
    private lateinit var topView: View
    private lateinit var closeBtn: ImageView
    private lateinit var cancelBtn: TextView
    private lateinit var okBtn: TextView

    /**
     * Created in onCreate; every use goes through ?. so calls made before that do nothing.
     */
    private var adapter: TagSelectDialogTagsAdapter? = null

    private var response: NovelTagOptionResultData? = null

    private var options: ArrayList<BookTag> = ArrayList()
    /**
     * Holds separate copies from those in options, so contains and remove here depend on BookTag's
     * equals rather than on identity.
     */
    private var curSelectTags: ArrayList<BookTag> = ArrayList()

    /**
     * Computed once at construction: 26 design units on a 414-wide layout, scaled to the screen;
     * for example a 1080 px wide screen gives 26 / 414 * 1080 ≈ 67.8, rounded to 68 px.
     */
    private var marginSide = getAdaptSize(26f)

    companion object {
        private const val SPAN_COUNT: Int = 3
    }

    private var selectSubject = PublishSubject.create<Int>()

    private fun getAdaptSize(size: Float): Int {
        val width = 414 // 适配屏幕宽度
        val screenWidth = getScreenWidth(AppEnv.getAppContext())
        return (size / width * screenWidth).roundToInt()
    }

    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    override fun doBindView(rootView: View) {
        super.doBindView(rootView)
        recyclerView = rootView.findViewById(R.id.tag_recycler)
        topView = rootView.findViewById(R.id.top_view)
        closeBtn = rootView.findViewById(R.id.close)
        cancelBtn = rootView.findViewById(R.id.cancel)
        okBtn = rootView.findViewById(R.id.ok)
    }

    override fun onBind() {
        super.onBind()

        // Cached for the toast text and the selection limit used in signal.
        response = fragment.tagOptionResultData

        // Subscribing before the lists are filled is harmless, because positions only arrive from
        // taps after the adapter has the list.
        signal()
        copyList(fragment.mTagOptions, options)
        copyList(fragment.mCurBookTagOptions, curSelectTags)

        topView.setOnClickListener {
            // Rapid repeat taps are dropped so close is not emitted twice.
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            closeSubject.onNext(1)
        }
        closeBtn.setOnClickListener {
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            closeSubject.onNext(1)
        }

        cancelBtn.setOnClickListener {
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            closeSubject.onNext(1)
        }

        okBtn.setOnClickListener {
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            onConfirm()
        }

        updateTagListView()
        updateOkBtnText()
    }

    private fun copyList(srcList: MutableList<BookTag>, targetList: MutableList<BookTag>) {
        val copyList = srcList.map { bookTag ->
            BookTag(
                bookTag.selected, bookTag.id, bookTag.name,
                bookTag.color, bookTag.cover, bookTag.books
            )
        }
        // Clearing first makes a repeated bind replace the contents instead of appending to them.
        targetList.clear()
        targetList.addAll(copyList)
    }


    override fun onCreate() {
        super.onCreate()
        // The adapter reports tapped item positions through selectSubject, which signal consumes.
        adapter = TagSelectDialogTagsAdapter(selectSubject)
        recyclerView.adapter = adapter
        recyclerView.layoutManager =
            GridLayoutManager(context, SPAN_COUNT, RecyclerView.VERTICAL, false)

        // An empty decoration adds no offsets; spacing comes from the margins below.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        // The scaled side margin goes on both sides of the grid, on the left of cancel and on the
        // right of ok, so the buttons line up with the grid edges.
        var lp = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        lp.rightMargin = marginSide
        lp.leftMargin = marginSide
        recyclerView.layoutParams = lp

        lp = cancelBtn.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = marginSide
        cancelBtn.layoutParams = lp

        lp = okBtn.layoutParams as ViewGroup.MarginLayoutParams
        lp.rightMargin = marginSide
        okBtn.layoutParams = lp
    }


    private fun signal() {
        // The subscription is disposed along with the presenter, and the empty error handler
        // swallows any error without a message.
        addToAutoDisposes(selectSubject.subscribe({ position ->
            val bookTag = options[position]
            // Deselecting is always allowed; only a new selection is blocked. With a limit of 3
            // and three tags already chosen, a fourth tap shows the toast and changes nothing.
            if (!bookTag.selected && checkReachLimitCount()) { // 已经达到最大了
                AppToastUtil.showToast(AppEnv.getAppContext(), response?.mFilterToast)
                return@subscribe
            }
            bookTag.selected = !bookTag.selected
            adapter?.notifyItemChanged(position)
            if (bookTag.selected) {
                if (!curSelectTags.contains(bookTag)) {
                    curSelectTags.add(bookTag)
                }
            } else {
                curSelectTags.remove(bookTag)
            }
            updateOkBtnText()
        }, { }))
    }

    private fun checkReachLimitCount(): Boolean {
        // Falls back to 3 when there is no response or no max count. For example, a max count of 2
        // reports the limit as reached once two tags are chosen.
        return curSelectTags.size >= (response?.mFilterMaxCount ?: 3)
    }

    @SuppressLint("SetTextI18n")
    private fun updateOkBtnText() {
        if (curSelectTags.isEmpty()) {
            okBtn.text = "确认"
        } else {
            // For example, two selected tags show "确认(2)".
            okBtn.text = "确认(" + curSelectTags.size + ")"
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateTagListView() {
        // An empty option list hides the grid entirely.
        if (options.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            adapter?.setList(options)
            adapter?.notifyDataSetChanged()
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    private fun onConfirm() {
        // The fragment now holds the dialog's own list instances, not further copies.
        fragment.mTagOptions = options
        fragment.mCurBookTagOptions = curSelectTags
        // 上报
        logClick(curSelectTags)
        // Close is emitted before refresh, so the dialog is dismissed before the fragment reacts
        // to the new selection.
        closeSubject.onNext(1)
        refreshSubject.onNext(1)
    }

    /**
     * Builds id and name lists in the same order, so matching indexes describe the same tag.
     */
    private fun logClick(value: ArrayList<BookTag>) {
        val ids = ArrayList<Long>()
        val names = ArrayList<String>()
        value.forEach {
            ids.add(it.id)
            names.add(it.name)
        }
        // When the fragment has no current tag, the page params carry id 0 and an empty name.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("NOVEL_SECOND_CLASS")
                .setPageParams(
                    ConanLogExpParam.obtain().setSecondClassId(fragment.curBookTag?.id ?: 0L)
                        .setSecondClassName(fragment.curBookTag?.name ?: "").build()
                )
                .setElementName("NOVEL_FILTER_CONFIRM").setElementParams(
                    ConanLogExpParam.obtain().setSecondClassIdList(ids)
                        .setSecondClassNameList(names)
                        .build()
                )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Provides the generated injector to the injection framework
    override fun getObjectByTag(tag: String): Any? {
        // A new injector is created on each call; any other tag yields null.
        if (tag == "injector") {
            return TagSelectDialogTagsViewPresenterInjector()
        }
        return null
    }

    override fun getObjectsByTag(tag: String): Map<Class<*>, Any?> {
        // The map is always keyed by this class; for tags other than "injector" that key maps to
        // null.
        val map = HashMap<Class<*>, Any?>()
        if (tag == "injector") {
            map[TagSelectDialogTagsViewPresenter::class.java] = TagSelectDialogTagsViewPresenterInjector()
        } else {
            map[TagSelectDialogTagsViewPresenter::class.java] = null
        }
        return map
    }
}
