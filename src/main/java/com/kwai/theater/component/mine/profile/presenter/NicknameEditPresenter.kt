/*
 * Lets the user edit a profile nickname in an EditText, passing each insertion through a character
 * filter and then a 15-character length filter, and showing the live length beside the field.
 * Views are looked up in onCreate, so onBind, which installs the filters and the watcher and then
 * fills the field, must run after it. Every text change stores the value in the model's cached
 * user info and posts a ProfileEditedEvent.
 */
package com.kwai.theater.component.mine.profile.presenter

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.kwai.theater.component.mine.MineIds
import com.kwai.theater.component.mine.profile.ProfileEditedEvent
import com.kwai.theater.component.mine.profile.mvp.ProfilePresenter
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.StringUtils2
import com.kwai.theater.utility.ThreadUtils
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus

class NicknameEditPresenter : ProfilePresenter() {
    private var nicknameInput: EditText? = null
    private var wordCountView: TextView? = null
    /**
     * The whole inserted chunk must match, so pasting "ab!" rejects all three characters, not just
     * the "!".
     */
    private val nickNamePattern = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$"

    // Only Chinese characters, letters and digits are accepted
    private fun filterNickName(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val pattern = Pattern.compile(nickNamePattern)
        val matcher = pattern.matcher(source)
        // Returning "" drops the insertion and null keeps it. A deletion has an empty source,
        // which fails the + quantifier, but the "" it yields is the same empty replacement, so
        // deleting still works.
        return if (!matcher.matches()) "" else null
    }

    override fun onBind() {
        super.onBind()
        val editText = nicknameInput ?: return
        editText.filters =
            arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
                filterNickName(
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            }, MaxLengthFilter())
        // The watcher is added before setText below, so the initial fill also updates the counter
        // and triggers a save and an event.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                saveNickName(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The "/15" total mirrors the limit of MaxLengthFilter.
                val text = s?.length.toString() + "/15"
                wordCountView?.text = text
            }

        })
        if (StringUtils2.isNotEmpty(model?.userInfo?.nickName)) {
            editText.setText(model?.userInfo?.nickName)
        } else {
            editText.setText(LoginManager.getInstance().userNickName)
        }
    }

    override fun onCreate() {
        super.onCreate()
        nicknameInput = findViewById(MineIds.nicknameEdit) as EditText
        wordCountView = findViewById(MineIds.nicknameCount) as TextView
    }

    private fun saveNickName(nickName: String?) {
        // An emptied field falls back to the original nickname, so clearing the input does not
        // blank the cached value unless the original is empty too.
        model?.cachedUserInfo?.nickName = if (TextUtils.isEmpty(nickName)) {
            model?.userInfo?.nickName
        } else {
            nickName
        }
        EventBus.getDefault().post(ProfileEditedEvent(""))
    }

    class MaxLengthFilter : InputFilter.LengthFilter(15) {

        private fun showMaxLengthToast() {
            ToastUtils.show("最多支持15个字")
        }

        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val result = super.filter(source, start, end, dest, dstart, dend)
            // LengthFilter returns null when the insertion fits and a shortened or empty
            // replacement when it does not, so non-null means input was cut.
            if (result != null) {
                ThreadUtils.runOnUiThread {
                    showMaxLengthToast()
                }
            }
            return result
        }
    }
}
