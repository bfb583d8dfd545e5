/*
 * Draws the rank badge of a ranked book card from its list position. The first three places each
 * get their own badge drawable, and every later place gets a shared badge with the rank number
 * written over it. Each drawable has a new-style and a classic variant, chosen by
 * ThemeUtils.isNewStyle().
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.RankItemBasePresenter;
import com.kwai.theater.component.rec.feed.FeedDrawables;
import com.kwai.theater.component.rec.feed.FeedResIds;

public class RankItemBadgePresenter extends RankItemBasePresenter {
    public ImageView rankBadgeView;
    public TextView rankTextView;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        if (getActivity() == null) {
            return;
        }
        // The number is hidden first on every bind because the view may have shown a number for an
        // earlier item; only the default branch shows it again.
        rankTextView.setVisibility(View.GONE);
        // Position is zero-based, so position 0 becomes rank 1 and gets the first-place badge.
        int rank = callerContext.position + 1;
        switch (rank) {
            case 1:
                rankBadgeView.setBackgroundResource(ThemeUtils.isNewStyle() ? FeedDrawables.rank_badge_first_new
                        : FeedDrawables.rank_badge_first);
                return;
            case 2:
                rankBadgeView.setBackgroundResource(ThemeUtils.isNewStyle() ? FeedDrawables.rank_badge_second_new
                        : FeedDrawables.rank_badge_second);
                return;
            case 3:
                rankBadgeView.setBackgroundResource(ThemeUtils.isNewStyle() ? FeedDrawables.rank_badge_third_new
                        : FeedDrawables.rank_badge_third);
                return;
            default:
                // Ranks after the top three show their number as text
                rankBadgeView.setBackgroundResource(ThemeUtils.isNewStyle() ? FeedDrawables.rank_badge_other_new
                        : FeedDrawables.rank_badge_other);
                rankTextView.setVisibility(View.VISIBLE);
                // For example, position 4 shows "5 ".
                rankTextView.setText(rank + " ");
                return;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rankBadgeView = (ImageView) findViewById(FeedResIds.rank_badge);
        rankTextView = (TextView) findViewById(FeedResIds.rank_text);
        // In the new style the rank number is drawn slanted by a negative text skew, set once when
        // the views are looked up.
        if (ThemeUtils.isNewStyle()) {
            rankTextView.getPaint().setTextSkewX(-0.2f);
        }
    }
}
