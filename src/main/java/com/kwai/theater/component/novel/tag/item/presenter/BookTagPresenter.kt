/*
 * Shows the first two tag names of a Book in a tag list item. onCreate looks up the container and
 * two text views, and onBind then sets their text and visibility from the model's tag count, so
 * onCreate must run first.
 */
package com.kwai.theater.component.novel.tag.item.presenter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemCallerContext

class BookTagPresenter : NovelTagItemBasePresenter() {
    private lateinit var mBookTagContainer: LinearLayout
    private lateinit var mBookTag1: TextView
    private lateinit var mBookTag2: TextView
    override fun onBind() {
        super.onBind()
        // The cast throws if the caller context isn't a NovelTagItemCallerContext or its model
        // isn't a Book.
        val mModel: Book = (mCallerContext as NovelTagItemCallerContext).mModel as Book
        val tagList = mModel.tagList
        // A null tag list gives a null size and goes to the else branch, as zero or three or more
        // tags do.
        when (tagList?.size) {
            1 -> {
                mBookTagContainer.visibility = View.VISIBLE
                mBookTag1.visibility = View.VISIBLE
                mBookTag1.text = tagList[0].name
                // INVISIBLE, unlike GONE, keeps the second tag's space in the layout.
                mBookTag2.visibility = View.INVISIBLE
            }

            2 -> {
                mBookTagContainer.visibility = View.VISIBLE
                mBookTag1.visibility = View.VISIBLE
                mBookTag2.visibility = View.VISIBLE
                mBookTag1.text = tagList[0].name
                mBookTag2.text = tagList[1].name
            }

            else -> {
                // Only the container is hidden, and the branches above reset the child views on
                // the next bind.
                mBookTagContainer.visibility = View.GONE
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        mBookTagContainer = findViewById(R.id.novel_item_tag_container)
        mBookTag1 = findViewById(R.id.tv_tag_1)
        mBookTag2 = findViewById(R.id.tv_tag_2)
    }
}
