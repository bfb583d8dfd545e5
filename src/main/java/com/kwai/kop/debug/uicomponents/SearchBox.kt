/*
 * Wraps an inflated layout of a text field and a clear button into one view. Typing shows or hides
 * the clear button. Clearing empties the field and then fires a search action. Callers read the
 * current text and register an editor-action listener to react to searches.
 */
package com.kwai.kop.debug.uicomponents

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kwai.kop.debug.R

class SearchBox : LinearLayout {

    private lateinit var mSearchEditText: EditText
    private lateinit var mClearButton: ImageView

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this, so both lateinit fields are set before any other member can
     * use them.
     */
    private fun init() {
        val view = inflate(context, R.layout.layout_search_box, this)
        mSearchEditText = view.findViewById(R.id.searchBundleEt)
        mClearButton = view.findViewById(R.id.clearButton)
        mClearButton.setOnClickListener {
            mSearchEditText.setText("")
            // Simulating IME_ACTION_SEARCH after clearing makes the listener given to
            // setOnEditorActionListener run as for a search, now with empty text.
            mSearchEditText.onEditorAction(IME_ACTION_SEARCH)
        }
        mSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /*no-op*/
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                /*no-op*/
            }

            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as text appears or disappears.
                mClearButton.visibility = if (s == null || s.isEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        })
    }

    /**
     * Read from the field on each access, so it includes edits not yet submitted by a search
     * action.
     */
    val text: String
        get() = mSearchEditText.text.toString()

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        mSearchEditText.setOnEditorActionListener(listener)
    }
}
