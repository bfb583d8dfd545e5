/*
 * Binds the nickname input on the profile editing page. It limits what can be typed, shows a
 * running count out of 15, and copies each change into mTubeUserInfoForEditing before posting a
 * ProfileEditedEvent. onBind installs the filters and the watcher before it sets the stored
 * nickname. Because of that order, the first text also passes through the filters, fills in the
 * counter and triggers one update.
 */
package com.kwai.theater.component.mine.edit.presenter

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.mine.event.ProfileEditedEvent
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.Utils

import org.greenrobot.eventbus.EventBus

import java.util.regex.Pattern

class ProfileEditingNickNamePresenter : ProfileEditingBasePresenter() {

    private var mNickNameEditText: EditText? = null
    private var mNickNameCharCountText: TextView? = null

    private val regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$"

    override fun onCreate() {
        super.onCreate()
        mNickNameEditText = findViewById(R.id.nick_name_edit_text)
        mNickNameCharCountText = findViewById(R.id.nick_name_edit_char_count)
    }

    override fun onBind() {
        super.onBind()
        mNickNameEditText?.apply {
            // Filters run in order. The pattern check drops a whole inserted chunk if any
            // character fails: pasting "ab!" inserts nothing, while returning null keeps the
            // input. A deletion passes an empty source, which fails the pattern, but swapping in
            // empty text still deletes.
            filters = arrayOf(
                InputFilter { source, _, _, _, _, _ ->
                    if (Pattern.compile(regex).matcher(source).matches()) {
                        null
                    } else {
                        ""
                    }
                },
                object : InputFilter.LengthFilter(15) {
                    override fun filter(
                        source: CharSequence?,
                        start: Int,
                        end: Int,
                        dest: Spanned?,
                        dstart: Int,
                        dend: Int
                    ): CharSequence? {
                        // LengthFilter returns null when the insert fits. Otherwise it returns
                        // trimmed or empty text, and only that case shows the toast. For example,
                        // typing 3 characters into 14 keeps 1.
                        val result = super.filter(source, start, end, dest, dstart, dend)
                        if (result != null) {
                            Utils.postOnUiThread {
                                AppToastUtil.showToast("最多支持15个字")
                            }
                        }
                        return result
                    }
                }
            )
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Counts UTF-16 chars, the same unit LengthFilter uses for its limit of 15.
                    mNickNameCharCountText?.text = "${s?.length}/15"
                }

                override fun afterTextChanged(s: Editable?) {
                    checkAndUpdate(s?.toString())
                }

            })
            setText(mCallerContext?.mTubeUserInfo?.nickName)
        }
    }

    private fun checkAndUpdate(nickName: String?) {
        var newNickName: String?
        val userInfo = mCallerContext?.mTubeUserInfoForEditing
        if (userInfo != null) {
            // An emptied field puts the original nickname back into the editing copy rather than
            // an empty name. The event is posted even when there is no editing copy.
            if (TextUtils.isEmpty(nickName)) {
                newNickName = mCallerContext?.mTubeUserInfo?.nickName
            } else {
                newNickName = nickName
            }
            userInfo.nickName = newNickName
        }

        EventBus.getDefault().post(ProfileEditedEvent(""))
    }
}
