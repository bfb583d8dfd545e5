/*
 * Routes the three action-card clicks to the caller context's performAdClick, passing the stored
 * Android context and a fixed set of numeric arguments that differs for each click area.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.content.Context;

import com.kwai.theater.component.reward.reward.RewardCallerContext;

public class ActionCardClickAdapter implements ActionCardClickListener {
    private RewardCallerContext mCallerContext;
    private Context mContext;

    @Override
    public void onIconClick() {
        // icon 区域点击
        mCallerContext.performAdClick(1, mContext, 13, 2);
    }

    @Override
    public void onActionClick() {
        mCallerContext.performAdClick(1, mContext, 1, 1);
    }

    @Override
    public void onEmptyAreaClick() {
        mCallerContext.performAdClick(1, mContext, 117, 2);
    }

    /**
     * Both fields are set only here, and each click callback dereferences the caller context, so a
     * null one throws NullPointerException on click.
     */
    public ActionCardClickAdapter(Context context, RewardCallerContext callerContext) {
        this.mCallerContext = callerContext;
        this.mContext = context;
    }
}
