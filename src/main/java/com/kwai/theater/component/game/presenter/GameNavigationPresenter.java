/*
 * Lets the user move to the next or previous item of the slide view pager from two buttons on a
 * game detail page, showing a toast at either end, and logs a click event with game details for
 * each press. The buttons are looked up in onCreate. onBind captures the caller context's detail
 * data and attaches the listeners. onUnbind removes the listeners so they do not outlive the bound
 * item. Each click reports the detail data captured at the most recent bind.
 */
package com.kwai.theater.component.game.presenter;

import android.view.ViewGroup;

import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.game.R;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.jetbrains.annotations.Nullable;

/**
 * 游戏导航按钮展示
 */
public final class GameNavigationPresenter extends DetailBasePresenter {
    private static final String TAG = "GameNavigationPresenter";

    @Nullable
    private ViewGroup mBtnNext;

    @Nullable
    private ViewGroup mBtnPrev;

    /**
     * Snapshot of the caller context's detail data taken in onBind, and read later by logClick.
     * While it is null, clicks still navigate but log nothing.
     */
    @Nullable
    private DetailInfo mDetailInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        mBtnNext = findViewById(R.id.game_btn_next);
        mBtnPrev = findViewById(R.id.game_btn_prev);
    }

    @Override
    public void onBind() {
        super.onBind();
        mDetailInfo = mCallerContext.mAdTemplate;
        // Runs on every bind, so each bind installs fresh listeners on the buttons.
        setupClickListeners();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Clear click listeners on unbind
        if (mBtnNext != null) {
            mBtnNext.setOnClickListener(null);
        }
        if (mBtnPrev != null) {
            mBtnPrev.setOnClickListener(null);
        }
    }

    /**
     * 设置按钮点击事件
     */
    private void setupClickListeners() {
        DuplicatedClickListener nextListener = new DuplicatedClickListener(v -> {
            // 播放下一个,已经是最后一个时提示
            SlidePlayViewPager viewPager = mCallerContext.mViewPager;
            // At the last item the pager does not move and a toast shows instead.
            if (viewPager.hasNext()) {
                viewPager.playNext(true);
                Logger.d(TAG, "next clicked");
            } else {
                AppToastUtil.showToast("当前已是最后1个");
            }
            // Logged whether or not the pager moved, so end-of-list presses are reported too.
            logClick("down");
        });
        if (mBtnNext != null) {
            mBtnNext.setOnClickListener(nextListener);
        }

        DuplicatedClickListener prevListener = new DuplicatedClickListener(v -> {
            // 回到上一个,已经是第一个时提示
            SlidePlayViewPager viewPager = mCallerContext.mViewPager;
            // The previous index comes from the pager's real position. For example, position 3
            // gives 2, which is smooth-scrolled to with setCurrentItem(2, true), while position 0
            // gives -1 and only shows the toast.
            int prevPos = viewPager.getRealPosition() - 1;
            if (prevPos >= 0) {
                viewPager.setCurrentItem(prevPos, true);
                Logger.d(TAG, "prev clicked, position=" + prevPos);
            } else {
                AppToastUtil.showToast("当前已是第1个内容");
            }
            // Logged as "up" even when already at the first item.
            logClick("up");
        });
        if (mBtnPrev != null) {
            mBtnPrev.setOnClickListener(prevListener);
        }
    }

    /**
     * 按钮点击埋点
     */
    private void logClick(String switchDirection) {
        // Reads the field once into a local so the null check and every later read use the same
        // reference.
        DetailInfo mAdInfo = mDetailInfo;
        if (mAdInfo != null) {
            // The element name is fixed for both buttons; only the switch direction tells them
            // apart. The game id is turned into text with String.valueOf.
            ConanLogReporter.logClickEvent(
                    ClickMetaData.obtain()
                            .setPageName(SlideLogHelper.getPageName(mAdInfo))
                            .setElementName("LEISURE_INTERACTION_BANNER")
                            .setElementParams(ConanLogExpParam.obtain()
                                    .setGameId(String.valueOf(DetailInfoHelper.getGameId(mAdInfo)))
                                    .setGameName(DetailInfoHelper.getGameName(mAdInfo))
                                    .setSwitchDirection(switchDirection)
                                    .setPopularityLabel(DetailInfoHelper.getPopularityLabel(mAdInfo))
                                    .build())
            );
        }
    }
}
