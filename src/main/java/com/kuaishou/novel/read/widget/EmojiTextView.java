/*
 * Sends the view's editable text through a KSTextDisplayHandler after every text change, with an
 * optional mode that limits how often this formatting runs. The mPreventDeadCycleInvalidate,
 * mHasFormat and mHasInvalidateSelf flags are shared between the text watcher and postInvalidate
 * to decide each pass. Exceptions from append, setText and long clicks are swallowed, and
 * measuring is retried with plainer text when it throws. A listener can be told about changes in
 * the pressed state.
 */
package com.kuaishou.novel.read.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kwai.library.widget.textview.SizeAdjustableTextView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class EmojiTextView extends SizeAdjustableTextView {
    private OnPressedListener mOnPressedListener;
    /**
     * Created in initialize as a NonEmojiTextDisplayHandler; the text watcher and the initial pass
     * call its format method.
     */
    public KSTextDisplayHandler mKSTextDisplayHandler;

    /**
     * When true, the watcher formats the first non-empty change and at most one later change, and
     * none once an invalidate has been recorded.
     */
    private boolean mPreventDeadCycleInvalidate;
    private boolean mHasInvalidateSelf;
    /**
     * mHasInvalidateSelf is set by postInvalidate or by the watcher's limited pass; mHasFormat
     * records the first non-empty pass.
     */
    private boolean mHasFormat;

    public EmojiTextView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, EmojiTextView.class, "3")) {
            return;
        }
        this.mPreventDeadCycleInvalidate = false;
        this.mHasInvalidateSelf = false;
        this.mHasFormat = false;
        initialize();
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, EmojiTextView.class, "2")) {
            return;
        }
        this.mPreventDeadCycleInvalidate = false;
        this.mHasInvalidateSelf = false;
        this.mHasFormat = false;
        initialize();
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.applyVoidObjectObjectInt(EmojiTextView.class, "1", this, context, attrs, defStyle)) {
            return;
        }
        this.mPreventDeadCycleInvalidate = false;
        this.mHasInvalidateSelf = false;
        this.mHasFormat = false;
        initialize();
    }

    /**
     * Installs the handler and the watcher, then formats any text already present, since text
     * given to the super constructor was set before the watcher existed.
     */
    private void initialize() {
        if (PatchProxy.applyVoid(this, EmojiTextView.class, "4")) {
            return;
        }
        this.mKSTextDisplayHandler = new NonEmojiTextDisplayHandler(this);
        addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                if (PatchProxy.applyVoidOneRefs(s, this, getClass(), "1")) {
                    return;
                }
                // Example with prevention on: setting "a" formats and sets mHasFormat, setting
                // "ab" formats and sets mHasInvalidateSelf, and setting "abc" does nothing. An
                // empty change before the first non-empty one falls to the last branch and can use
                // up that later pass.
                if (!EmojiTextView.this.mPreventDeadCycleInvalidate) {
                    EmojiTextView.this.mKSTextDisplayHandler.format(EmojiTextView.this.getEditableText());
                } else if (!EmojiTextView.this.mHasFormat && !TextUtils.isEmpty(EmojiTextView.this.getEditableText())) {
                    EmojiTextView.this.mHasFormat = true;
                    EmojiTextView.this.mKSTextDisplayHandler.format(EmojiTextView.this.getEditableText());
                } else if (!EmojiTextView.this.mHasInvalidateSelf) {
                    EmojiTextView.this.mKSTextDisplayHandler.format(EmojiTextView.this.getEditableText());
                    if (EmojiTextView.this.mPreventDeadCycleInvalidate) {
                        EmojiTextView.this.mHasInvalidateSelf = true;
                    }
                }
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        if (getText() != null && getText().length() > 0) {
            this.mKSTextDisplayHandler.format(getEditableText());
        }
    }

    @Override // android.widget.TextView
    public void append(CharSequence text, int start, int end) {
        if (PatchProxy.applyVoidObjectIntInt(EmojiTextView.class, "9", this, text, start, end)) {
            return;
        }
        // Any Throwable from the super call is dropped, and the caller gets no sign of it.
        try {
            super.append(text, start, end);
        } catch (Throwable ignored) {
        }
    }

    @Override // android.widget.TextView
    public CharSequence getText() {
        Object result = PatchProxy.apply(this, EmojiTextView.class, "7");
        if (result != PatchProxyResult.class) {
            return (CharSequence) result;
        }
        // Never returns null; an empty string replaces a null buffer, which lets onMeasure call
        // toString directly.
        CharSequence text = super.getText();
        return text == null ? "" : text;
    }

    @Override // android.widget.TextView, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(EmojiTextView.class, "6", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        // On an IndexOutOfBoundsException the text is reset to its plain string, dropping spans,
        // and measured again; if that also throws, the text is cleared and the third measure is
        // not guarded. Each setText here also runs the text watcher.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            setText(getText().toString());
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException retryException) {
                setText("");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override // android.view.View
    public boolean performLongClick() {
        Object result = PatchProxy.apply(this, EmojiTextView.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Failures during long-click handling are printed and reported as not handled.
        try {
            return super.performLongClick();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // android.view.View
    public void postInvalidate() {
        if (PatchProxy.applyVoid(this, EmojiTextView.class, "5")) {
            return;
        }
        // Recorded before invalidating so that, with prevention on, the watcher skips its
        // remaining later pass.
        this.mHasInvalidateSelf = true;
        super.postInvalidate();
    }

    @Override // android.view.View
    public void setPressed(boolean pressed) {
        if (PatchProxy.applyVoidBoolean(EmojiTextView.class, "10", this, pressed)) {
            return;
        }
        boolean oldPressed = isPressed();
        super.setPressed(pressed);
        // XOR of old and new state: the listener hears only real changes, not repeated calls with
        // the same value.
        if (oldPressed ^ pressed) {
            OnPressedListener onPressedListener = this.mOnPressedListener;
            if (onPressedListener != null) {
                onPressedListener.onPressed(this, pressed);
            }
        }
    }

    public void setPreventDeadCycleInvalidate(boolean preventDeadCycleInvalidate) {
        this.mPreventDeadCycleInvalidate = preventDeadCycleInvalidate;
    }

    @Override // android.widget.TextView
    public void setText(CharSequence text, TextView.BufferType type) {
        if (PatchProxy.applyVoidTwoRefs(text, type, this, EmojiTextView.class, "8")) {
            return;
        }
        // Throwables from the super setText are dropped, so a failed set raises no error to the
        // caller.
        try {
            super.setText(text, type);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Receives the view and its new pressed state from setPressed.
     */
    public interface OnPressedListener {
        void onPressed(EmojiTextView emojiTextView, boolean pressed);
    }
}
