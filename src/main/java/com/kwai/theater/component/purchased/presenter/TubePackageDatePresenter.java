/*
 * Keeps the date header in step with scrolling. On each scroll, a listener reads the first visible
 * item's buyDate and shows its first two underscore-separated parts as the header text. It hides
 * the header when nothing is visible, when the date is empty, or when the date has fewer than two
 * parts. onBind takes the adapter and RecyclerView from the caller context and registers the
 * listener, and onUnbind removes it, so onBind must run before onUnbind.
 */
package com.kwai.theater.component.purchased.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.purchased.mvp.TubePackageBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageDatePresenter extends TubePackageBasePresenter {

    private TextView mDate;
    private ImageView mDateArrow;
    private FrameLayout mDateLayout;

    private RecyclerAdapter<TransactionsInfo, ?> mRecyclerAdapter;
    private RecyclerView mRecyclerView;

    @CallSuper
    @Override
    public void onBind() {
        super.onBind();
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;

        mRecyclerView = mCallerContext.mRecyclerView;
        mRecyclerView.addOnScrollListener(mListener);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDate = findViewById(R.id.year_and_month);
        mDateArrow = findViewById(R.id.iv_select_date);
        mDateLayout = findViewById(R.id.date_container);
    }

    @CallSuper
    @Override
    public void onUnbind() {
        super.onUnbind();
        mRecyclerView.removeOnScrollListener(mListener);
    }

    private RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This cast requires the list to use a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }
            int pos = manager.findFirstVisibleItemPosition();
            // A position of -1 means no item is visible, for example when the list is empty.
            if (pos != -1) {
                TransactionsInfo pageItem = mRecyclerAdapter.getItem(pos);
                // A null item leaves the header unchanged.
                if (pageItem != null) {
                    String dataString = pageItem.buyDate;
                    if (TextUtils.isEmpty(dataString)) {
                        isNeedHideDate(true);
                    } else {
                        // A value such as Y_M_D displays as Y-M. A value with no underscore gives
                        // one part and hides the header.
                        String[] strings = dataString.split("_");
                        if (strings.length < 2) {
                            isNeedHideDate(true);
                        } else {
                            isNeedHideDate(false);
                            mDate.setText(strings[0] + "-" + strings[1]);
                        }
                    }
                }
            } else {
                // no visible item
                isNeedHideDate(true);
            }
        }
    };

    /**
     * True hides the container, label and arrow together, and false shows all three.
     */
    private void isNeedHideDate(boolean isNeedHide) {
        if (isNeedHide) {
            mDateLayout.setVisibility(View.GONE);
            mDate.setVisibility(View.GONE);
            mDateArrow.setVisibility(View.GONE);
        } else {
            mDateLayout.setVisibility(View.VISIBLE);
            mDate.setVisibility(View.VISIBLE);
            mDateArrow.setVisibility(View.VISIBLE);
        }
    }

}
