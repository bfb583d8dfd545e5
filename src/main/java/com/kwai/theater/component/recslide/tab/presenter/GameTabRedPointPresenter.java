/*
 * Shows a small red dot at the top right of the game tab in the tab strip, gated by a config
 * switch, a stored cap on total shows and a stored click date in the "th_sp_common" key-value
 * store. On bind it checks those gates, finds the dot view and the game tab view, registers a tab
 * change listener, and posts a runnable that places the dot once the tab has been laid out.
 * Placing the dot counts one show per day; switching to the game tab while the dot is visible
 * stores today as the click date and hides it. mShownInThisSession ties the pieces together, and
 * onUnbind cancels the runnable and clears all per-bind state.
 */
package com.kwai.theater.component.recslide.tab.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.recslide.tab.mvp.RecHotBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.DateUtils;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 游戏Tab 右上角小红点
 * <p>
 * 展示规则：
 * 1. 配置开启时，在游戏Tab右上角展示小红点
 * 2. 用户点击游戏Tab -> 小红点消失，记录当天已点击，当天不再展示
 * 3. 解绑时隐藏小红点，下次绑定时重新判断是否展示
 * 4. 累计展示次数达到上限后 -> 不再展示（当日已展示过则不检查）
 * 5. 配置关闭时不展示
 */
public final class GameTabRedPointPresenter extends RecHotBasePresenter {
    private static final String TAG = "GameTabRedPointPresenter";
    /**
     * Fallback character count for the width estimate when the tab view is not a TextView or its
     * text is null.
     */
    private static final int GAME_TAB_TEXT_LENGTH = 2;
    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable
    private View mRedPoint;
    @Nullable
    private View mGameTabView;
    /**
     * Set only after the runnable has placed the dot; it stops tryShowRedPoint from posting twice
     * and lets the listener treat a switch to the game tab as a click only while the dot is
     * visible.
     */
    private boolean mShownInThisSession;

    @NotNull
    private RecTabChangeNotifier.Listener mTabChangeListener = new RecTabChangeNotifier.Listener() {
        @Override
        public void onRecTabChange(int position, @NotNull String tabName) {
            if (PatchProxy.applyVoidIntObject(getClass(), "1", this, position, tabName)) {
                return;
            }
            // A switch to the game tab before the runnable has shown the dot, or after it was
            // hidden, records no click.
            if (Intrinsics.areEqual("REC_SLIDE_GAME", tabName) && mShownInThisSession) {
                Logger.d(TAG, "onRecTabChange: 用户点击游戏Tab，红点消失");
                recordClick();
                hideRedPoint();
            }
        }

        @Override
        public void onRecTabScrolled(int position, float offset) {
        }
    };

    public GameTabRedPointPresenter() {
        if (PatchProxy.applyVoid(this, GameTabRedPointPresenter.class, "1")) {
            return;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, GameTabRedPointPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Checked before any lookup or registration, so a blocked dot leaves mRedPoint null and
        // registers no listener.
        if (!canShowRedPoint()) {
            Logger.d(TAG, "onBind: 本日已展示/展示次数达到上限，跳过");
            return;
        }
        mRedPoint = findViewById(R.id.game_tab_red_point);
        if (mRedPoint == null) {
            Logger.w(TAG, "onBind: 红点 View 未找到，跳过");
            return;
        }
        // May leave mGameTabView null, in which case tryShowRedPoint posts nothing but the
        // listener is still registered.
        findGameTabView();
        RecTabChangeNotifier.getInstance().register(mTabChangeListener);
        tryShowRedPoint();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, GameTabRedPointPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Cancels a layout runnable that is still queued, so it cannot show the dot once this bind
        // has ended.
        RecTabChangeNotifier.getInstance().unregister(mTabChangeListener);
        if (mGameTabView != null) {
            mGameTabView.removeCallbacks(mLayoutRunnable);
        }
        if (mRedPoint != null) {
            mRedPoint.setVisibility(View.GONE);
        }
        mShownInThisSession = false;
        mRedPoint = null;
        mGameTabView = null;
    }

    /**
     * 查找游戏Tab在 tabStrip 中的 View
     * <p>
     * 通过 tabNameMap 找到 "REC_SLIDE_GAME" 对应的位置，
     * 再通过 tabStrip 的根布局的 getChildAt(pageId) 获取 tab 布局 View
     */
    private void findGameTabView() {
        if (PatchProxy.applyVoid(this, GameTabRedPointPresenter.class, "4")) {
            return;
        }
        // Cleared first so every early return leaves null rather than a view found during an
        // earlier bind.
        mGameTabView = null;
        HorizontalScrollView tabStrip = mCallerContext.tabStrip;
        if (tabStrip == null) {
            return;
        }
        Map<String, Integer> tabNameMap = mCallerContext.tabNameMap;
        if (tabNameMap == null) {
            return;
        }
        Integer pageId = tabNameMap.get("REC_SLIDE_GAME");
        if (pageId == null) {
            return;
        }
        // The strip's first child is taken as the row holding one view per tab; if the map gives
        // the game tab position 2 and the row has 4 children, the third child is used, while
        // position 4 returns with nothing found.
        View firstChild = tabStrip.getChildAt(0);
        if (!(firstChild instanceof ViewGroup)) {
            return;
        }
        ViewGroup rootLayout = (ViewGroup) firstChild;
        int id = pageId;
        if (id >= rootLayout.getChildCount()) {
            return;
        }
        mGameTabView = rootLayout.getChildAt(pageId);
    }

    /**
     * 尝试展示小红点，使用 post 延迟执行，等待游戏Tab位置确定
     */
    private void tryShowRedPoint() {
        if (PatchProxy.applyVoid(this, GameTabRedPointPresenter.class, "5")) {
            return;
        }
        if (mShownInThisSession) {
            return;
        }
        if (mGameTabView == null) {
            return;
        }
        // post defers placement to a later turn of the view's message queue, when layout has had a
        // chance to give the tab its size.
        mGameTabView.post(mLayoutRunnable);
    }

    private final Runnable mLayoutRunnable = new Runnable() {
        @Override
        public final void run() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            try {
                View redPoint = mRedPoint;
                if (redPoint == null) {
                    return;
                }
                View gameTabView = mGameTabView;
                if (gameTabView == null) {
                    return;
                }
                HorizontalScrollView tabStrip = mCallerContext.tabStrip;
                if (tabStrip == null) {
                    return;
                }
                // A zero width means layout has not happened yet; the runnable then returns and
                // the dot stays hidden.
                if (gameTabView.getWidth() <= 0) {
                    return;
                }
                if (tabStrip.getWidth() <= 0) {
                    return;
                }
                Context context = redPoint.getContext();
                if (context == null) {
                    return;
                }
                int redPointWidth = ViewUtils.dip2px(context, 8f);
                float offsetX = ViewUtils.dip2px(context, 3f);
                float offsetY = ViewUtils.dip2px(context, 2.5f);

                TextView textView = null;
                if (gameTabView instanceof TextView) {
                    textView = (TextView) gameTabView;
                }
                // Text width is estimated at 17dp per character instead of being measured, so two
                // characters give 34dp.
                float charWidth = ViewUtils.dip2px(context, 17f);
                float textWidth = GAME_TAB_TEXT_LENGTH * charWidth;
                if (textView != null) {
                    CharSequence text = textView.getText();
                    if (text != null) {
                        textWidth = text.length() * charWidth;
                    }
                }
                // getLeft and getTop are relative to the tab row, so the centre is in row
                // coordinates; tabStrip.getX() and getY() are added below.
                float textCenterX = gameTabView.getLeft() + (gameTabView.getWidth() / 2f);
                float textCenterY = gameTabView.getTop() + (gameTabView.getHeight() / 2f);

                // Treats the glyph height as one character width, so the top of the text sits half
                // of 17dp above the centre.
                float textTopY = textCenterY - (charWidth / 2f);


                // Places the dot's right edge 3dp beyond the estimated text edge. At 1px per dp,
                // with the strip at x 0 and a tab at left 200 and width 60 holding two characters:
                // 0 + 230 + 17 - 8 + 3 = 242. For y, with the strip at 0 and a tab at top 0 and
                // height 40: 20 - 8.5 = 11.5, minus 2.5 gives 9.
                redPoint.setTranslationX(tabStrip.getX() + textCenterX + (textWidth / 2f) - redPointWidth + offsetX);
                redPoint.setTranslationY(tabStrip.getY() + textTopY - offsetY);
                redPoint.setVisibility(View.VISIBLE);
                // recordShown runs on every placement but adds to the total only on the first show
                // of the day.
                recordShown();
                mShownInThisSession = true;
                Logger.d(TAG, "showRedPoint: 红点已展示 x=" + redPoint.getTranslationX() + " y=" + redPoint.getTranslationY());
            } catch (Throwable e) {
                // Any exception is reported and swallowed, so the dot may stay hidden or be only
                // partly placed.
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    };

    private void hideRedPoint() {
        if (PatchProxy.applyVoid(this, GameTabRedPointPresenter.class, "6")) {
            return;
        }
        if (mGameTabView != null) {
            mGameTabView.removeCallbacks(mLayoutRunnable);
        }
        if (mRedPoint != null) {
            mRedPoint.setVisibility(View.GONE);
        }
        // Cleared so that further switches to the game tab during this bind do not record another
        // click.
        mShownInThisSession = false;
    }

    /**
     * 判断是否满足展示条件
     * 条件：1. 开关已开启 且 2. 累计展示次数未达上限 且 3. 当日未点击过
     */
    private boolean canShowRedPoint() {
        // A result other than the PatchProxyResult.class sentinel comes from the proxy and is
        // returned in place of the body.
        Object result = PatchProxy.apply(this, GameTabRedPointPresenter.class, "8");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        //开关未开启，直接返回
        if (! ConfigManagerSingle.Companion.getInstance().getShowGameRedPoint()) {
            return false;
        }

        // Runs before the click check, so a switched-on config with the cap reached blocks the dot
        // even on a day with no click.
        if (isTotalCountReachMax()) {
            return false;
        }

        //当日已点击则不展示
        return !Intrinsics.areEqual(KvUtils.getString("th_sp_common", "sp_key_game_tab_red_point_record_date", ""), DateUtils.getCurrentYearMonthDay());
    }

    /**
     * 判断累计展示次数是否已达上限
     * 如果当天已展示过，不检查最大展示次数
     *
     * @return true 表示已达上限不应展示，false 表示未达上限可以展示
     */
    private boolean isTotalCountReachMax() {
        Object result = PatchProxy.apply(this, GameTabRedPointPresenter.class, "7");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        // Once a show has been counted today, the dot may appear again today even if that show
        // reached the cap. Example with a cap of 3: the count goes from 2 to 3 today and a later
        // bind still passes, but the next day 3 >= 3 blocks it.
        boolean shownToday = Intrinsics.areEqual(KvUtils.getString("th_sp_common", "sp_key_game_tab_red_point_last_show_date", ""), DateUtils.getCurrentYearMonthDay());
        //当日已展示过，不检查最大展示次数
        if (shownToday) {
            return false;
        }
        int totalShowCount = KvUtils.getInt("th_sp_common", "sp_key_game_tab_red_point_total_show_count", 0);
        int maxShowCount = ConfigManagerSingle.Companion.getInstance().getGameRedPointMaxShowCount();
        // A cap of 0 blocks every day on which no show has been counted, since the count starts at
        // 0 and 0 >= 0.
        return totalShowCount >= maxShowCount;
    }

    /**
     * 记录当天的点击行为，后续当天不再展示小红点
     */
    private void recordClick() {
        if (PatchProxy.applyVoid(this, GameTabRedPointPresenter.class, "9")) {
            return;
        }

        // Uses its own date key, separate from the last show date, so clicks and shows are tracked
        // independently.
        KvUtils.putString("th_sp_common", "sp_key_game_tab_red_point_record_date", DateUtils.getCurrentYearMonthDay());
    }

    /**
     * 记录展示行为：递增累计展示次数，记录当天是否已展示过（每天只计数一次）
     */
    private void recordShown() {
        if (PatchProxy.applyVoid(this, GameTabRedPointPresenter.class, "10")) {
            return;
        }

        boolean shownToday = Intrinsics.areEqual(KvUtils.getString("th_sp_common", "sp_key_game_tab_red_point_last_show_date", ""), DateUtils.getCurrentYearMonthDay());
        // Only the first show each day adds to the total, so the count measures days on which the
        // dot was shown.
        if (shownToday) {
            return;
        }
        // Reads the stored count, defaulting to 0, then writes it back plus one before stamping
        // today as the last show date.
        int showCount = KvUtils.getInt("th_sp_common", "sp_key_game_tab_red_point_total_show_count", 0) + 1;
        KvUtils.putInt("th_sp_common", "sp_key_game_tab_red_point_total_show_count", showCount);
        KvUtils.putString("th_sp_common", "sp_key_game_tab_red_point_last_show_date", DateUtils.getCurrentYearMonthDay());
        Logger.d(TAG, "recordShown: totalShowCount=" + showCount);
    }
}
