/*
 * A debug row with a name label and an EditText, set up from XML attributes: name, hint,
 * inputType, digits and initial text. The field's focus listener is set once in init. It reports
 * the row name whenever the field gains focus, and then forwards both focus gain and focus loss to
 * a listener supplied through setEditTextOnFocusChangeListener. getText hands back the trimmed
 * contents.
 */
package com.kuaishou.krn.debug.itemview

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kuaishou.krn.debug.R
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KdsDebugItemTextInputView(context: Context, attr: AttributeSet) : KdsDebugItemViewGroup(context, attr) {
    /**
     * Assigned in init, so it is set before any method can be called.
     */
    private lateinit var mEditText:EditText
    private var mSwitchName:String? = null
    private var mOnFocusChangeListener:OnFocusChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.kds_debug_item_textinput, this)

        val typedArray = context.obtainStyledAttributes(attr, R.styleable.KdsDebugItemTextInputView)

        // Used both as the visible label and as the actionName sent in focus reports.
        mSwitchName = typedArray.getString(R.styleable.KdsDebugItemTextInputView_name)
        val nameView = findViewById<TextView>(R.id.edit_name)
        nameView.text = mSwitchName

        mEditText = findViewById(R.id.edit_content)
        mEditText.hint = typedArray.getString(R.styleable.KdsDebugItemTextInputView_android_hint)
        // Falls back to plain text input when the attribute is absent.
        mEditText.inputType = typedArray.getInt(R.styleable.KdsDebugItemTextInputView_android_inputType,
                InputType.TYPE_CLASS_TEXT)

        // When digits is given, the key listener is set after inputType, so keys are limited to
        // those characters.
        val digits = typedArray.getString(R.styleable.KdsDebugItemTextInputView_android_digits)
        if (digits != null) {
            mEditText.keyListener = DigitsKeyListener.getInstance(digits)
        }

        val text = typedArray.getString(R.styleable.KdsDebugItemTextInputView_android_text)
        typedArray.recycle()
        mEditText.setText(text)

        mEditText.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(this.javaClass, "1", this, v, hasFocus)) return
                if (hasFocus) {
                    val params = HashMap<String, Any>()
                    // The name attribute must be set for this row, because the value is asserted
                    // non-null each time the field gains focus.
                    params["actionName"] = mSwitchName!!
                    reportItemView(params)
                }

                // Forwarded on both gain and loss, after any report is sent.
                mOnFocusChangeListener?.onFocusChange(v, hasFocus)
            }
        }
    }

    fun getText(): String? {
        val result = PatchProxy.apply(this, KdsDebugItemTextInputView::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as String?
        }
        // Surrounding whitespace is removed, so "  42 " returns "42"; the result is null only when
        // the field has no Editable.
        return mEditText.text?.toString()?.trim()
    }

    fun setText(value : String?) {
        if (PatchProxy.applyVoidOneRefs(value, this, KdsDebugItemTextInputView::class.java, "2")) return
        mEditText.setText(value)
    }

    /**
     * This only stores the listener for the wrapper in init to call; assigning the EditText's
     * listener directly would replace the wrapper and stop the focus reports.
     */
    fun setEditTextOnFocusChangeListener(mOnFocusChangeListener: OnFocusChangeListener?) {
        this.mOnFocusChangeListener = mOnFocusChangeListener
    }
}
