/*
 * Shows the game's title and popularity label on a detail page. The two text views are found once
 * in onCreate and filled from the caller context's detail data on every bind, so binding another
 * item refreshes both. A view absent from the layout is skipped.
 */
package com.kwai.theater.component.game.presenter;

import android.widget.TextView;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;

import org.jetbrains.annotations.Nullable;

/**
 * 游戏标题、热度展示
 */
public final class GameTitlePresenter extends DetailBasePresenter {

    private static final String TAG = "GameTitlePresenter";

    @Nullable
    private TextView mTitleView;

    @Nullable
    private TextView mPlayCountView;

    @Override
    public void onCreate() {
        super.onCreate();
        mTitleView = findViewById(com.kwai.theater.component.game.R.id.game_title);
        mPlayCountView = findViewById(com.kwai.theater.component.game.R.id.game_play_count);
    }

    @Override
    public void onBind() {
        super.onBind();
        bindData();
    }

    /**
     * 从数据模型绑定标题和热度
     */
    private void bindData() {
        // Taken straight from the caller context on each bind rather than kept in a field, since
        // nothing after binding needs it.
        DetailInfo adInfo = mCallerContext.mAdTemplate;
        if (mTitleView != null) {
            mTitleView.setText(DetailInfoHelper.getContextTitle(adInfo));
        }
        if (mPlayCountView != null) {
            // Uses the same popularity label that GameNavigationPresenter reports in its click
            // log.
            mPlayCountView.setText(DetailInfoHelper.getPopularityLabel(adInfo));
        }
    }
}
