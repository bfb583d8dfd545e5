/*
 * A header that wraps a MineSubTab, an edit button, and a right-hand icon with text. Titles and
 * the initial selection are passed straight through to the inner tab bar. The edit button starts
 * hidden and appears once a click listener is supplied; setEditViewShow can hide or show it
 * afterwards.
 */
package com.kwai.theater.component.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.utility.ViewUtils;

public class MineSubTabHeader extends FrameLayout {
    private ViewGroup mEditView;
    private MineSubTab mMineSubTab;
    private ImageView mRightIcon;
    private TextView mRightTv;

    public MineSubTabHeader(@NonNull Context context) {
        super(context);
        init();
    }

    public MineSubTabHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MineSubTabHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.mine_sub_tab_header_layout, this);
        mMineSubTab = findViewById(R.id.mine_sub_tab);
        mEditView = findViewById(R.id.mine_sub_tab_edit);
        mRightIcon = findViewById(R.id.mine_sub_tab_right_icon);
        mRightTv = findViewById(R.id.mine_sub_tab_right_tv);
        // Stays hidden until setEditClickListener receives a non-null listener.
        mEditView.setVisibility(GONE);
    }

    public View getEditLayout() {
        return mEditView;
    }

    public void setData(String title1, String title2) {
        mMineSubTab.setData(title1, title2);
    }

    public void setEditClickListener(View.OnClickListener listener) {
        // A null listener changes nothing: the view keeps its current visibility and any earlier
        // listener.
        if (listener != null) {
            mEditView.setVisibility(VISIBLE);
            // Passes 10 dp, converted to pixels, to ViewUtils.expandViewTouchDelegate for the edit
            // view.
            ViewUtils.expandViewTouchDelegate(mEditView, ViewUtils.dip2px(getContext(), 10));
            mEditView.setOnClickListener(new DuplicatedClickListener(listener));
        }
    }

    public void setEditViewShow(boolean show) {
        // Only visibility changes. The click listener stays attached, so showing the view again
        // restores clicks.
        mEditView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setInitPosition(int position, MineSubTab.TabClickListener listener) {
        mMineSubTab.setInitPosition(position, listener);
    }

    /**
     * Both the icon and the text are replaced on every call; res must be a valid drawable resource
     * id.
     */
    public void setRightIcon(@DrawableRes int res, String text) {
        mRightIcon.setImageResource(res);
        mRightTv.setText(text);
    }
}
