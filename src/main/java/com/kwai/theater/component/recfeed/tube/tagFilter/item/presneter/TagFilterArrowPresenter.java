/*
 * Shows or hides the tag filter's scroll arrow depending on whether the last tag is fully visible.
 * Each bound item registers its listener on the holder's RecyclerView in onBind and removes that
 * same instance in onUnbind. While the item is bound, the arrow is updated on every scroll of the
 * list.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TagFilterItem;

public class TagFilterArrowPresenter extends TagFilterItem {
    public ImageView arrow;

    public final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager linearLayoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        int itemsCount = linearLayoutManager.getItemCount();
                        int lastVisibleItemPosition =
                                linearLayoutManager.findLastCompletelyVisibleItemPosition();

                        // The arrow lives in the fragment's view rather than in the item, so it is
                        // looked up lazily on the first scroll and then cached in the field.
                        if (arrow == null) {
                            arrow =
                                    (ImageView) holder.fragment
                                            .findViewById(FeedResIds.tagFilterArrow);
                        }
                        if (arrow == null) {
                            return;
                        }
                        // Hide the arrow once the last tag is fully visible
                        if (lastVisibleItemPosition == (itemsCount - 1)) {
                            arrow.setVisibility(View.GONE);
                        } else {
                            arrow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };

    @Override
    public void onBind() {
        super.onBind();
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        holder.recyclerView.removeOnScrollListener(scrollListener);
    }
}
