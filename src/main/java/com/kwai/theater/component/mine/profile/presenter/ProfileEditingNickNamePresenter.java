/*
 * Drives the nickname field: it limits input to Chinese characters, letters and digits and to 15
 * characters, and keeps a "length/15" counter current. On every change it copies the text into the
 * caller context's editing user info and posts a ProfileEditedEvent. onCreate must run before
 * onBind, because onBind needs the views it finds. onBind seeds the field from the stored nickname
 * or, when that is empty, from the logged-in user's nickname.
 */
package com.kwai.theater.component.mine.profile.presenter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.profile.ProfileEditedEvent;
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter;
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingCallerContext;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.utility.StringUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileEditingNickNamePresenter extends ProfileEditingBasePresenter {

    @Nullable
    private EditText mNickNameEditText;

    @Nullable
    private TextView mNickNameCharCountText;

    @NotNull
    private String regex;

    public ProfileEditingNickNamePresenter() {
        if (PatchProxy.applyVoid(this, ProfileEditingNickNamePresenter.class, "1")) {
            return;
        }

        // Whole-string match of one or more characters from the CJK range U+4E00 to U+9FA5, ASCII
        // letters or digits.
        this.regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, ProfileEditingNickNamePresenter.class, "2")) {
            return;
        }

        super.onCreate();
        this.mNickNameEditText = (EditText) findViewById(R.id.nick_name_edit_text);
        this.mNickNameCharCountText = (TextView) findViewById(R.id.nick_name_edit_char_count);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, ProfileEditingNickNamePresenter.class, "3")) {
            return;
        }

        super.onBind();
        EditText editText = this.mNickNameEditText;
        if (editText != null) {
            // Android applies filters in array order, each one seeing the previous output. So the
            // character check runs first and the 15-character cap second.
            editText.setFilters(new InputFilter[]{(source, start, end, spanned, dstart, dend) -> filterNickname(this, source, start, end, spanned, dstart, dend), new ProfileEditingNickNamePresenter$onBind$1$2()});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@Nullable CharSequence sequence, int start, int before, int count) {
                    if (PatchProxy.isSupport(ProfileEditingNickNamePresenter$onBind$1$3.class) && PatchProxy.applyVoidFourRefs(sequence, start, before, count, this, ProfileEditingNickNamePresenter$onBind$1$3.class, "1")) {
                        return;
                    }

                    // The count is in UTF-16 chars. For example, "abc" shows "3/15".
                    String text = (sequence != null ? Integer.valueOf(sequence.length()) : null) + "/15";
                    TextView charCountText = mNickNameCharCountText;
                    if (charCountText != null) {
                        charCountText.setText(text);
                    }

                }

                @Override
                public void afterTextChanged(@Nullable Editable editable) {
                    if (PatchProxy.applyVoidOneRefs(editable, this, ProfileEditingNickNamePresenter$onBind$1$3.class, "2")) {
                        return;
                    }

                    String nickName;
                    ProfileEditingNickNamePresenter presenter = ProfileEditingNickNamePresenter.this;
                    if (editable != null) {
                        String value = editable.toString();
                        nickName = value;
                    } else {
                        nickName = null;
                    }

                    // Runs after every change, including the programmatic setText below.
                    presenter.checkAndUpdate(nickName);
                }
            });
            ProfileEditingCallerContext callerContext = this.getMCallerContext();
            String authorName = null;
            // The stored nickname is preferred. An empty or null one falls back to the login
            // manager's nickname.
            String currentNickName = callerContext != null && callerContext.mTubeUserInfo != null ? callerContext.mTubeUserInfo.nickName : null;
            if (StringUtil.isNotEmpty(currentNickName)) {
                ProfileEditingCallerContext latestContext = this.getMCallerContext();
                String nickName = authorName;
                if (latestContext != null) {
                    TubeUserInfo userInfo = latestContext.mTubeUserInfo;
                    nickName = authorName;
                    if (userInfo != null) {
                        nickName = userInfo.nickName;
                    }
                }

                // setText runs the input filters and then fires the watcher added above. A stored
                // name with other characters is therefore blocked entirely, and binding itself
                // updates the counter, writes the editing copy and posts an event.
                editText.setText(nickName);
            } else {
                editText.setText(LoginManager.getInstance().getUserNickName());
            }

        }
    }

    /**
     * Copies the field's text into the editing user info, but only when the context holds one. The
     * event is posted in every case.
     */
    private final void checkAndUpdate(String nickName) {
        if (PatchProxy.applyVoidOneRefs(nickName, this, ProfileEditingNickNamePresenter.class, "4")) {
            return;
        }

        ProfileEditingCallerContext callerContext = this.getMCallerContext();
        if ((callerContext != null ? callerContext.mTubeUserInfoForEditing : null) != null) {
            // An empty input falls back to the current nickname
            if (TextUtils.isEmpty(nickName)) {
                ProfileEditingCallerContext item = this.getMCallerContext();
                nickName = null;
                if (item != null) {
                    TubeUserInfo info = item.mTubeUserInfo;
                    if (info != null) {
                        nickName = info.nickName;
                    }
                }
            }

            callerContext.mTubeUserInfoForEditing.nickName = nickName;
        }

        // Posted with an empty string after every text change, whether or not anything was
        // written.
        EventBus.getDefault().post(new ProfileEditedEvent(""));
    }

    // Drops input that is not made only of Chinese characters, letters or digits
    private static final CharSequence filterNickname(ProfileEditingNickNamePresenter presenter, CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        if (PatchProxy.isSupport2(ProfileEditingNickNamePresenter.class, "5")) {
            Object patchResult = PatchProxy.apply(new Object[]{presenter, source, Integer.valueOf(start), Integer.valueOf(end), spanned, Integer.valueOf(dstart), Integer.valueOf(dend)}, null, ProfileEditingNickNamePresenter.class, "5");
            if (patchResult != PatchProxyResult.class) {
                return (CharSequence) patchResult;
            }
        }

        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // The whole source must match, and "" discards the entire insertion while null keeps it.
        // So typing "a" passes, while "!" or a space is dropped. Pasting "ab!" is dropped as a
        // whole. A deletion has an empty source, which fails the "+" pattern and returns "", so it
        // still deletes. The pattern is recompiled on each call.
        CharSequence filtered = !Pattern.compile(presenter.regex).matcher(source).matches() ? "" : null;
        PatchProxy.onMethodExit(ProfileEditingNickNamePresenter.class, "5");
        return filtered;
    }
}
