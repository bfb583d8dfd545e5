/*
 * A debug row showing one text label taken from the android:text attribute. Click listeners set on
 * the row are wrapped, so each click first reports an event named after the label and then calls
 * the caller's listener.
 */
package com.kuaishou.krn.debug.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.kuaishou.krn.debug.R
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KdsDebugItemButtonView(context: Context, attr: AttributeSet) : KdsDebugItemViewGroup(context, attr) {
    private var mTextView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.kds_debug_item_button, this)

        // The attribute array is recycled right after the text is read; the label view is looked
        // up only after the layout has been inflated into this group.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.KdsDebugItemButtonView)
        val text = typedArray.getString(R.styleable.KdsDebugItemButtonView_android_text)
        typedArray.recycle()
        mTextView = findViewById(R.id.button_name)
        mTextView?.let {
            it.text = text
        }
    }

    fun getText() : CharSequence? {
        // PatchProxy.apply returns PatchProxyResult::class.java when nothing takes over; any other
        // value is returned in place of the body.
        val result = PatchProxy.apply(this, KdsDebugItemButtonView::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as CharSequence?
        }

        mTextView?.let {
            return it.text
        }

        return null
    }

    /**
     * Wrapping keeps reporting in place whatever listener is passed, including null, which still
     * reports clicks but does nothing more.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (PatchProxy.applyVoidOneRefs(l, this, KdsDebugItemButtonView::class.java, "3")) return

        val clickListener = object : OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.applyVoidOneRefs(v, this, this.javaClass, "1")) return

                val params = HashMap<String, Any>()
                // With no label, getText() returns null, and Kotlin's toString on null gives
                // "null".
                params["actionName"] = getText().toString()
                reportItemView(params)

                // The report is sent before the caller's listener runs, so it is recorded even if
                // that listener throws.
                l?.onClick(v)
            }
        }
        super.setOnClickListener(clickListener)
    }

    fun setText(value: CharSequence?) {
        if (PatchProxy.applyVoidOneRefs(value, this, KdsDebugItemButtonView::class.java, "2")) return

        mTextView?.let {
            it.text = value
        }
    }
}
