package androidx.recyclerview.widget;

import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.kuaishou.live.comments.view.LiveCommentScrollSpeedStrategy;

/**
 * The layout manager of a live comment list: a smooth scroll to a comment runs at the speed its
 * scroll strategy picks from its scroll config (pixels a second), and, while asked, the list lays
 * out one screen more on each side so that new comments are ready before they scroll in.
 */
public class LiveCommentLinearLayoutManager extends LinearLayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private LiveCommentScrollConfig mScrollConfig;
    private LiveCommentScrollSpeedStrategy mScrollStrategy = LiveCommentScrollSpeedStrategy.NormalSpeed.INSTANCE;
    private boolean mApplyExtraLayoutSpace;

    public LiveCommentLinearLayoutManager(@NonNull RecyclerView recyclerView) {
        super(recyclerView.getContext());
    }

    public void setLiveCommentScrollConfig(LiveCommentScrollConfig config) {
        mScrollConfig = config;
    }

    public void setApplyExtraLayoutSpace(boolean apply) {
        mApplyExtraLayoutSpace = apply;
    }

    public LiveCommentScrollSpeedStrategy getCommentScrollSpeedStrategy() {
        return mScrollStrategy;
    }

    public void setScrollStrategy(@NonNull LiveCommentScrollSpeedStrategy strategy) {
        mScrollStrategy = strategy;
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        if (mApplyExtraLayoutSpace) {
            extraLayoutSpace[0] = getHeight();
            extraLayoutSpace[1] = getHeight();
            return;
        }
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (mScrollConfig == null || !mScrollConfig.mEnableCustomSpeed) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        final int speedPx = mScrollStrategy instanceof LiveCommentScrollSpeedStrategy.SlowSpeed
                ? mScrollConfig.mSlowSpeedPx : mScrollConfig.mFastSpeedPx;
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 1000f / Math.max(1, speedPx);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * Whether the list scrolls at its own speeds, and those speeds (pixels a second) for the normal
     * and the slow strategy.
     */
    public static class LiveCommentScrollConfig {
        public final boolean mEnableCustomSpeed;
        public final int mFastSpeedPx;
        public final int mSlowSpeedPx;

        public LiveCommentScrollConfig(boolean enableCustomSpeed, int fastSpeedPx, int slowSpeedPx) {
            mEnableCustomSpeed = enableCustomSpeed;
            mFastSpeedPx = fastSpeedPx;
            mSlowSpeedPx = slowSpeedPx;
        }
    }
}
