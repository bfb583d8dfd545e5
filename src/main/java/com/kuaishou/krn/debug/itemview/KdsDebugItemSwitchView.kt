/*
 * A debug row with a label and an Android Switch, both read from the inflated layout. The label
 * text comes from the android:text attribute. Listeners are not attached to the Switch directly:
 * setOnCheckedChangeListener wraps them, so every state change first reports the row label and the
 * new value (1 or 0) through reportItemView and then forwards to the caller. isChecked and
 * setChecked read and set the inner Switch.
 */
package com.kuaishou.krn.debug.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.kuaishou.krn.debug.R
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KdsDebugItemSwitchView(context: Context, attr: AttributeSet) : KdsDebugItemViewGroup(context, attr) {
    private var mTextView: TextView? = null
    private var mSwitchView: Switch? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.kds_debug_item_switch, this)

        val typedArray = context.obtainStyledAttributes(attr, R.styleable.KdsDebugItemSwitchView)
        val text = typedArray.getString(R.styleable.KdsDebugItemSwitchView_android_text)
        typedArray.recycle()
        mTextView = findViewById(R.id.switch_name)
        mTextView?.let {
            it.text = text
        }

        mSwitchView = findViewById(R.id.debug_switch)
    }

    /**
     * Returns false when the inner switch was not found, so a missing view reads as off.
     */
    fun isChecked() : Boolean {
        val result = PatchProxy.apply(this, KdsDebugItemSwitchView::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }

        mSwitchView?.let {
            return it.isChecked
        }

        return false
    }

    /**
     * Switch fires its listener on a real state change, so calling this after a listener is set
     * both reports and forwards; calling it before a listener is set does neither.
     */
    fun setChecked(value: Boolean) {
        if (PatchProxy.applyVoidBoolean(KdsDebugItemSwitchView::class.java, "2", this, value)) return

        mSwitchView?.let {
            it.isChecked = value
        }
    }

    fun getText() : CharSequence? {
        val result = PatchProxy.apply(this, KdsDebugItemSwitchView::class.java, "3")
        if (result !== PatchProxyResult::class.java) {
            return result as CharSequence?
        }

        mTextView?.let {
            return it.text
        }

        return null
    }

    fun setText(value: CharSequence?) {
        if (PatchProxy.applyVoidOneRefs(value, this, KdsDebugItemSwitchView::class.java, "4")) return

        mTextView?.let {
            it.text = value
        }
    }

    /**
     * Only one wrapped listener is installed at a time; a new call replaces the previous one on
     * the inner switch.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KdsDebugItemSwitchView::class.java, "5")) return

        mSwitchView?.let {
            it.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (PatchProxy.applyVoidObjectBoolean(this.javaClass, "1", this, buttonView, isChecked)) return

                    val params = HashMap<String, Any>()
                    params["actionName"] = getText().toString()
                    // For example, turning a row labelled "A" on gives actionName "A" and value
                    // "1".
                    params["value"] = if (isChecked) "1" else "0"
                    reportItemView(params)

                    // The caller's listener is optional; with null, changes are still reported.
                    listener?.onCheckedChanged(buttonView, isChecked)
                }
            })
        }
    }
}
