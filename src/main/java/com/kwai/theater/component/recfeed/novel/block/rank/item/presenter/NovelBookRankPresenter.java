/*
 * Draws a rank badge on each item from its 1-based position. The top three ranks get their own
 * backgrounds with no number; every later rank gets a common background with its number as text.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.NovelRankListItemBasePresenter;

public class NovelBookRankPresenter extends NovelRankListItemBasePresenter {
    /**
     * Badge background view, found once in onCreate and reused on every bind.
     */
    private ImageView mSerialBg;
    private TextView mSerialTextView;


    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelBookRankPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // Views are looked up in onCreate, so onBind must run after it.
        mSerialBg = (ImageView) findViewById(R.id.book_item_num_bg);
        mSerialTextView = (TextView) findViewById(R.id.book_item_num);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelBookRankPresenter.class, "2")) {
            return;
        }
        super.onBind();

        Activity activity = getActivity();
        // Without an activity, the badge keeps whatever the last bind drew.
        if (activity == null) {
            return;
        }
        // Adapter positions start at 0, so position 0 is rank 1 and position 9 is rank 10.
        int serial = mCallerContext.mCurrentPosition + 1;
        // Hidden first because a recycled view may still show an earlier number; only the default
        // branch shows it again.
        mSerialTextView.setVisibility(View.GONE);
        switch (serial) {
            case 1:
                mSerialBg.setBackgroundResource(R.drawable.hot_board_serial_top1_bg);
                break;
            case 2:
                mSerialBg.setBackgroundResource(R.drawable.hot_board_serial_top2_bg);
                break;
            case 3:
                mSerialBg.setBackgroundResource(R.drawable.hot_board_serial_top3_bg);
                break;
            default:
                mSerialBg.setBackgroundResource(R.drawable.hot_board_serial_common_bg);
                mSerialTextView.setVisibility(View.VISIBLE);
                // Position 4 gives rank 5 and the text "5 " with a trailing space.
                mSerialTextView.setText(serial + " ");
                break;
        }

    }
}
