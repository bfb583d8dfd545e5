/*
 * Adapter that shows ITextPage items as PageView rows for vertical reading. setList replaces the
 * pages with a full refresh, while updateListForMoveNext and updateListForMovePrev replace them
 * and notify only the range dropped at one end and the range added at the other. Binding hands
 * each PageView the shared getBook, readView and verticalView and records its holder; recycling
 * resets one page, and detaching destroys all recorded ones. Every method first defers to
 * PatchProxy and returns early when it supplies a result.
 */
package com.kuaishou.novel.read.ui

import androidx.core.view.ViewCompat
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class VerticalRecyclerAdapter : RecyclerView.Adapter<VerticalRecyclerAdapter.VerticalViewHolder>() {
    /**
     * Callers' lists are copied in, so later changes to them do not reach the adapter.
     */
    private var pageList: MutableList<ITextPage> = mutableListOf()
    /**
     * Given to every bound page; until replaced, pages get a supplier that returns null.
     */
    var getBook: () -> Book? = NullBookCallback
        set(value) {
            // When PatchProxy reports the call handled, the new value is not stored.
            if (PatchProxy.applyVoidOneRefs(value, this, VerticalRecyclerAdapter::class.java, "2")) {
                return
            }
            field = value
        }
    /**
     * When null, bound pages get null and a tap does nothing.
     */
    var readView: ReadView? = null
    var verticalView: ReadVerticalView? = null
    /**
     * Each holder bound at least once, without duplicates; recycling does not remove it, so detach
     * can destroy every one.
     */
    var viewHolders: MutableList<VerticalViewHolder> = mutableListOf()
        private set


    companion object {
        private const val TAG = "VerticalRecyclerAdapter"
    }

    class VerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws at holder creation if the inflated layout lacks item_page_view.
         */
        val pageView = ViewCompat.requireViewById<PageView>(itemView, R.id.item_page_view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<ITextPage>) {
        if (PatchProxy.applyVoidOneRefs(list, this, VerticalRecyclerAdapter::class.java, "3")) {
            return
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        pageList.clear()
        pageList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalViewHolder {
        val result = PatchProxy.applyObjectInt(VerticalRecyclerAdapter::class.java, "6", this, parent, viewType)
        if (result !== PatchProxyResult::class.java) {
            return result as VerticalViewHolder
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.view_vertical_page_item, parent, false)
        return VerticalViewHolder(view)
    }

    /**
     * newSize is the count dropped from the front, tempSize the count appended; e.g. 10 pages,
     * drop 2 and add 3: remove 0..1, then insert 8..10 in the 11-page list.
     */
    fun updateListForMoveNext(list: List<ITextPage>, newSize: Int, tempSize: Int) {
        if (PatchProxy.applyVoidObjectIntInt(VerticalRecyclerAdapter::class.java, "5", this, list, newSize, tempSize)) {
            return
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        pageList.clear()
        pageList.addAll(list)
        // 在添加移除节点后
        // 1.删除滑动前举例视口最远的position=0的元素
        if (newSize > 0) {
            notifyItemRangeRemoved(0, newSize)
        }
        // 2.插入一个新的元素到到视口最后的位置
        if (tempSize > 0) {
            // Start is size - tempSize, e.g. 10 pages with 2 new gives 8, where the
            // appended tail starts.
            notifyItemRangeInserted(pageList.size - tempSize, tempSize)
        }
    }

    /**
     * Mirror of the forward move: tempSize pages are prepended and newSize pages are dropped from
     * the end.
     */
    fun updateListForMovePrev(list: List<ITextPage>, tempSize: Int, newSize: Int) {
        if (PatchProxy.applyVoidObjectIntInt(VerticalRecyclerAdapter::class.java, "4", this, list, tempSize, newSize)) {
            return
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        val start = pageList.size - newSize
        pageList.clear()
        pageList.addAll(list)
        if (newSize > 0) {
            notifyItemRangeRemoved(start, newSize)
        }
        // 插入一个新的元素到到视口的顶部
        if (tempSize > 0) {
            notifyItemRangeInserted(0, tempSize)
        }
    }

    override fun onBindViewHolder(holder: VerticalViewHolder, position: Int) {
        if (PatchProxy.applyVoidObjectInt(VerticalRecyclerAdapter::class.java, "8", this, holder, position)) {
            return
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        if (!viewHolders.contains(holder)) {
            viewHolders.add(holder)
        }
        val textPage = getItem(position)
        LogUtils.d(
            TAG,
            "onBindViewHolder pos=$position, textPage=$textPage, getBook=$getBook, readView=$readView"
        )
        // Changes to these adapter fields reach a row only at its next bind.
        holder.pageView.getBook = getBook
        holder.pageView.readView = readView
        holder.pageView.verticalView = verticalView
        // Ad pages are not given the menu listener.
        if (!textPage.isAdPage) {
            holder.pageView.setOnClickListener(clickListener)
        }
        holder.pageView.setContent(textPage, true)
    }

    override fun getItemCount(): Int {
        val result = PatchProxy.apply(this, VerticalRecyclerAdapter::class.java, "7")
        if (result !== PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        return pageList.size
    }

    /**
     * Throws for a position outside the list; getItemOrNull is the checked form.
     */
    fun getItem(pos: Int): ITextPage {
        val result = PatchProxy.applyInt(VerticalRecyclerAdapter::class.java, "12", this, pos)
        if (result !== PatchProxyResult::class.java) {
            return result as ITextPage
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        return pageList[pos]
    }

    fun getItemOrNull(pos: Int): ITextPage? {
        val result = PatchProxy.applyInt(VerticalRecyclerAdapter::class.java, "11", this, pos)
        if (result !== PatchProxyResult::class.java) {
            return result as ITextPage?
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        return if (pos < 0 || pos > pageList.lastIndex) {
            null
        } else {
            pageList[pos]
        }
    }

    /**
     * The page's pageType is the view type, so holders are reused only between pages of the same
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        val result = PatchProxy.applyInt(VerticalRecyclerAdapter::class.java, "13", this, position)
        if (result !== PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        return getItem(position).pageType
    }

    /**
     * The holder stays in viewHolders after reset.
     */
    override fun onViewRecycled(holder: VerticalViewHolder) {
        if (PatchProxy.applyVoidOneRefs(holder, this, VerticalRecyclerAdapter::class.java, "9")) {
            return
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        super.onViewRecycled(holder)
        LogUtils.d(TAG, "onViewRecycled, holder type=${holder.itemViewType}")
        // 释放View 上的资源
        holder.pageView.reset()
    }

    /**
     * One listener shared by all non-ad pages; a tap opens the ReadView menu.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        if (PatchProxy.applyVoidTwoRefsWithListener(this, it, null, VerticalRecyclerAdapter::class.java, "14")) {
            return@OnClickListener
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        readView?.showMenu()
        PatchProxy.onMethodExit(VerticalRecyclerAdapter::class.java, "14")
    }

    /**
     * Destroys every recorded page, recycled ones too, then clears the list so none is destroyed
     * twice.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (PatchProxy.applyVoidOneRefs(recyclerView, this, VerticalRecyclerAdapter::class.java, "10")) {
            return
        }
        //---- PATCH REDIRECT BY AUTO ROBUST ----
        super.onDetachedFromRecyclerView(recyclerView)
        LogUtils.d(TAG, "onDetachedFromRecyclerView")
        for (vh in viewHolders) {
            vh.pageView.onDestroy()
        }
        viewHolders.clear()
    }
}
