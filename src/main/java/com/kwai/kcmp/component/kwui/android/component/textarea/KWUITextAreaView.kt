/*
 * Wraps an Android EditText as a multi-line text-area component: it builds and configures the
 * widget, copies text-area props onto it, and reports user actions as events through
 * shadow.eventEmitter. createViewInstance builds the widget once, installs a selection-menu
 * callback and attaches the listeners from setupEventListeners; applyPropsToView then pushes each
 * prop onto that widget. The text watcher writes typed text back into the props object, so
 * props.text follows the widget. applyText only calls setText when the text differs, which keeps a
 * value that came from props from setting off the watcher's events again.
 */
package com.kwai.kcmp.component.kwui.android.component.textarea

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.ArrowKeyMovementMethod
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import org.json.JSONObject

@SuppressLint("AppCompatCustomView")
class KWUITextAreaView(context: Context, override val shadow: KWUITextAreaNode) : KWUIBaseView<EditText>(context, shadow), IKWUITextAreaMethod {
    
    override fun createViewInstance(context: Context): EditText {
        val editText = AppCompatEditText(context)
        // Clearing the background removes the default EditText underline, and zero padding removes
        // its inset, so the widget's size and look come only from the component.
        editText.background = null
        editText.setPadding(0, 0, 0, 0)
        editText.setTextIsSelectable(true)
        // This callback runs when a text selection opens its action menu (copy, cut, paste).
        editText.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return true
            }
            
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                val props = props as KWUITextAreaProps
                // In read-only mode cut and paste are removed and true keeps the menu shown. In
                // editable mode false is returned without changing the menu.
                if (!props.editable) {
                    menu?.removeItem(android.R.id.cut)
                    menu?.removeItem(android.R.id.paste)
                    return true
                }
                return false
            }
            
            // Returning false lets the widget carry out the copy, cut or paste itself. These
            // handlers only emit the matching event first, so onCut still reads the selection
            // before the widget removes it.
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                when (item?.itemId) {
                    android.R.id.copy -> onCopy()
                    android.R.id.cut -> onCut()
                    android.R.id.paste -> onPaste()
                }
                return false
            }
            
            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
        
        setupEventListeners(editText)
        return editText
    }
    
    override fun applyPropsToView() {
        super.applyPropsToView()
        val props = props as KWUITextAreaProps
        
        textProp(view(), props)
        
        props.placeholder?.let { applyPlaceholder(it) }
        props.placeholderColor?.let { applyPlaceholderColor(it) }
        props.cursorColor?.let { applyCursorColor(it) }
        props.maxLength?.let { applyMaxLength(it.toInt()) }
        // editable is applied before the keyboard type. Read-only mode sets TYPE_NULL, and the
        // keyboard type is applied only when editable, so a read-only field gets no keyboard class
        // back.
        applyEditable(props.editable)
        if (props.editable) {
            applyInputType(props.keyboardType)
        }
        props.returnKeyType?.let { applyReturnKeyType(it) }
        applyShowScrollIndicator(props.showScrollIndicator)
        applyMinLines(props.minLines)
        applyMaxLines(props.maxLines)
    }
    
    override fun focus() {
        TODO("Not yet implemented")
    }
    
    override fun blur() {
        TODO("Not yet implemented")
    }
    
    override fun setSelection(start: Int, end: Int) {
        TODO("Not yet implemented")
    }
    
    /**
     * Skipping setText when the text is equal avoids firing the text watcher (onInput and
     * onChangeText) and resetting the cursor for a value that is already shown.
     */
    fun applyText(text: String) {
        val current = view().text?.toString()
        if (current != text) view().setText(text)
    }
    
    private fun setupEventListeners(editText: EditText) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) shadow.eventEmitter.onFocus() else shadow.eventEmitter.onBlur()
        }
        
        editText.addTextChangedListener(object : TextWatcher {
            // Snapshot taken before each edit. afterTextChanged compares against it, so
            // onChangeText fires only when the content really differs; replacing "a" with "a"
            // emits nothing.
            private var lastText = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                lastText = s?.toString() ?: ""
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val newText = s?.toString() ?: ""
                // Only pure insertions (nothing removed, count > 0) emit a key press. Typing "b"
                // after "a" gives start 1 and count 1, so insertedText is "b". An insertion that
                // contains a newline emits no key press. Replacements and deletions emit none
                // here; Backspace comes from the key listener.
                if (count > 0 && before == 0) {
                    val insertedText = newText.substring(start, start + count)
                    if (insertedText != "\n" && !insertedText.contains("\n")) {
                        shadow.eventEmitter.onKeyPress(OnKeyPressEvent(insertedText))
                    }
                }
                // 触发 onInput
                val inputDetail = JSONObject().apply { put("value", newText) }
                val event = JSONObject().apply {
                    put("type", "input")
                    put("target", inputDetail)
                }
                // onInput fires for every text change with the payload
                // {"type":"input","target":{"value":newText}}.
                shadow.eventEmitter.emit("onInput", event.toString())
            }
            override fun afterTextChanged(s: Editable?) {
                val newText = s?.toString() ?: ""
                if (newText != lastText) {
                    val props = props as KWUITextAreaProps
                    // Written back so that later prop handling sees the user's current text rather
                    // than the last value set from outside.
                    props.text = newText
                    shadow.eventEmitter.onChangeText(OnChangeTextEvent(newText))
                }
            }
        })
        
        // 防止同一次提交在一帧内重复触发
        var isSubmitting = false
        // The listed IME actions are consumed by returning true: an "Enter" key press is emitted,
        // then onSubmit with the full text. Any other action returns false and gets default
        // handling. The flag is cleared in a posted task, so only the first submit before that
        // task runs is reported.
        editText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEARCH -> {
                    if (!isSubmitting) {
                        isSubmitting = true
                        shadow.eventEmitter.onKeyPress(OnKeyPressEvent("Enter"))
                        shadow.eventEmitter.onSubmit(OnSubmitEvent(editText.text.toString()))
                        editText.post { isSubmitting = false }
                    }
                    true
                }
                else -> false
            }
        }
        // Only the ACTION_DOWN of the delete key is reported, so one press gives one "Backspace".
        // Returning false lets the widget still delete the character.
        editText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                shadow.eventEmitter.onKeyPress(OnKeyPressEvent("Backspace"))
            }
            false
        }
    }
    
    private fun getSelectedText(): String {
        val start = view().selectionStart
        val end = view().selectionEnd
        // selectionStart can be past selectionEnd when a selection is dragged backwards, so min
        // and max order them; a start of 5 and an end of 2 give the characters 2 to 5. A negative
        // index or an empty selection yields "".
        return if (start >= 0 && end >= 0 && start != end)
            view().text.subSequence(minOf(start, end), maxOf(start, end)).toString()
        else ""
    }
    
    private fun onCopy() {
        val text = getSelectedText()
        if (text.isNotEmpty()) {
            val target = JSONObject().apply { put("value", text) }
            val event = JSONObject().apply {
                put("type", "clipboard")
                put("target", target)
            }
            shadow.eventEmitter.emit("onCopy", event.toString())
        }
    }
    
    private fun onCut() {
        val text = getSelectedText()
        if (text.isNotEmpty()) {
            val target = JSONObject().apply { put("value", text) }
            val event = JSONObject().apply {
                put("type", "clipboard")
                put("target", target)
            }
            shadow.eventEmitter.emit("onCut", event.toString())
        }
    }
    
    private fun onPaste() {
        val clipboard = view().context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        if (clip != null && clip.itemCount > 0) {
            // Only the clipboard's first item is used. If it has no text, the method returns
            // without an event.
            val text = clip.getItemAt(0).text?.toString() ?: return
            val target = JSONObject().apply { put("value", text) }
            val event = JSONObject().apply {
                put("type", "clipboard")
                put("target", target)
            }
            shadow.eventEmitter.emit("onPaste", event.toString())
        }
    }
    
    private fun applyPlaceholder(placeholder: String) { view().hint = placeholder }
    private fun applyPlaceholderColor(color: String) { view().setHintTextColor(ColorUtil.parseColor(color)) }
    private fun applyCursorColor(color: String) {
        try {
            // textCursorDrawable exists from API 29 (Q). On older versions the cursor color is
            // left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val drawable = view().textCursorDrawable
                drawable?.setTint(ColorUtil.parseColor(color))
            }
        } catch (e: Exception) {}
    }
    private fun applyMaxLength(maxLength: Int) {
        if (maxLength > 0) {
            // Assigning a new array replaces any filters already on the widget. A maxLength of
            // zero or less leaves the existing filters in place.
            view().filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
    }
    private fun applyEditable(editable: Boolean) {
        if (!editable) {
            view().inputType = InputType.TYPE_NULL
        }
        // Selectable text is kept only while read-only, since it stops the soft keyboard showing on touch.
        view().setTextIsSelectable(!editable)
        // In editable mode, touch focus, clicking and a caret-moving movement method are set
        // explicitly after selectable text is turned off.
        if (editable) {
            view().isFocusableInTouchMode = true
            view().isClickable = true
            view().movementMethod = ArrowKeyMovementMethod.getInstance()
        }
        view().isCursorVisible = editable
        // Long click stays enabled in both modes so the selection menu can open even when
        // read-only.
        view().isLongClickable = true
    }
    
    private fun applyInputType(keyboardType: KeyboardType) {
        val inputType = convertInputType(keyboardType)
        // The multi-line flag is added to every keyboard type. For example, EMAIL becomes
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS | TYPE_TEXT_FLAG_MULTI_LINE.
        val newFlags = inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        view().inputType = newFlags
    }
    
    private fun convertInputType(type: KeyboardType): Int = when (type) {
        KeyboardType.DEFAULT -> InputType.TYPE_CLASS_TEXT
        KeyboardType.NUMBER -> InputType.TYPE_CLASS_NUMBER
        KeyboardType.TEL -> InputType.TYPE_CLASS_PHONE
        KeyboardType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }
    
    private fun applyReturnKeyType(returnKeyType: ReturnKeyType) { view().imeOptions = convertReturnKeyType(returnKeyType) }
    /**
     * Any ReturnKeyType not listed falls back to IME_ACTION_DONE.
     */
    private fun convertReturnKeyType(type: ReturnKeyType): Int = when (type) {
        ReturnKeyType.NEXT -> EditorInfo.IME_ACTION_NEXT
        ReturnKeyType.GO -> EditorInfo.IME_ACTION_GO
        ReturnKeyType.SEARCH -> EditorInfo.IME_ACTION_SEARCH
        ReturnKeyType.SEND -> EditorInfo.IME_ACTION_SEND
        else -> EditorInfo.IME_ACTION_DONE
    }
    
    private fun applyShowScrollIndicator(show: Boolean) { view().isVerticalScrollBarEnabled = show }
    private fun applyMinLines(minLines: Int) { view().minLines = minLines }
    private fun applyMaxLines(maxLines: Int) { view().maxLines = maxLines }
}
