package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.R;
import com.kwai.theater.framework.core.widget.KSFrameLayout;

/**
 * The footer that the list pages add below their items: a spinner with its tip while the next page
 * loads ({@link #showLoading()}), and after a load the tip that tells whether more follows
 * ({@link #showLoadMoreTip(boolean)}).
 */
public class KSPageLoadMoreView extends KSFrameLayout {
    private View mContainer;
    private ProgressBar mLoading;
    private TextView mTip;

    public KSPageLoadMoreView(@NonNull Context context) {
        super(context);
        initView();
    }

    public KSPageLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KSPageLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ksad_page_load_more, this);
        mContainer = findViewById(R.id.ksad_load_more_container);
        mLoading = findViewById(R.id.ksad_load_more_loading);
        mTip = findViewById(R.id.ksad_load_more_tip);
    }

    /**
     * The next page is loading: the footer shows with the spinner and the loading tip.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        mLoading.setVisibility(VISIBLE);
        mTip.setVisibility(VISIBLE);
        mTip.setText(R.string.page_load_more_loading);
    }

    /**
     * The load is over: the spinner goes, the tip stays as it was set.
     */
    public void hideLoadMoreLoading() {
        mLoading.setVisibility(GONE);
    }

    /**
     * After a load: the footer shows the tip that more follows, or that the list has ended.
     */
    public void showLoadMoreTip(boolean hasMore) {
        setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        mTip.setVisibility(VISIBLE);
        mTip.setText(hasMore ? R.string.page_load_more_has_more : R.string.page_load_more_no_more);
    }

    /**
     * Moves the footer's content by a top margin in pixels (negative pulls it up under the last item).
     */
    public void updateMarginTop(int marginTop) {
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = marginTop;
            mContainer.setLayoutParams(params);
        }
    }
}
