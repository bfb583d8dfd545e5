/*
 * Wraps an Android EditText as a text-input view whose settings come from KWUIInputProps and whose
 * user activity is reported through the shadow node's eventEmitter. createViewInstance builds the
 * edit text once: it strips the default background and padding, installs a selection-menu callback
 * and attaches listeners. applyPropsToView then pushes text, style, hint, cursor, length limit,
 * editability, keyboard type and return key onto that view each time props are applied. Edits flow
 * back the other way: the text watcher writes the new value into props.text and emits input,
 * change and key-press events. Editor actions and the Delete key produce Enter or Backspace key
 * presses, and editor actions also produce a submit event.
 */
package com.kwai.kcmp.component.kwui.android.component.input

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.method.ArrowKeyMovementMethod
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import androidx.appcompat.widget.AppCompatEditText

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.component.text.common.textStyle
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil

import org.json.JSONObject

@SuppressLint("AppCompatCustomView")
open class KWUIInputView(
    context: Context,
    override val shadow: KWUIInputNode
) : KWUIBaseView<EditText>(context, shadow), IKWUIInputMethod {
    
    /**
     * Listeners are attached here, once per view instance. Everything that depends on props is set
     * later in applyPropsToView, so the listeners read props and shadow at event time, not at
     * creation.
     */
    override fun createViewInstance(context: Context): EditText {
        return AppCompatEditText(context).apply {
            // 1. 移除 EditText 在 Android 上的默认 UI 边距与边框
            background = null 
            setPadding(0, 0, 0, 0)
            
            // 2. 确保文本可选中
            setTextIsSelectable(true)
            
            customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    // Returning true lets the text selection menu be created. Returning false here
                    // would suppress the menu entirely.
                    return true
                }

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    // Props are read each time the menu is prepared, so a change to editable takes
                    // effect on the next selection without rebuilding the callback.
                    if (!(props as KWUIInputProps).editable) {
                        menu?.removeItem(android.R.id.cut)
                        menu?.removeItem(android.R.id.paste)
                        return true
                    }
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                    // Returning false below lets the framework still perform the copy or cut
                    // itself. These calls only report the selected text as an event.
                    when (item?.itemId) {
                        android.R.id.copy -> onCopy()
                        android.R.id.cut -> onCut()
                        android.R.id.paste -> onPaste()
                    }
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode?) {}
            }
        }.also {
            // 设置事件监听器
            setupEventListeners(it)
        }
    }
    
    /**
     * Optional props are applied only when non-null, so a prop that becomes null keeps the
     * previous hint, colour, limit or return key instead of resetting it. A null text becomes "".
     */
    override fun applyPropsToView() {
        super.applyPropsToView()
        val props = props as KWUIInputProps
        
        // 设置文本
        applyText(props.text ?: "")
        
        // 应用文本样式
        view().textStyle(props)
        
        // 设置占位符
        props.placeholder?.let { placeholder ->
            applyPlaceholder(placeholder)
        }
        
        // 设置占位符颜色
        props.placeholderColor?.let { placeholderColor ->
            applyPlaceholderColor(placeholderColor)
        }
        
        // 设置光标颜色
        props.cursorColor?.let { cursorColor ->
            applyCursorColor(cursorColor)
        }
        
        // 设置最大长度
        props.maxLength?.let { maxLength ->
            applyMaxLength(maxLength.toInt())
        }
        
        // 设置可编辑性
        applyEditable(props.editable)
        
        // 设置输入类型
        if (props.editable) {
            // A read-only input keeps the TYPE_NULL set by applyEditable. The keyboard type is
            // applied only after applyEditable, so it is not overwritten.
            applyInputType(props.keyboardType)
        }
        
        // 设置返回键类型
        props.returnKeyType?.let { returnKeyType ->
            applyReturnKeyType(returnKeyType)
        }
    }
    
    private fun applyPlaceholder(placeholder: String) {
        view().hint = placeholder
    }
    
    /**
     * Only the hint colour changes. The typed text colour comes from textStyle.
     */
    private fun applyPlaceholderColor(placeholderColor: String) {
        view().setHintTextColor(ColorUtil.parseColor(placeholderColor))
    }
    
    private fun applyCursorColor(cursorColor: String) {
        try {
            // 尝试设置光标颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 可以给光标 Drawable 着色
                view().textCursorDrawable?.setTint(ColorUtil.parseColor(cursorColor))
            }
        } catch (e: Exception) {
            // 忽略错误
        }
    }
    
    private fun applyMaxLength(maxLength: Int) {
        // The filter array is replaced, not appended to, so this becomes the only input filter.
        // With maxLength 5, pasting "abcdefg" into an empty field keeps "abcde". A value of 0 or
        // less leaves whatever filters were already set.
        if (maxLength > 0) {
            view().filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
    }
    
    private fun applyEditable(editable: Boolean) {
        with(view()) {
            if (!editable) {
                inputType = InputType.TYPE_NULL
            }
            // Selectable text is kept only while read-only, since it stops the soft keyboard showing on touch.
            setTextIsSelectable(!editable)
            // setTextIsSelectable(false) clears focusability, clickability and the movement method
            // that selectable mode had turned on. These lines restore them so the field can take
            // focus, show the keyboard and move the cursor.
            if (editable) {
                isFocusableInTouchMode = true
                isClickable = true
                movementMethod = ArrowKeyMovementMethod.getInstance()
            }
            isCursorVisible = editable
            // Long-click stays enabled in both modes so the selection menu can open on a read-only
            // field too.
            isLongClickable = true
        }
    }
    
    open fun applyInputType(keyboardType: KeyboardType) {
        // Declared open so a subclass can map keyboard types differently.
        view().inputType = keyboardType.convertInputType()
    }
    private fun applyReturnKeyType(returnKeyType: ReturnKeyType) {
        // 设置返回键类型
        view().imeOptions = returnKeyType.convertReturnKeyType()
    }

    private fun getSelectedText(): String {
        val start = view().selectionStart
        val end = view().selectionEnd
        
        // Both ends are -1 when there is no selection, and equal ends mean only a cursor. A
        // backward selection such as start 7, end 3 is normalised to the range 3 to 7.
        return if (start >= 0 && end >= 0 && start != end) {
            val text = view().text
            text.subSequence(kotlin.math.min(start, end), kotlin.math.max(start, end)).toString()
        } else {
            ""
        }
    }

    private fun onCopy() {
        val selectedText = getSelectedText()
        // An empty selection emits nothing. Otherwise the payload has the shape
        // {"type":"clipboard","target":{"value":selected}}.
        if (selectedText.isNotEmpty()) {
            val json = JSONObject()
            json.put("type", "clipboard")
            json.put("target", JSONObject().apply {
                put("value", selectedText)
            })
            shadow.eventEmitter.emit("onCopy", json.toString())
        }
    
    }

    private fun onCut() {
        val selectedText = getSelectedText()
        if (selectedText.isNotEmpty()) {
            val json = JSONObject()
            json.put("type", "clipboard")
            json.put("target", JSONObject().apply {
                put("value", selectedText)
            })
            shadow.eventEmitter.emit("onCut", json.toString())
        }
    }

    private fun onPaste() {
        TODO(
            "主站对 ClipboardManager 有管控，需要注入主站中收口的 " +
                "KClipboardManager，故未实现"
        )
    }
    
    fun applyText(text: String) {
        val currentText = view().text?.toString()
        // Skipping an equal value avoids setText, which would reset the cursor and fire the text
        // watcher again. Because afterTextChanged stores typed text in props.text, re-applying the
        // same props does not echo back.
        if (currentText != text) {
            view().setText(text)
        }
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
    
    private fun setupEventListeners(editText: EditText) {
        // Every listener below closes over this local value, not over the property.
        val shadow = this.shadow // 捕获 shadow 的当前值
        
        // 焦点变化监听
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                shadow.eventEmitter.onFocus()
            } else {
                shadow.eventEmitter.onBlur()
            }
        }
        
        // 文本变化监听
        var lastText = ""
        editText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // The text before the edit is kept so afterTextChanged can tell a real change from
                // an edit that leaves the content the same.
                lastText = s?.toString() ?: ""
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentText = s?.toString() ?: ""
                
                // 检查是否是新增字符
                if (count > 0 && before == 0) {
                    val newChar = currentText.substring(start, start + count)
                    // 如果不是回车键，发出 keyPress 事件
                    if (newChar != "\n" && !newChar.contains("\n")) {
                        shadow.eventEmitter.onKeyPress(OnKeyPressEvent(newChar))
                    }
                }
                
                // 发出 onInput 事件
                val json = JSONObject()
                json.put("type", "input")
                json.put("target", JSONObject().apply {
                    put("value", currentText)
                })
                shadow.eventEmitter.emit("onInput", json.toString())
            }
            
            override fun afterTextChanged(s: android.text.Editable?) {
                val currentText = s?.toString() ?: ""
                // Replacing a character with the same character gives equal text, so no change
                // event is sent and props.text is not rewritten.
                if (currentText != lastText) {
                    // 更新 props.text，确保与修改后的值保持同步
                    (props as KWUIInputProps).text = currentText
                    // 发出 change 事件，同时传递 text 字段
                    shadow.eventEmitter.onChangeText(OnChangeTextEvent(currentText))
                }
            }
        })
        
        var isSubmitting = false
        
        // 监听提交键
        editText.setOnEditorActionListener { _, actionId, event ->
            // 处理提交相关的 IME 操作
            when (actionId) {
                // Returning true consumes these actions, so the default handling for them, such as
                // moving focus on Next or hiding the keyboard on Done, does not run. Any other
                // actionId returns false and keeps the default behaviour.
                android.view.inputmethod.EditorInfo.IME_ACTION_GO,
                android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH,
                android.view.inputmethod.EditorInfo.IME_ACTION_SEND,
                android.view.inputmethod.EditorInfo.IME_ACTION_NEXT,
                android.view.inputmethod.EditorInfo.IME_ACTION_DONE -> {
                    // 防止重复触发，待下一次消息循环时再重置
                    if (!isSubmitting) {
                        isSubmitting = true
                        // 发出 keyPress 事件，key 为 Enter
                        shadow.eventEmitter.onKeyPress(OnKeyPressEvent("Enter"))
                        // 发出 submit 事件，value 为当前输入框的值
                        shadow.eventEmitter.onSubmit(OnSubmitEvent(editText.text.toString()))
                        // The flag is cleared on the next pass of the main loop, so a second
                        // action delivered in the same pass is swallowed but it still returns
                        // true.
                        editText.post { isSubmitting = false }
                    }
                    true
                }
                else -> false
            }
        }
        
        // 监听键盘按键事件（用于检测退格键等）
        editText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                // Only key-down events count, so one press yields one Backspace, and auto-repeat
                // yields one per repeat.
                when (keyCode) {
                    KeyEvent.KEYCODE_DEL -> {
                        // 发出 keyPress 事件，key 为 Backspace
                        shadow.eventEmitter.onKeyPress(OnKeyPressEvent("Backspace"))
                    }
                }
            }
            // Returning false lets the edit text still perform the deletion.
            false
        }
    }
}
