/*
 * Hides the tag strip's background image once the last tag is fully in view and shows it
 * otherwise. One scroll listener is built per presenter. It is attached to the caller context's
 * RecyclerView on bind and detached on unbind, so each bound item keeps its own copy registered on
 * the same list.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TubeHomeTagFilterItemBasePresenter;

public class TubeTagFilterItemScrollerPresenter extends TubeHomeTagFilterItemBasePresenter {
    private ImageView mTagFilterBg;
    private RecyclerView.OnScrollListener mOnScrollListener;

    public TubeTagFilterItemScrollerPresenter() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemScrollerPresenter.class, "1")) {
            return;
        }
        this.mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.applyVoidObjectIntInt(this.getClass(), "1", this, recyclerView, dx, dy)) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Assumes the list uses a LinearLayoutManager; any other manager type would make
                // this cast throw.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    final int itemCount = layoutManager.getItemCount();
                    final int lastCompleteVisibleItemPosition =
                            layoutManager.findLastCompletelyVisibleItemPosition();
                    // The background lives in the fragment's view. It is looked up on the first
                    // scroll and cached; if it is not found, nothing happens and the lookup is
                    // tried again on the next scroll.
                    if (mTagFilterBg == null) {
                        mTagFilterBg =
                                (ImageView) mCallerContext.mRecFeedFragment.findViewById(R.id.tube_reco_tag_bg);
                    }
                    if (mTagFilterBg == null) {
                        return;
                    }
                    // 滑到最后一个标签时隐藏背景
                    mTagFilterBg.setVisibility(
                            lastCompleteVisibleItemPosition == (itemCount - 1) ? View.GONE : View.VISIBLE);
                }
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemScrollerPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mCallerContext.mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemScrollerPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mRecyclerView.removeOnScrollListener(mOnScrollListener);
    }
}
