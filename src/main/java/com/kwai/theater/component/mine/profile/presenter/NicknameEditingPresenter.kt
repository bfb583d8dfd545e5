/*
 * Keeps a nickname field limited to CJK characters, letters and digits and to 15 characters, and
 * shows a live count beside it. bindViews finds the views that onBind needs; if the input is
 * missing, onBind installs nothing. Each accepted edit reaches afterTextChanged, which copies the
 * nickname into the controller's editing info and posts a ProfileEditedEvent.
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
import com.kwai.theater.component.mine.profile.mvp.BasePresenter
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.ThreadUtils
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern

class NicknameEditingPresenter : BasePresenter() {
    private val nickNamePattern = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$"
    private var nicknameInput: EditText? = null
    private var wordCountView: TextView? = null

    override fun onBind() {
        super.onBind()
        val input = nicknameInput ?: return
        input.filters =
            arrayOf<InputFilter>(
                // Reject input that is not CJK characters, letters or digits
                InputFilter {
                        source: CharSequence,
                        start: Int,
                        end: Int,
                        dest: Spanned,
                        dstart: Int,
                        dend: Int,
                    ->
                    val matcher = Pattern.compile(nickNamePattern).matcher(source)
                    // matches() needs the whole inserted chunk to match, so pasting "ab!" drops
                    // all three characters, not just the '!'; returning null keeps the chunk as
                    // typed.
                    if (!matcher.matches()) "" else null
                },
                NicknameLengthFilter(),
            )
        input.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // The count is the full text's length in chars, the same unit that the length
                    // filter's 15 limit uses.
                    val wordCountText = "${s?.length}/15"
                    wordCountView?.text = wordCountText
                }

                override fun afterTextChanged(s: Editable?) {
                    onNickNameChanged(s?.toString())
                }
            },
        )
        // This is set after the filters and watcher are attached, so the saved nickname goes
        // through the filters and fills the counter and editing info straight away.
        input.setText(controller?.tubeUserInfo?.nickName)
    }

    override fun bindViews() {
        super.bindViews()
        nicknameInput = findViewById(MineIds.nicknameEdit)
        wordCountView = findViewById(MineIds.nicknameCount)
    }

    private fun onNickNameChanged(nickName: String?) {
        val info = controller?.editingUserInfo
        if (info != null) {
            var currentNickName = nickName
            // An empty input falls back to the saved nickname
            if (TextUtils.isEmpty(nickName)) {
                currentNickName = controller?.tubeUserInfo?.nickName
            }
            info.nickName = currentNickName
        }

        // Posted on every change, even when the controller or its editing info is null.
        EventBus.getDefault().post(ProfileEditedEvent(""))
    }

    private class NicknameLengthFilter : InputFilter.LengthFilter(15) {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            // The parent returns null when the whole chunk fits, otherwise the part that fits; for
            // example, 14 chars plus a 3-char paste keeps 1 and triggers the toast.
            val filtered = super.filter(source, start, end, dest, dstart, dend)
            if (filtered != null) {
                // Posted rather than shown inline, so the toast runs outside the filter call.
                ThreadUtils.postOnUiThread {
                    ToastUtils.show("最多支持15个字")
                }
            }
            return filtered
        }
    }
}
