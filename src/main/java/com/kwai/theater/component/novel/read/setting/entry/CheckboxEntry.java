package com.kwai.theater.component.novel.read.setting.entry;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.functions.ClickCallback;
import com.smile.gifmaker.mvps.presenter.PresenterV2;

/**
 * A row with a title, an optional subtitle and a check box: a tap turns the row's selected state
 * over and hands the entry and the row to the callback, which stores the new state and commits it
 * through {@link #update()}.
 */
public class CheckboxEntry extends Entry {
    private final String mTitle;
    private final CharSequence mSubtitle;
    private final int mBackgroundRes;
    private final ClickCallback<CheckboxEntry, View> mCallback;
    private boolean mSelected;

    public CheckboxEntry(String title, CharSequence subtitle, int type, boolean selected,
            @DrawableRes int backgroundRes, ClickCallback<CheckboxEntry, View> callback) {
        mTitle = title;
        mSubtitle = subtitle;
        mSelected = selected;
        mBackgroundRes = backgroundRes;
        mCallback = callback;
    }

    public boolean isSelected() {
        return mSelected;
    }

    /**
     * The changes to the row; they show once committed.
     */
    public Updater update() {
        return new Updater();
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_setting_checkbox_entry;
    }

    @Override
    public PresenterV2 createPresenter() {
        return new PresenterV2() {
            @Override
            public void onBind() {
                super.onBind();
                TextView title = findViewById(R.id.novel_setting_entry_title);
                TextView subtitle = findViewById(R.id.novel_setting_entry_subtitle);
                title.setText(mTitle);
                subtitle.setText(mSubtitle);
                subtitle.setVisibility(TextUtils.isEmpty(mSubtitle) ? View.GONE : View.VISIBLE);
                if (mBackgroundRes != 0) {
                    getRootView().setBackgroundResource(mBackgroundRes);
                }
                showSelected();
                getRootView().setOnClickListener(v -> {
                    v.setSelected(!v.isSelected());
                    if (mCallback != null) {
                        mCallback.accept(CheckboxEntry.this, v);
                    }
                });
            }
        };
    }

    private void showSelected() {
        if (mView != null) {
            mView.setSelected(mSelected);
            mView.findViewById(R.id.novel_setting_entry_checkbox).setSelected(mSelected);
        }
    }

    public class Updater {
        private boolean mNewSelected = mSelected;

        public Updater setSelected(boolean selected) {
            mNewSelected = selected;
            return this;
        }

        public void commit() {
            mSelected = mNewSelected;
            showSelected();
        }
    }
}
