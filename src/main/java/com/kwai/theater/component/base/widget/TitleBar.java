/*
 * Wraps a title bar found inside a given root view. It fills in the title text and forwards
 * back-button and more-button clicks to an optional listener. The constructor looks up the bar and
 * its children once. When the root or the bar is missing, the title and visibility setters do
 * nothing because they check rootView or the child views for null, and clicks that arrive with no
 * listener set are dropped.
 */
package com.kwai.theater.component.base.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ResIds;

public class TitleBar implements View.OnClickListener {
    @Nullable
    public TitleBarListener listener;
    public ViewGroup rootView;
    @Nullable
    public TextView titleView;
    @Nullable
    public ImageView backButton;
    @Nullable
    public ImageView moreButton;

    public TitleBar(ViewGroup root) {
        if (root == null) {
            return;
        }
        // rootView stays null when root is null or holds no title bar, and initViews is then
        // skipped.
        rootView = root.findViewById(ResIds.TITLE_BAR);
        if (rootView == null) {
            return;
        }
        initViews();
    }

    public void setTitle(TitleInfo titleInfo) {
        if (rootView == null) {
            return;
        }
        if (titleInfo == null) {
            return;
        }
        // titleView may be absent from the bar layout, so a missing title view just leaves the
        // text unset.
        if (titleView != null) {
            titleView.setText(titleInfo.getTitle());
        }
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * The back and more buttons must exist in the bar layout, because both get a click listener
     * without a null check, unlike titleView.
     */
    public final void initViews() {
        titleView = rootView.findViewById(ResIds.TITLE_TEXT);
        moreButton = rootView.findViewById(ResIds.MORE_BUTTON);
        backButton = rootView.findViewById(ResIds.BACK_BUTTON);
        // This instance listens for both buttons, and onClick tells them apart by comparing the
        // clicked view.
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @MainThread
    public void setBackButtonVisible(boolean visible) {
        if (backButton != null) {
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(@Nullable TitleBarListener listener) {
        this.listener = listener;
    }

    @MainThread
    public void setRootVisible(boolean isVisible) {
        if (rootView != null) {
            rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Views other than the two buttons are ignored.
        if (v.equals(backButton)) {
            listener.onBackClick(v);
        } else if (v.equals(moreButton)) {
            listener.onMoreClick(v);
        }
    }

    public interface TitleBarListener {
        void onBackClick(View v);

        void onMoreClick(View v);
    }
}
