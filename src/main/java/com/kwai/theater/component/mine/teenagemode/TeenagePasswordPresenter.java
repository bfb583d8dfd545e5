/*
 * A four-digit PIN screen that either checks an already stored teen-mode password or sets a new
 * one in two passes, entering it and then confirming it. Each digit goes into its own EditText,
 * but the text watcher and key listener keep the real value in currentInput. updateFocus then
 * moves box highlighting, focus, keyboard and submit styling to match the length of currentInput.
 * Submit branches on hasPassword and confirmMode, and a successful verify or confirm writes the
 * stored password and opens the home screen. onBind relies on the views that onCreate looks up.
 */
package com.kwai.theater.component.mine.teenagemode;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.teenagemode.view.ResetPasswordDialog;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

public class TeenagePasswordPresenter extends Presenter {

    public EditText digit1Input;
    public EditText digit2Input;
    public EditText digit3Input;
    public EditText digit4Input;

    public FrameLayout digit1Box;
    public FrameLayout digit2Box;
    public FrameLayout digit3Box;
    public FrameLayout digit4Box;

    public TextView subtitleText;
    public ImageView closeButton;
    public ViewGroup submitButton;
    public ViewGroup clearButton;
    public ViewGroup forgotButton;
    public TextView forgotPasswordText;
    public TextView hintText;
    public TextView titleText;

    /**
     * hasPassword comes from the model in onBind and picks verify mode over setup mode.
     * confirmMode only matters in setup mode: it is false on the first entry and true once four
     * digits have been submitted.
     */
    public boolean hasPassword = false;
    public boolean confirmMode = false;

    /**
     * firstInput keeps the first setup entry for the confirm comparison. textChangeIgnored is set
     * by the key listener so the watcher skips the field edit made by clearDigit.
     */
    public String firstInput = "";
    public String currentInput = "";
    public boolean textChangeIgnored = false;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == closeButton) {
                getActivity().finish();
            } else if (v == clearButton) {
                updateFocus(currentInput);
                updateFocus(currentInput);
            } else if (v == forgotButton) {
                hideKeyboard();
                ResetPasswordDialog.show(getActivity());
            } else if (v == submitButton) {
                // For example, in setup mode the user types 1234 and taps submit. confirmMode
                // becomes true, firstInput becomes "1234", the titles switch to confirm text and
                // the fields are cleared for the second pass.
                if (hasPassword) {
                    verifyPassword();
                } else if (!confirmMode) {
                    if (currentInput.length() == 4) {
                        confirmMode = true;
                        // The copy is taken before resetInputFields empties currentInput.
                        firstInput = new String(currentInput);
                        updateTitles();
                        // Each setText("") reaches the watcher with currentInput already "".
                        // Appending "" changes nothing, and updateFocus("") puts focus back on the
                        // first box.
                        resetInputFields();
                    } else {
                        ToastUtils.show("\u8bf7\u8f93\u5165\u5bc6\u7801");
                    }
                } else {
                    confirmPassword();
                }
            }
        }
    };

    // Handles the delete key: drops the last digit and clears the matching field
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Acting only on ACTION_DOWN removes one digit per key press, not one on press and
            // another on release. Returning true consumes the event, so the EditText's own delete
            // does not run.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Lengths 0 and 1 both end as "", so deleting on an empty input keeps it empty.
                if (currentInput.length() > 1) {
                    currentInput = currentInput.substring(0, currentInput.length() - 1);
                } else {
                    currentInput = "";
                }
                // For example, with "123" the input becomes "12", and clearDigit("12") empties the
                // third field. The watcher sees the flag and skips its update, but still calls
                // updateFocus("12"), which moves focus to the third field.
                textChangeIgnored = true;
                clearDigit(currentInput);
                return true;
            }
            return false;
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            if (!textChangeIgnored) {
                // An empty field with at least one digit entered drops the last one. Any other
                // case appends the text, and appending "" to an empty input changes nothing.
                if (TextUtils.isEmpty(s) && currentInput.length() > 0) {
                    currentInput = currentInput.substring(0, currentInput.length() - 1);
                } else {
                    // Typing 5 into the second field while currentInput is "1" gives "15". The
                    // field keeps its character, and focus then moves to the third field.
                    currentInput += s.toString();
                }
            }
            // This runs even for ignored edits so focus follows deletions. Clearing the flag
            // afterwards makes the next real edit count again.
            updateFocus(currentInput);
            textChangeIgnored = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        TeenageModeCheckModel model = (TeenageModeCheckModel) getCallerContext();

        // The first box is selected and the keyboard is requested 500 ms after binding rather than
        // immediately.
        digit1Input.postDelayed(new TaskRunnable() {
            @Override
            public void doTask() {
                updateFocus("");
            }
        }, 500L);

        hasPassword = model.checkPwd;

        // The forgot-password entry is shown only in verify mode.
        forgotButton.setVisibility(hasPassword ? View.VISIBLE : View.GONE);

        updateTitles();

        // All four fields share the same listener and watcher because the state lives in
        // currentInput, not in any one field.
        digit1Input.setOnKeyListener(keyListener);
        digit2Input.setOnKeyListener(keyListener);
        digit3Input.setOnKeyListener(keyListener);
        digit4Input.setOnKeyListener(keyListener);

        digit1Input.addTextChangedListener(textWatcher);
        digit2Input.addTextChangedListener(textWatcher);
        digit3Input.addTextChangedListener(textWatcher);
        digit4Input.addTextChangedListener(textWatcher);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clearButton = (ViewGroup) findViewById(MineIds.clear_button);
        titleText = (TextView) findViewById(MineIds.title_text);
        closeButton = (ImageView) findViewById(MineIds.close_button);
        submitButton = (ViewGroup) findViewById(MineIds.submit_button);
        digit1Input = (EditText) findViewById(MineIds.digit_1_input);
        digit2Input = (EditText) findViewById(MineIds.digit_2_input);
        digit3Input = (EditText) findViewById(MineIds.digit_3_input);
        digit4Input = (EditText) findViewById(MineIds.digit_4_input);
        digit1Box = (FrameLayout) findViewById(MineIds.digit_1_box);
        digit2Box = (FrameLayout) findViewById(MineIds.digit_2_box);
        digit3Box = (FrameLayout) findViewById(MineIds.digit_3_box);
        digit4Box = (FrameLayout) findViewById(MineIds.digit_4_box);
        hintText = (TextView) findViewById(MineIds.hint_text);
        subtitleText = (TextView) findViewById(MineIds.subtitle_text);
        forgotButton = (ViewGroup) findViewById(MineIds.forgot_button);
        forgotPasswordText = (TextView) findViewById(MineIds.forgot_password_text);

        closeButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        SpannableString text = new SpannableString("\u5fd8\u8bb0\u5bc6\u7801\uff1f\u67e5\u770b\u5bc6\u7801\u91cd\u7f6e\u65b9\u5f0f");
        // Offsets 0 to 5 get a plain grey or dark-theme color, and offsets 5 to 13 get the
        // clickable style. These are character offsets into the literal above, so editing the text
        // means editing them too.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(ThemeUtils.isDarkTheme() ? "#9895A8" : "#9C9C9C")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                ResetPasswordDialog.show(getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(ThemeUtils.isDarkTheme() ? "#9895A8" : "#9C9C9C"));
                textPaint.setUnderlineText(true);
                // Clearing bgColor, together with setHighlightColor(0) below, stops the link from
                // drawing a background when tapped.
                textPaint.bgColor = 0;
            }
        }, 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        forgotPasswordText.setHighlightColor(0);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        forgotPasswordText.setMovementMethod(LinkMovementMethod.getInstance());
        forgotPasswordText.setText(text);

        try {
            // If the font fails to load, the error is only logged and the fields keep their
            // default typeface.
            Typeface din = Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf");
            digit1Input.setTypeface(din);
            digit2Input.setTypeface(din);
            digit3Input.setTypeface(din);
            digit4Input.setTypeface(din);
        } catch (Throwable th) {
            Logger2.printStackTrace(th);
        }

        // With an empty input this draws the disabled look: half alpha in the light theme,
        // unselected in the dark theme.
        updateSubmitState();
    }

    public final void resetInputFields() {
        currentInput = "";
        digit1Input.setText("");
        digit2Input.setText("");
        digit3Input.setText("");
        digit4Input.setText("");
    }

    public final void verifyPassword() {
        // Fewer than four digits only shows a toast. A wrong password also clears all fields and
        // currentInput, so the user starts over.
        if (currentInput.length() != 4) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u5bc6\u7801");
        } else if (!currentInput.equals(AppUtils.getTeenageModePassword())) {
            ToastUtils.show("\u5bc6\u7801\u8f93\u5165\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            resetInputFields();
        } else {
            // On a match the stored password is overwritten with an empty string before the home
            // screen opens.
            AppUtils.setTeenageModePassword("");
            navigateToHome();
        }
    }

    public final void confirmPassword() {
        if (currentInput.length() != 4) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u5bc6\u7801");
        } else if (confirmMode) {
            if (firstInput.equals(currentInput)) {
                AppUtils.setTeenageModePassword(currentInput);
                navigateToHome();
            } else {
                ToastUtils.show("\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            }
        }
    }

    public final void hideKeyboard() {
        // The fields are disabled while the keyboard is hidden. showKeyboard enables them again.
        digit1Input.setEnabled(false);
        digit2Input.setEnabled(false);
        digit3Input.setEnabled(false);
        digit4Input.setEnabled(false);
        try {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(getRootView().getWindowToken(), 0);
        } catch (Throwable th) {
            ServiceProvider.reportError(th);
        }
    }

    public final void updateTitles() {
        // hasPassword takes priority, so confirmMode only chooses between the set and confirm
        // texts in setup mode.
        titleText.setText(getContext().getString(hasPassword ? MineStrings.verify_password_title : confirmMode ? MineStrings.confirm_password_title : MineStrings.set_password_title));
        subtitleText.setText(getContext().getString(hasPassword ? MineStrings.verify_password_subtitle : confirmMode ? MineStrings.confirm_password_subtitle : MineStrings.set_password_subtitle));
        hintText.setText(getContext().getString(hasPassword ? MineStrings.verify_password_button : confirmMode ? MineStrings.confirm_password_button : MineStrings.set_password_button));
    }

    public final void navigateToHome() {
        // Finishing this activity after starting home removes the PIN screen from the back stack.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.addFlags(335544320);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    public final void showKeyboard(EditText input) {
        digit1Input.setEnabled(true);
        digit2Input.setEnabled(true);
        digit3Input.setEnabled(true);
        digit4Input.setEnabled(true);
        // Errors from the input method service are reported instead of being thrown, so a failed
        // keyboard request does not break digit entry.
        try {
            ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(input, 1);
        } catch (Throwable th) {
            ServiceProvider.reportError(th);
        }
    }

    public final void updateSubmitState() {
        // The dark theme shows readiness through the drawable's selected state on both the button
        // and the hint. The light theme uses alpha instead, so three digits give 0.5 and four give
        // 1.0.
        if (ThemeUtils.isDarkTheme()) {
            submitButton.setBackgroundResource(MineDrawables.submit_button_background);
            boolean selected = true;
            submitButton.setSelected(currentInput.length() == 4);
            TextView textView = hintText;
            if (currentInput.length() != 4) {
                selected = false;
            }
            textView.setSelected(selected);
            return;
        }
        submitButton.setAlpha(currentInput.length() == 4 ? 1.0f : 0.5f);
    }

    public final void updateFocus(String input) {
        // With n digits entered, boxes 1 to n+1 are highlighted and field n+1 gets focus. For
        // example, "12" highlights three boxes and focuses the third field.
        if (input.length() == 0) {
            digit1Box.setSelected(true);
            digit2Box.setSelected(false);
            digit3Box.setSelected(false);
            digit4Box.setSelected(false);
            digit1Input.requestFocus();
            showKeyboard(digit1Input);
        } else if (input.length() == 1) {
            digit1Box.setSelected(true);
            digit2Box.setSelected(true);
            digit3Box.setSelected(false);
            digit4Box.setSelected(false);
            digit2Input.requestFocus();
            showKeyboard(digit2Input);
        } else if (input.length() == 2) {
            digit1Box.setSelected(true);
            digit2Box.setSelected(true);
            digit3Box.setSelected(true);
            digit4Box.setSelected(false);
            digit3Input.requestFocus();
            showKeyboard(digit3Input);
        } else if (input.length() == 3) {
            digit1Box.setSelected(true);
            digit2Box.setSelected(true);
            digit3Box.setSelected(true);
            digit4Box.setSelected(true);
            digit4Input.requestFocus();
            showKeyboard(digit4Input);
        } else {
            digit4Input.requestFocus();
            showKeyboard(digit4Input);
        }
        updateSubmitState();
    }

    /**
     * The argument is the input after deletion, so its length is the 0-based index of the field
     * whose digit was removed. For example, "12" clears the third field. A length of four or more
     * clears nothing.
     */
    public final void clearDigit(String input) {
        int length = input.length();
        if (length != 0) {
            if (length != 1) {
                if (length != 2) {
                    if (length == 3) {
                        digit4Input.setText("");
                        return;
                    }
                    return;
                }
                digit3Input.setText("");
                return;
            }
            digit2Input.setText("");
            return;
        }
        digit1Input.setText("");
    }
}
