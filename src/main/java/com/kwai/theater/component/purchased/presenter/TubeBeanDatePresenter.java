package com.kwai.theater.component.purchased.presenter;

import com.kwai.robust.PatchProxy;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.purchased.mvp.TubeBeanBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

/**
 * Keeps the floating date header in step with the first visible row while the list scrolls.
 */
public class TubeBeanDatePresenter extends TubeBeanBasePresenter {

    private FrameLayout mDateLayout;
    private TextView mDate;
    private ImageView mDateArrow;
    private RecyclerAdapter<TubeBeanInfo, ?> mRecyclerAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeBeanDatePresenter.class, "3")) {
            return;
        }
        super.onBind();
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerView = mCallerContext.mRecyclerView;

        // The listener is added on each bind and removed in onUnbind; both calls need to stay
        // paired, or listeners will pile up on the RecyclerView.
        mRecyclerView.addOnScrollListener(mListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubeBeanDatePresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mDateLayout = (FrameLayout) findViewById(R.id.date_container);
        mDate = (TextView) findViewById(R.id.year_and_month);
        mDateArrow = (ImageView) findViewById(R.id.iv_select_date);
    }

    private RecyclerView.OnScrollListener mListener;

    public TubeBeanDatePresenter() {
        if (PatchProxy.applyVoid(this, TubeBeanDatePresenter.class, "1")) {
            return;
        }
        // The listener is built in the constructor, so the same instance is both added and
        // removed.
        mListener = new RecyclerView.OnScrollListener() {
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.applyVoidObjectIntInt(getClass(), "1", this, recyclerView, dx, dy)) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // The cast assumes a LinearLayoutManager; any other layout manager throws
                // ClassCastException here.
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    if (firstVisiblePosition != -1) {
                        TubeBeanInfo info = mRecyclerAdapter.getItem(firstVisiblePosition);
                        // A null item leaves the header as it was.
                        if (info != null) {
                            String curTime = info.buyDate;

                            if (TextUtils.isEmpty(curTime)) {
                                isNeedHideDate(true);
                            } else {
                                // buyDate is expected in the form "year_month_...", and only the
                                // first two parts are shown; for example "2023_05_12" displays as
                                // "2023-05".
                                String[] s = curTime.split("_");

                                // If the value has no underscore, the header is hidden instead of
                                // showing only part of the date.
                                if (s.length < 2) {
                                    isNeedHideDate(true);
                                } else {
                                    isNeedHideDate(false);
                                    mDate.setText(s[0] + "-" + s[1]);
                                }
                            }
                        }
                    } else {
                        // -1 means no row is visible, for example when the list is empty, so the
                        // header is hidden.
                        isNeedHideDate(true);
                    }
                }
            }
        };
    }

    private void isNeedHideDate(boolean isHide) {
        if (PatchProxy.applyVoidBoolean(TubeBeanDatePresenter.class, "5", this, isHide)) {
            return;
        }
        // The container and both children are toggled together so the header never shows partly.
        if (isHide) {
            mDateLayout.setVisibility(View.GONE);
            mDate.setVisibility(View.GONE);
            mDateArrow.setVisibility(View.GONE);
        } else {
            mDateLayout.setVisibility(View.VISIBLE);
            mDate.setVisibility(View.VISIBLE);
            mDateArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeBeanDatePresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mRecyclerView.removeOnScrollListener(mListener);
    }
}
