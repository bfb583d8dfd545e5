/*
 * Binds one hot-search keyword row. onCreate finds the layout, keyword and tag views and sets a
 * root click that passes the item to the listener, ignoring fast repeat clicks. onBind takes the
 * SearchHotTagItem from the SearchHotTagViewItem model, fills the text and tag, and starts
 * visibility tracking, which onUnbind stops. Show reports go through reportShowed, whose flag on
 * the item lets each item be reported once.
 */
package com.kwai.theater.component.search.base.searchGuess.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.kwai.theater.component.search.base.searchGuess.item.SearchHotTagViewItem;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItemListener;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.widget.textView.KTextView;
import com.velbeno.utility.TextUtils;

// 搜索热词 item
public class SearchHotTagItemPresenter extends Presenter {

    /**
     * Runs when contentLayout reports it is visible; onItemClick only reports the show, not a
     * click.
     */
    public ViewVisibleListener visibleListener = view -> onItemClick(view);
    @NonNull
    public final SearchHotTagItemListener listener;
    public KSLinearLayout contentLayout;
    public TextView keywordView;
    public SearchHotTagItem item;
    public KTextView hotTagView;

    public SearchHotTagItemPresenter(@NonNull SearchHotTagItemListener listener) {
        this.listener = listener;
    }

    private void onItemClick(View view) {
        reportShowed();
    }

    /**
     * Needs item set by onBind. The showed flag is kept on the item, so binding the same item
     * again does not report it twice.
     */
    public final void reportShowed() {
        if (!item.isShowed()) {
            listener.onItemShow(item);
            item.setShowed(true);
        }
    }

    public void updateHotTagStyle() {
        // The tag shows only for a non-empty hotWord with hotType 1; every other case hides it, so
        // a reused view does not keep an earlier label.
        if (!TextUtils.isEmpty(item.hotWord) && (item.hotType == 1)) {
            hotTagView.setText(item.hotWord);
            int cornerRadius = ScreenUtils.dip2px(getContext(), 4.0f);
            // Eight radii, an x and y pair for each of the four corners, round all corners by 4dp.
            ShapeDrawable shapeDrawable = new ShapeDrawable(
                    new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null));
            shapeDrawable.getPaint().setColor(Color.parseColor("#FF4906"));
            hotTagView.setBackground(shapeDrawable);
            hotTagView.setVisibility(View.VISIBLE);
        } else {
            hotTagView.setVisibility(View.GONE);
        }
    }

    public void bindKeyword() {
        keywordView.setText(item.getKeyword());
    }

    @Override
    @CallSuper
    public void onBind() {
        final SearchHotTagViewItem viewItem = (SearchHotTagViewItem) getModel();
        item = viewItem.data;
        bindKeyword();
        updateHotTagStyle();
        // The listener is set before the visibility check, so a row already on screen reports at
        // once and a hidden one reports when it appears.
        contentLayout.setViewVisibleListener(visibleListener);
        if (contentLayout.isViewVisible()) {
            reportShowed();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        contentLayout = (KSLinearLayout) findViewById(SearchIds.hot_tag_layout);
        keywordView = (TextView) findViewById(SearchIds.hot_tag_keyword);
        hotTagView = (KTextView) findViewById(SearchIds.hot_tag_label);
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                listener.onItemClick(item);
            }
        });
    }

    @Override
    @CallSuper
    public void onUnbind() {
        // Stops visibility callbacks for this view, which may next be bound to another item.
        contentLayout.setViewVisibleListener(null);
    }
}
