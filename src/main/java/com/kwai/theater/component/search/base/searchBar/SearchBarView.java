/*
 * Builds a search bar from an inflated layout: an edit field, a text switcher that shows one fixed
 * hint or rotating hints, and back, cancel and confirm buttons. User actions reach one primary
 * SearchActionListener, which gets confirm, back, cancel, field clicks and text changes, while the
 * registered listener list gets only text changes. A confirm uses the typed text or, when the
 * field is empty, the hint currently shown. Detaching from the window removes the focus listener
 * and text watcher and stops the hint animation; attaching installs them again and restarts it.
 */
package com.kwai.theater.component.search.base.searchBar;

import com.kwai.theater.component.search.ViewIds;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.functions.Consumer;
import com.kwai.theater.widget.switcher.TextSwitcherAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Extra listeners; notifyListener passes them text changes only, in registration order.
     */
    private List<SearchActionListener> mSearchActionListenerList;
    /**
     * Receives every action; each call site checks it for null, so without it those actions are
     * dropped.
     */
    private SearchActionListener mSearchActionListener;
    private EditText mSearchArea;
    private TextSwitcher mSearchTip;
    /**
     * Null until setHintText runs; attach and detach start and stop it only when it is present.
     */
    private TextSwitcherAnimation mSwitcherAnimation;
    private ImageView mCancelButton;
    private ImageView mBackButton;
    private TextView mConfirmButton;
    /**
     * The watcher currently installed; handleSearchAreaListener replaces it with a new instance
     * each time it runs.
     */
    private TextWatcher mTextWatcher;

    public SearchBarView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The list is built before initView so that the text watcher can iterate it as soon as the
        // text changes.
        if (!PatchProxy.isSupport(SearchBarView.class) || !PatchProxy.applyVoidFourRefs(context, attrs, defStyleAttr, defStyleRes, this, SearchBarView.class, "1")) {
            this.mSearchActionListenerList = new ArrayList();
            this.initView(context);
        }
    }

    /**
     * Hides the keyboard first, then falls back to the hint the switcher currently shows when the
     * field is empty, and marks the search as hint-based. Example: with an empty field and the
     * hint "drama", tapping confirm calls onConfirm("drama", "INPUT_BAR", true). Nothing is sent
     * when both the field and the hint are empty, or when no primary listener is set.
     */
    private void doSearch(boolean isFromKeyboard) {
        if (!PatchProxy.applyVoidBoolean(SearchBarView.class, "18", this, isFromKeyboard)) {
            this.hideSoftKeyboard();
            Editable originText = this.mSearchArea.getText();
            boolean isFromHint = false;
            CharSequence text = originText != null ? originText.toString() : "";
            if (TextUtils.isEmpty(text)) {
                // The cast relies on the factory in initView producing TextViews.
                text = ((TextView) this.mSearchTip.getCurrentView()).getText();
                isFromHint = true;
            }

            if (!TextUtils.isEmpty(text) && this.mSearchActionListener != null) {
                this.mSearchActionListener.onConfirm(text.toString(), isFromKeyboard ? "KEYBOARD" : "INPUT_BAR", isFromHint);
            }

        }
    }

    /**
     * Each call installs a new focus listener and a new watcher; the caller must remove the
     * previous watcher first, or every text change would be handled twice.
     */
    private void handleSearchAreaListener() {
        if (!PatchProxy.applyVoid(this, SearchBarView.class, "10")) {
            this.mSearchArea.setOnFocusChangeListener(new OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!PatchProxy.applyVoidObjectBoolean(this.getClass(), "1", this, v, hasFocus)) {
                        SearchBarView.this.updateSearchTipMargin();
                        // The editor action listener exists only while the field has focus, so an
                        // IME action on an unfocused field does nothing here.
                        if (hasFocus) {
                            SearchBarView.this.mSearchArea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                                    Object result = PatchProxy.applyObjectIntObject(this.getClass(), "1", this, textView, actionId, event);
                                    if (result != PatchProxyResult.class) {
                                        return ((Boolean) result).booleanValue();
                                    } else {
                                        // Action id 3 is EditorInfo.IME_ACTION_SEARCH, and other
                                        // actions are ignored; returning false lets the editor
                                        // apply its default handling as well.
                                        if (SearchBarView.this.mSearchActionListener != null && SearchBarView.this.mSearchArea.hasFocus() && actionId == 3) {
                                            SearchBarView.this.doSearch(true);
                                        }

                                        return false;
                                    }
                                }
                            });
                        } else {
                            SearchBarView.this.mSearchArea.setOnEditorActionListener((TextView.OnEditorActionListener) null);
                        }

                    }
                }
            });
            this.mTextWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!PatchProxy.isSupport(this.getClass()) || !PatchProxy.applyVoidFourRefs(s, start, before, count, this, this.getClass(), "1")) {
                        // Any change shows the cancel button, and afterTextChanged hides it again
                        // when the text ends up empty, so the button is visible exactly when the
                        // field has text.
                        SearchBarView.this.mCancelButton.setVisibility(View.VISIBLE);
                    }
                }

                public void afterTextChanged(Editable editable) {
                    if (!PatchProxy.applyVoidOneRefs(editable, this, this.getClass(), "2")) {
                        SearchBarView.this.updateSearchTipMargin();
                        if (TextUtils.isEmpty(SearchBarView.this.mSearchArea.getText())) {
                            SearchBarView.this.mCancelButton.setVisibility(View.GONE);
                        }

                        // The primary listener is told first, then each registered listener gets
                        // the same text.
                        if (SearchBarView.this.mSearchActionListener != null) {
                            SearchBarView.this.mSearchActionListener.onTextChange(SearchBarView.this.mSearchArea.getText().toString());
                        }

                        SearchBarView.this.notifyListener(new Consumer<SearchActionListener>() {
                            public void accept(SearchActionListener v) {
                                if (!PatchProxy.applyVoidOneRefs(v, this, this.getClass(), "1")) {
                                    v.onTextChange(SearchBarView.this.mSearchArea.getText().toString());
                                }
                            }
                        });
                    }
                }
            };
            this.mSearchArea.addTextChangedListener(this.mTextWatcher);
        }
    }

    private void initView(Context context) {
        if (!PatchProxy.applyVoidOneRefs(context, this, SearchBarView.class, "7")) {
            LayoutInflater.from(context).inflate(R.layout.search_bar_layout, this, true);
            this.mSearchArea = (EditText) this.findViewById(ViewIds.search_edit_text_view);
            this.mSearchTip = (TextSwitcher) this.findViewById(ViewIds.search_text_switcher);
            // The switcher calls this factory to create its child views; unit 1 is
            // TypedValue.COMPLEX_UNIT_DIP, so hints are 15dp, on one line, ellipsized at the end.
            this.mSearchTip.setFactory(() -> {
                TextView view = new TextView(this.getContext());
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setTextSize(1, 15.0F);
                view.setSingleLine(true);


                return view;
            });
            this.mCancelButton = (ImageView) this.findViewById(ViewIds.search_close_btn);
            this.mBackButton = (ImageView) this.findViewById(ViewIds.search_back_button);
            this.mConfirmButton = (TextView) this.findViewById(ViewIds.search_bar_confirm_button);
            // This view is bound as well, but a click on the bar itself matches no branch in
            // onClick.
            ViewUtils.bindOnClickListener(this, new View[]{this.mSearchArea, this.mBackButton, this.mConfirmButton, this.mCancelButton, this});
            this.handleSearchAreaListener();
        }
    }

    private void notifyListener(Consumer<SearchActionListener> c) {
        if (!PatchProxy.applyVoidOneRefs(c, this, SearchBarView.class, "12")) {
            // Iterates the live list, so a listener must not register or unregister during a
            // notification, or the ArrayList iterator throws ConcurrentModificationException.
            Iterator iterator = this.mSearchActionListenerList.iterator();

            while (iterator.hasNext()) {
                c.accept((SearchActionListener) iterator.next());
            }

        }
    }

    private void updateSearchTipMargin() {
        if (!PatchProxy.applyVoid(this, SearchBarView.class, "9")) {
            // The margin is 4dp when the field is focused and empty, and 3dp otherwise; it is
            // recomputed on each focus change and after each text change.
            int marginDp = 3;
            boolean isEmptyShow = this.mSearchArea.isFocused() && TextUtils.isEmpty(this.mSearchArea.getText());
            if (isEmptyShow) {
                marginDp = 4;
            }

            ((MarginLayoutParams) this.mSearchTip.getLayoutParams()).leftMargin = ViewUtils.dip2px(this.getContext(), marginDp);
            this.mSearchTip.requestLayout();
        }
    }

    public void hideSoftKeyboard() {
        if (!PatchProxy.applyVoid(this, SearchBarView.class, "11")) {
            try {
                InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; any Throwable is reported through
                // ServiceProvider instead of being thrown on.
                imm.hideSoftInputFromWindow(this.getWindowToken(), 2);
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        if (!PatchProxy.applyVoid(this, SearchBarView.class, "13")) {
            super.onAttachedToWindow();
            // The focus listener and the watcher that a detach took off are set again.
            if (this.mTextWatcher != null) {
                this.mSearchArea.removeTextChangedListener(this.mTextWatcher);
                this.handleSearchAreaListener();
            }
            // Restarts the hint rotation that onDetachedFromWindow stopped.
            if (this.mSwitcherAnimation != null) {
                this.mSwitcherAnimation.start();
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.applyVoidOneRefs(v, this, SearchBarView.class, "17")) {
            if (v == this.mBackButton) {
                if (this.mSearchActionListener != null) {
                    this.mSearchActionListener.onBackPress();
                }
            } else if (v == this.mCancelButton) {
                if (this.mSearchActionListener != null) {
                    this.mSearchActionListener.onCancel();
                }

                // Clearing the text fires the watcher, which hides the cancel button and sends an
                // empty onTextChange after onCancel.
                this.mSearchArea.setText("");
            } else if (v == this.mConfirmButton) {
                this.doSearch(false);
            } else if (v == this.mSearchArea && this.mSearchActionListener != null) {
                this.mSearchActionListener.onSearchViewClick();
            }

        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.applyVoid(this, SearchBarView.class, "14")) {
            super.onDetachedFromWindow();
            // Pairs with onAttachedToWindow, which installs fresh instances of both on the next
            // attach.
            this.mSearchArea.setOnFocusChangeListener((OnFocusChangeListener) null);
            this.mSearchArea.removeTextChangedListener(this.mTextWatcher);
            if (this.mSwitcherAnimation != null) {
                this.mSwitcherAnimation.stop();
            }

        }
    }

    public void registerSearchActionListener(SearchActionListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, SearchBarView.class, "15")) {
            this.mSearchActionListenerList.add(listener);
        }
    }

    public void requestFoucus() {
        if (!PatchProxy.applyVoid(this, SearchBarView.class, "3")) {
            this.mSearchArea.requestFocus();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void setEditTouchListener(OnTouchListener onTouchListener) {
        if (!PatchProxy.applyVoidOneRefs(onTouchListener, this, SearchBarView.class, "6")) {
            this.mSearchArea.setOnTouchListener(onTouchListener);
        }
    }

    public void setEditedEnable(boolean enable) {
        if (!PatchProxy.applyVoidBoolean(SearchBarView.class, "5", this, enable)) {
            if (this.mSearchArea != null) {
                this.mSearchArea.setEnabled(enable);
            }

        }
    }

    public void setHintText(List<String> hintTexts, long delayTime) {
        if (!PatchProxy.applyVoidObjectLong(SearchBarView.class, "8", this, hintTexts, delayTime)) {
            this.mSwitcherAnimation = new TextSwitcherAnimation(this.mSearchTip, hintTexts);
            // A single hint is shown as fixed text and the animation is not created; any other
            // count, including zero, sets the delay and creates the animation.
            if (hintTexts.size() == 1) {
                this.mSearchTip.setText(hintTexts.get(0));
            } else {
                this.mSwitcherAnimation.setDelayTime(delayTime);
                this.mSwitcherAnimation.create();
            }

        }
    }

    public void setSearchActionListener(SearchActionListener searchActionListener) {
        // A later call replaces the earlier primary listener rather than adding a second one.
        this.mSearchActionListener = searchActionListener;
    }

    public void setText(String text) {
        if (!PatchProxy.applyVoidOneRefs(text, this, SearchBarView.class, "2")) {
            // While attached, the watcher also toggles the cancel button and notifies listeners;
            // the explicit visibility below also covers the case where no watcher is installed,
            // such as while the view is detached.
            this.mSearchArea.setText(text);
            if (TextUtils.isEmpty(text)) {
                this.mCancelButton.setVisibility(View.GONE);
            } else {
                this.mCancelButton.setVisibility(View.VISIBLE);
            }

        }
    }

    public void showSoftInput() {
        if (!PatchProxy.applyVoid(this, SearchBarView.class, "4")) {
            try {
                InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT; the request targets the edit field,
                // and failures are reported rather than thrown.
                imm.showSoftInput(this.mSearchArea, 1);
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }

        }
    }

    public void unRegisterSearchActionListener(SearchActionListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, SearchBarView.class, "16")) {
            // Removes the first matching entry; a listener that was never registered leaves the
            // list unchanged.
            this.mSearchActionListenerList.remove(listener);
        }
    }
}
