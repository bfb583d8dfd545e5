/*
 * A two-tab selector in which each tab is a text label paired with a Lottie animation. setData
 * fills in the titles and click handlers and hides any tab whose title is empty. setInitPosition
 * stores the listener and selects a tab without notifying it. A later click selects the tapped
 * tab, plays its animation and reports the index, which is kept in mCurPosition.
 */
package com.kwai.theater.component.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.widget.textView.KTextView;

public class MineSubTab extends LinearLayout {
    private KTextView mTab1Tv;
    private LottieAnimationView mTab1Anim;
    private KTextView mTab2Tv;
    private LottieAnimationView mTab2Anim;

    /**
     * Index of the selected tab, normally 0 or 1; written by setInitPosition and updateTabAnim.
     */
    private int mCurPosition;

    private TabClickListener mTabClickListener;

    public interface TabClickListener{
        void onTabClick(int position);
    }

    public MineSubTab(Context context) {
        super(context);
        init();
    }

    public MineSubTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MineSubTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.mine_sub_tab_layout, this);
        mTab1Anim = findViewById(R.id.tab_1_anim);
        mTab1Tv = findViewById(R.id.tab_1_tv);
        mTab2Anim = findViewById(R.id.tab_2_anim);
        mTab2Tv = findViewById(R.id.tab_2_tv);
    }

    /**
     * Only positions 0 and 1 select a tab. Any other value deselects both labels and leaves both
     * animations' visibility unchanged. For a valid position, the chosen tab's animation is shown
     * and replayed and the other is hidden.
     */
    private void updateTabAnim(int position){
        this.mCurPosition = position;

        mTab1Tv.setSelected(position == 0);
        mTab2Tv.setSelected(position == 1);
        mTab1Tv.setUseFakeBold(position == 0);
        mTab2Tv.setUseFakeBold(position == 1);
        if (position == 0) {
            mTab1Anim.setVisibility(View.VISIBLE);
            mTab2Anim.setVisibility(View.GONE);
            mTab1Anim.playAnimation();
        } else if (position == 1) {
            mTab2Anim.setVisibility(View.VISIBLE);
            mTab1Anim.setVisibility(View.GONE);
            mTab2Anim.playAnimation();
        }
    }

    public void setData(String title1, String title2) {
        if (StringUtil.isNotEmpty(title1)) {
            mTab1Tv.setText(title1);
            // The label and the animation share one listener, so tapping either selects tab 0.
            // updateTabAnim sets mCurPosition first, so the listener receives 0. Tapping the tab
            // that is already selected still replays its animation and calls the listener.
            DuplicatedClickListener duplicatedClickListener = new DuplicatedClickListener(v -> {
                updateTabAnim(0);
                if (mTabClickListener != null) {
                    mTabClickListener.onTabClick(mCurPosition);
                }
            });
            mTab1Tv.setOnClickListener(duplicatedClickListener);
            mTab1Anim.setOnClickListener(duplicatedClickListener);
            mTab1Tv.setVisibility(View.VISIBLE);
            // Both animations become visible here whatever the selection, so setInitPosition must
            // run after setData to hide the unselected one again.
            mTab1Anim.setVisibility(View.VISIBLE);
        } else {
            mTab1Tv.setVisibility(View.GONE);
            mTab1Anim.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(title2)) {
            mTab2Tv.setText(title2);
            // Mirrors tab 0, reporting index 1.
            DuplicatedClickListener duplicatedClickListener = new DuplicatedClickListener(v -> {
                updateTabAnim(1);
                if (mTabClickListener != null) {
                    mTabClickListener.onTabClick(mCurPosition);
                }
            });
            mTab2Tv.setOnClickListener(duplicatedClickListener);
            mTab2Anim.setOnClickListener(duplicatedClickListener);
            mTab2Tv.setVisibility(View.VISIBLE);
            mTab2Anim.setVisibility(View.VISIBLE);
        } else {
            mTab2Tv.setVisibility(View.GONE);
            mTab2Anim.setVisibility(View.GONE);
        }
    }

    public void setInitPosition(int position, TabClickListener listener) {
        this.mTabClickListener = listener;
        this.mCurPosition = position;
        // The listener is stored, but updateTabAnim never calls it, so setting the initial
        // position does not fire onTabClick.
        updateTabAnim(position);
    }
}
