/*
 * Drives two vertical image columns behind the login screen that scroll continuously in opposite
 * directions. onBind finds the mask and both RecyclerViews and gives each a layout manager and an
 * image adapter. It then starts a Handler loop in which each step nudges both lists a few pixels
 * and reposts itself. Once the left list shows its last image fully, both lists jump back to the
 * first item. onUnbind removes the pending step, so the loop runs only between bind and unbind.
 */
package com.kwai.theater.component.login.presenter;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.recyclerBackground.RecyclerBackgroundHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class RecyclerBackgroundPresenter extends Presenter {
    private static final String TAG = "RecyclerBackgroundPresenter";
    private LinearLayoutManager mLayoutManagerLeft;
    private LinearLayoutManager mLayoutManagerRight;
    private ArrayList<Integer> mImageResourcesLeft;
    private ArrayList<Integer> mImageResourcesRight;
    private RecyclerBackgroundHelper mAdapterLeft;
    private RecyclerBackgroundHelper mAdapterRight;

    /**
     * Created in the constructor with the no-argument Handler, so it posts to the constructing
     * thread's looper; every scroll step runs on it, and it is the one onUnbind clears.
     */
    private Handler mHandler;
    private Runnable mScrollRunnable;

    private int mScrollDuration;  // 每张图片滚动消耗时长
    private int mScrollAmount;  // 每张图片滚动距离

    private RecyclerView mRecyclerViewLeft;
    private RecyclerView mRecyclerViewRight;

    private Context mContext;

    public RecyclerBackgroundPresenter() {
        mImageResourcesLeft = new ArrayList<>(Arrays.asList(
                R.drawable.login_cyclerbg_1_0,
                R.drawable.login_cyclerbg_1_1,
                R.drawable.login_cyclerbg_1_2,
                R.drawable.login_cyclerbg_1_3,
                R.drawable.login_cyclerbg_1_4
        ));
        mImageResourcesRight = new ArrayList<>(Arrays.asList(
                R.drawable.login_cyclerbg_2_0,
                R.drawable.login_cyclerbg_2_1,
                R.drawable.login_cyclerbg_2_2,
                R.drawable.login_cyclerbg_2_3,
                R.drawable.login_cyclerbg_2_4
        ));
        // postDelayed takes milliseconds, so each step is reposted about 5 ms after the previous
        // one; a larger value slows the drift.
        mScrollDuration = 5;
        mHandler = new Handler();
    }

    private void startAutoScroll() {
        mScrollRunnable = new Runnable() {
            // Positions are read when the runnable is created and again after each step. A
            // position can be -1 if no item is fully visible yet.
            int currentPositionLeft = mLayoutManagerLeft.findFirstCompletelyVisibleItemPosition();
            int currentPositionRight = mLayoutManagerRight.findFirstCompletelyVisibleItemPosition();

            @Override
            public void run() {
                // Only the left position decides when to wrap, once its last image is fully visible.
                if (currentPositionLeft < mAdapterLeft.getItemCount() - 1) {
                    // Both lists advance toward later items: the reversed left list needs a
                    // negative dy, which moves its content down while the right column's content
                    // moves up.
                    mRecyclerViewLeft.scrollBy(0, -mScrollAmount);
                    mRecyclerViewRight.scrollBy(0, mScrollAmount);
                    // 移动到下一张图片
                    currentPositionLeft = mLayoutManagerLeft.findLastCompletelyVisibleItemPosition();
                    currentPositionRight = mLayoutManagerRight.findLastCompletelyVisibleItemPosition();
                } else {
                    // 已经是最后一张图片，快速滚动到第一张图片
                    mRecyclerViewLeft.smoothScrollToPosition(0);
                    mRecyclerViewRight.smoothScrollToPosition(0);

                    currentPositionLeft = 0;
                    currentPositionRight = 0;
                }

                // 重新设置下一次滚动
                mHandler.postDelayed(this, mScrollDuration);
            }
        };

        // 开始滚动
        mHandler.post(mScrollRunnable);
        Logger.d(TAG, "Start auto scroll");
    }

    @Override
    public void onBind() {
        super.onBind();

        mContext = getContext();
        // 6dp converted to pixels for this screen's density, e.g. 18 px at density 3.0; it needs
        // the Context, so it is computed here rather than in the constructor.
        mScrollAmount = ViewUtils.dip2px(mContext, 6);

        FrameLayout mFragmentMask = findViewById(R.id.fragment_mask);
        mRecyclerViewLeft = findViewById(R.id.recyclerview_left);
        mRecyclerViewRight = findViewById(R.id.recyclerview_right);

        // LayoutManager
        mLayoutManagerLeft = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        mLayoutManagerRight = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewLeft.setLayoutManager(mLayoutManagerLeft);
        mRecyclerViewRight.setLayoutManager(mLayoutManagerRight);

        // Adapter
        mAdapterLeft = new RecyclerBackgroundHelper(mContext, mImageResourcesLeft);
        mAdapterRight = new RecyclerBackgroundHelper(mContext, mImageResourcesRight);
        mRecyclerViewLeft.setAdapter(mAdapterLeft);
        mRecyclerViewRight.setAdapter(mAdapterRight);
        // 拦截点击，避免穿透到背景
        mFragmentMask.setOnClickListener(v -> {
        });
        // Called last because the runnable's field initializers read both layout managers and the
        // loop reads the adapters, so they must already be attached.
        startAutoScroll();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Stop auto scroll
        mHandler.removeCallbacks(mScrollRunnable);
        Logger.d(TAG, "Stop auto scroll");
    }

}
