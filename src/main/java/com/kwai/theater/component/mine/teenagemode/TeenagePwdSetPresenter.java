/*
 * Runs a four-box PIN screen that, depending on the isCheckPwd flag read from the caller context
 * at bind time, either sets a new four-digit password in two passes (enter, then confirm) or
 * checks the stored one to leave the mode. The digits typed so far live in currentPwd, which the
 * shared delete-key listener and text watcher update. After each change, updateEditStatus
 * highlights the filled containers, moves focus to the next box and refreshes the confirm button's
 * opacity. A successful confirm writes or clears the password through KvUtils and relaunches the
 * home activity. onCreate must run before onBind, because onBind attaches listeners to the views
 * that onCreate looks up.
 */
package com.kwai.theater.component.mine.teenagemode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.teenagemode.view.TeenagePwdResetPopupDialog;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

public class TeenagePwdSetPresenter extends Presenter {

    private EditText mEditNum1;
    private FrameLayout mEditNum1Container;
    private EditText mEditNum2;
    private FrameLayout mEditNum2Container;
    private EditText mEditNum3;
    private FrameLayout mEditNum3Container;
    private EditText mEditNum4;
    private FrameLayout mEditNum4Container;
    private ViewGroup mConfirmBtn;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mConfirmTextView;
    private ImageView mBackIcon;
    private ViewGroup mEditTopView;
    private ViewGroup mPwdResetLayout;
    private TextView mForgetPwdTv;

    private boolean mIsCheckPwd = false;// 是否为校验密码（退出青少年模式）
    /**
     * Stays false during the first entry and turns true once four digits are accepted and the
     * screen switches to the confirmation pass; nothing in this class sets it back to false.
     */
    private boolean mIsShowConfirmPwd = false;

    /**
     * Holds the first entry so handleSetPwdClick can compare it with the second.
     */
    private String mFirstPwdStr = "";
    /**
     * The digits entered so far; the box texts only display it, and its length decides focus,
     * highlighting and button opacity.
     */
    private String currentPwd = "";

    // 此值为了避免删除事件触发afterTextChanged时重复添加字符
    private boolean hasDeleteText = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mEditTopView = (ViewGroup) findViewById(R.id.edit_top_view);
        mTitleView = (TextView) findViewById(R.id.pwd_set_title);

        mBackIcon = (ImageView) findViewById(R.id.theater_settings_back);
        mConfirmBtn = (ViewGroup) findViewById(R.id.confirm_btn);

        mEditNum1 = (EditText) findViewById(R.id.et_num1);
        mEditNum2 = (EditText) findViewById(R.id.et_num2);
        mEditNum3 = (EditText) findViewById(R.id.et_num3);
        mEditNum4 = (EditText) findViewById(R.id.et_num4);

        mEditNum1Container = (FrameLayout) findViewById(R.id.et_num1_container);
        mEditNum2Container = (FrameLayout) findViewById(R.id.et_num2_container);
        mEditNum3Container = (FrameLayout) findViewById(R.id.et_num3_container);
        mEditNum4Container = (FrameLayout) findViewById(R.id.et_num4_container);

        mConfirmTextView = (TextView) findViewById(R.id.confirm_btn_text);

        mSubTitleView = (TextView) findViewById(R.id.set_pwd_tip);

        mPwdResetLayout = (ViewGroup) findViewById(R.id.reset_pwd_layout);

        mForgetPwdTv = (TextView) findViewById(R.id.forget_pwt);

        mBackIcon.setOnClickListener(mOnClickListener);
        mEditTopView.setOnClickListener(mOnClickListener);
        mConfirmBtn.setOnClickListener(mOnClickListener);

        // The first five characters (indices 0 to 5) get plain grey text, and only the rest, from
        // index 5 to the end, is the clickable reset link.
        SpannableString ss = new SpannableString("忘记密码？查看密码重置方式");
        ss.setSpan(
                new ForegroundColorSpan(Color.parseColor("#9C9C9C")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        hideSoftInput();
                        TeenagePwdResetPopupDialog.showTeenagePwdResetPopupDialog(getActivity());
                    }

                    // Redraws the link in the same grey with an underline and a transparent
                    // background instead of the default link style.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#9C9C9C"));
                        ds.setUnderlineText(true);
                        ds.bgColor = Color.TRANSPARENT;
                    }
                }, 5, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mForgetPwdTv.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        mForgetPwdTv.setMovementMethod(LinkMovementMethod.getInstance());
        mForgetPwdTv.setText(ss);

        // If the asset font cannot be loaded, the error is only logged and the boxes keep their
        // default typeface.
        try {
            Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf");
            mEditNum1.setTypeface(typeface2);
            mEditNum2.setTypeface(typeface2);
            mEditNum3.setTypeface(typeface2);
            mEditNum4.setTypeface(typeface2);
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }

        // currentPwd is still empty here, so the button starts at half opacity.
        updateConfirmBtnStatus();
    }

    @Override
    public void onBind() {
        super.onBind();
        TeenagePwdSetCallerContext teenagePwdSetCallerContext =
                (TeenagePwdSetCallerContext) getCallerContext();
        // After 500 ms, highlights and focuses the first box and requests the keyboard.
        mEditNum1.postDelayed(new SafeRunnable() {
            @Override
            public void doTask() {
                updateEditStatus("");
            }
        }, 500);
        // The cast assumes the caller context is a TeenagePwdSetCallerContext; any other type
        // throws ClassCastException.
        mIsCheckPwd = teenagePwdSetCallerContext.isCheckPwd;

        mPwdResetLayout.setVisibility(mIsCheckPwd ? View.VISIBLE : View.GONE);

        // Must follow the assignment of mIsCheckPwd so the title, subtitle and button texts match
        // the mode.
        initViewByStatus();

        mEditNum1.setOnKeyListener(mOnKeyListener);
        mEditNum2.setOnKeyListener(mOnKeyListener);
        mEditNum3.setOnKeyListener(mOnKeyListener);
        mEditNum4.setOnKeyListener(mOnKeyListener);

        mEditNum1.addTextChangedListener(mTextWatcher);
        mEditNum2.addTextChangedListener(mTextWatcher);
        mEditNum3.addTextChangedListener(mTextWatcher);
        mEditNum4.addTextChangedListener(mTextWatcher);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view == mBackIcon) {
                getActivity().finish();
            } else if (view == mEditTopView) {
                updateEditStatus(currentPwd);
                updateEditStatus(currentPwd);
            } else if (view == mPwdResetLayout) {
                hideSoftInput();
                TeenagePwdResetPopupDialog.showTeenagePwdResetPopupDialog(getActivity());
            } else if (view == mConfirmBtn) {
                if (mIsCheckPwd) { //退出青少年模式时的密码校验
                    handleQuitTeenageModeClick();
                } else {//设置密码页或者二次验证密码页
                    // On the first pass, four digits are copied to mFirstPwdStr. The flag flips
                    // before initViewByStatus so the confirm texts are shown, and clearText
                    // empties the boxes for re-entry. For example, "1234" becomes mFirstPwdStr
                    // while currentPwd returns to "".
                    if (!mIsShowConfirmPwd) {
                        if (currentPwd.length() == 4) {
                            mIsShowConfirmPwd = true;
                            mFirstPwdStr = new String(currentPwd);
                            initViewByStatus();
                            clearText();
                        } else {
                            AppToastUtil.showToast("请输入密码");
                        }

                    } else {
                        handleSetPwdClick();
                    }
                }
            }
        }
    };

    /**
     * Reacts only to the delete key's ACTION_DOWN. It drops the last stored digit and clears the
     * box at the new length; returning true consumes the event so the box does not also run its
     * own delete. For example, "123" becomes "12", box 3 is cleared, and its watcher call leaves
     * currentPwd alone because hasDeleteText is set. On an empty password, currentPwd stays "" and
     * box 1 is cleared.
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (i != KeyEvent.KEYCODE_DEL || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            if (currentPwd.length() > 1) {
                currentPwd = currentPwd.substring(0, currentPwd.length() - 1);
            } else {
                currentPwd = "";
            }
            hasDeleteText = true;
            updateText(currentPwd);
            return true;
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null) {
                return;
            }
            // A box changed by the user appends its text; a box emptied with at least one digit
            // stored drops the last digit.
            if (!hasDeleteText) {
                // For example, typing 5 into box 2 with currentPwd "1" gives "15", and focus then
                // moves to box 3.
                if (TextUtils.isEmpty(editable) && (currentPwd.length() > 0)) {
                    currentPwd = currentPwd.substring(0, currentPwd.length() - 1);
                } else {
                    currentPwd = currentPwd + editable.toString();
                }
            }
            // Runs even when hasDeleteText skipped the update, so a delete also moves focus back.
            // The flag is reset only afterwards.
            updateEditStatus(currentPwd);
            hasDeleteText = false;
        }
    };

    /**
     * Needs exactly four digits. A wrong password clears every box for another try; a match stores
     * an empty password and relaunches the app.
     */
    private void handleQuitTeenageModeClick() {
        if (currentPwd.length() != 4) {
            AppToastUtil.showToast("请输入密码");
            return;
        }
        if (!currentPwd.equals(KvUtils.getTeenageModePwd())) {
            AppToastUtil.showToast("密码输入错误，请重新输入");
            clearText();
        } else {
            KvUtils.setTeenageModePwd("");
            restartApp();
        }
    }

    /**
     * Reached only from the confirmation pass. A mismatch shows a toast but keeps the typed
     * digits, and only a match saves the password.
     */
    private void handleSetPwdClick() {
        if (currentPwd.length() != 4) {
            AppToastUtil.showToast("请输入密码");
            return;
        }
        if (mIsShowConfirmPwd) {
            if (mFirstPwdStr.equals(currentPwd)) {
                KvUtils.setTeenageModePwd(currentPwd);
                restartApp();
            } else {
                AppToastUtil.showToast("密码输入不一致，请重新输入");
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TOP starts HomeActivity, clearing any activities above it, before this
     * activity finishes. If that throws, the same launch is retried with the flavor's class, and a
     * second failure is only reported.
     */
    private void restartApp() {
        try {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().finish();
        } catch (Throwable th) {
            try {
                Intent intent = new Intent(getActivity(), AppFlavor.getCurrentFlavorClazz());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                getActivity().finish();
            } catch (Throwable th2) {
                ServiceProvider.reportSdkCaughtException(th2);
            }
        }
    }

    /**
     * Three states share these texts. Check mode wins over the confirm flag; otherwise the confirm
     * or set strings are used.
     */
    private void initViewByStatus() {
        mTitleView.setText(getContext().getString(
                mIsCheckPwd ? R.string.teenage_pwd_input_str : mIsShowConfirmPwd ? R.string.teenage_pwd_confirm_str : R.string.teenage_pwd_set_str
        ));

        mSubTitleView.setText(getContext().getString(
                mIsCheckPwd ? R.string.teenage_pwd_input_sub_title : mIsShowConfirmPwd ? R.string.teenage_pwd_confirm_sub_title : R.string.teenage_pwd_set_sub_title
        ));
        mConfirmTextView.setText(getContext().getString(
                mIsCheckPwd ? R.string.teenage_pwd_input_btn_str : mIsShowConfirmPwd ? R.string.teenage_pwd_confirm_btn_str : R.string.teenage_pwd_set_btn_str
        ));
    }

    /**
     * Only visual: the button stays clickable below four digits, and the click handlers check the
     * length themselves.
     */
    private void updateConfirmBtnStatus() {
        mConfirmBtn.setAlpha(currentPwd.length() == 4 ? 1.0F : 0.5F);
    }

    /**
     * For a length n from 0 to 3, containers 1 to n+1 are selected and box n+1 takes focus. For
     * example, "12" selects boxes 1 to 3 and focuses box 3, and length 3 selects all four. A
     * length of 4 or more keeps focus on box 4 and leaves the selection unchanged.
     */
    private void updateEditStatus(String inputPwdStr) {
        if (inputPwdStr.length() == 0) {
            mEditNum1Container.setSelected(true);
            mEditNum2Container.setSelected(false);
            mEditNum3Container.setSelected(false);
            mEditNum4Container.setSelected(false);

            mEditNum1.requestFocus();
            showSoftInput(mEditNum1);
        } else if (inputPwdStr.length() == 1) {
            mEditNum1Container.setSelected(true);
            mEditNum2Container.setSelected(true);
            mEditNum3Container.setSelected(false);
            mEditNum4Container.setSelected(false);

            mEditNum2.requestFocus();
            showSoftInput(mEditNum2);
        } else if (inputPwdStr.length() == 2) {
            mEditNum1Container.setSelected(true);
            mEditNum2Container.setSelected(true);
            mEditNum3Container.setSelected(true);
            mEditNum4Container.setSelected(false);

            mEditNum3.requestFocus();
            showSoftInput(mEditNum3);
        } else if (inputPwdStr.length() == 3) {
            mEditNum1Container.setSelected(true);
            mEditNum2Container.setSelected(true);
            mEditNum3Container.setSelected(true);
            mEditNum4Container.setSelected(true);

            mEditNum4.requestFocus();
            showSoftInput(mEditNum4);
        } else {
            mEditNum4.requestFocus();
            showSoftInput(mEditNum4);
        }
        updateConfirmBtnStatus();
    }

    /**
     * currentPwd is emptied first, so any watcher callback triggered by these setText calls sees
     * an empty password and has no digit to drop.
     */
    private void clearText() {
        currentPwd = "";
        mEditNum1.setText("");
        mEditNum2.setText("");
        mEditNum3.setText("");
        mEditNum4.setText("");
    }

    /**
     * Clears only the box at index pwd.length(); lengths of 4 or more leave every box unchanged.
     */
    private void updateText(String pwd) {
        switch (pwd.length()) {
            case 0:
                mEditNum1.setText("");
                return;
            case 1:
                mEditNum2.setText("");
                return;
            case 2:
                mEditNum3.setText("");
                return;
            case 3:
                mEditNum4.setText("");
                return;
        }
    }

    /**
     * Re-enables all four boxes, which hideSoftInput disables, before asking the input method to
     * show. Flag 1 is InputMethodManager.SHOW_IMPLICIT; any failure is reported rather than
     * thrown.
     */
    private void showSoftInput(EditText editText) {
        mEditNum1.setEnabled(true);
        mEditNum2.setEnabled(true);
        mEditNum3.setEnabled(true);
        mEditNum4.setEnabled(true);
        try {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 1);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Disables all four boxes until the next showSoftInput call, then hides the keyboard using the
     * root view's window token.
     */
    private void hideSoftInput() {
        mEditNum1.setEnabled(false);
        mEditNum2.setEnabled(false);
        mEditNum3.setEnabled(false);
        mEditNum4.setEnabled(false);

        try {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getRootView().getWindowToken(), 0);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }
}
