/*
 * Drives the nickname field of the profile editing screen. onCreate looks up the edit text and its
 * character counter, and onBind then installs input filters and a text watcher before filling in
 * the current name. Each text change updates the counter and goes through checkAndUpdate, which
 * writes the name into the editing copy of the user info and passes a ProfileEditedEvent to
 * c_2.c().j.
 */
package com.kwai.theater.component.mine.profile.presenter

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.profile.ProfileEditedEvent
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import nn.c_2
import java.util.regex.Pattern

class ProfileEditingNickNamePresenter : ProfileEditingBasePresenter() {
    private val regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$"

    private var mNickNameEditText: EditText? = null
    private var mNickNameCharCountText: TextView? = null

    /**
     * An empty field falls back to the nickname in mTubeUserInfo, so clearing the text restores
     * the original name in the editing copy rather than storing an empty one. The event is sent on
     * every call, even when the value is unchanged.
     */
    private fun checkAndUpdate(nickName: String?) {
        mCallerContext?.mTubeUserInfoForEditing?.nickName =
            if (TextUtils.isEmpty(nickName)) {
                mCallerContext?.mTubeUserInfo?.nickName
            } else {
                nickName
            }

        c_2.c().j(ProfileEditedEvent(""))
    }

    override fun onBind() {
        super.onBind()

        mNickNameEditText?.filters = arrayOf(
            // Rejects input that contains anything other than CJK characters, letters or digits
            InputFilter { source, start, end, dest, dstart, dend ->
                val p = Pattern.compile(regex)
                val m = p.matcher(source)
                val ret = if (!m.matches()) {
                    ""
                } else {
                    null
                }
                ret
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
                    // The parent returns null when the insertion fits within 15 characters, and
                    // otherwise returns the part that fits. For example, with 13 characters
                    // present, pasting 4 keeps 2 and shows the toast.
                    val insertValue = super.filter(source, start, end, dest, dstart, dend)

                    if (insertValue != null) {
                        Utils.postOnUiThread(Runnable {
                            AppToastUtil.showToast(
                                "最多支持15个字"
                            )
                        })
                    }
                    return insertValue
                }
            }
        )
        mNickNameEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                i: Int, i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                mNickNameCharCountText?.text = "" + sequence?.length + "/15"
            }

            override fun afterTextChanged(editable: Editable?) {
                checkAndUpdate(editable?.toString())
            }
        })

        // This runs after the filters and watcher are installed so that setText passes through
        // them. That sets up the counter and the editing copy, and a stored name longer than 15
        // characters is cut and shows the toast.
        if (StringUtil.isNotEmpty(mCallerContext?.mTubeUserInfo?.nickName)) {
            mNickNameEditText?.setText(mCallerContext?.mTubeUserInfo?.nickName)
        } else {
            mNickNameEditText?.setText(LoginManager.getInstance().userNickName)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // These lookups must run before onBind. If the views are null, the safe calls there skip
        // all setup.
        mNickNameEditText = findViewById<EditText>(R.id.nick_name_edit_text)
        mNickNameCharCountText = findViewById<TextView>(R.id.nick_name_edit_char_count)
    }
}
