/*
 * Binds one hot-tag row: it shows the keyword, shows or hides a rounded badge, sends taps to the
 * listener and reports the row's first appearance. onCreate looks up the views and sets the click
 * handler. onBind then reads the item from the caller context, fills the views and attaches a
 * visibility listener, which onUnbind detaches. Show reporting goes through reportShow, which uses
 * a flag stored on the item, so each item is reported at most once however often it is bound or
 * becomes visible.
 */
package com.kwai.theater.component.search.base.searchGuess.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchGuess.item.SearchHotTagRecycleItem;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagListener;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.textView.KTextView;
import com.velbeno.utility.TextUtils;

public class SearchHotTagPresenter extends Presenter {
  @NonNull public final SearchHotTagListener listener;
  public SearchHotTagItem hotTag;
  public KSLinearLayout contentLayout;
  public TextView keywordView;
  public KTextView hotTagView;

  public SearchHotTagPresenter(@NonNull SearchHotTagListener listener) {
    this.listener = listener;
  }

  // Called when the content layout becomes visible.
  private void onContainerClick(View view) {
    // Repeated visibility callbacks are harmless because reportShow checks the item's shown flag.
    reportShow();
  }

  @Override
  @CallSuper
  public void onBind() {
    // The caller context is the SearchHotTagRecycleItem created by SearchHotTagAdapter.createItem,
    // and its data field holds the row's item.
    this.hotTag = ((SearchHotTagRecycleItem) getCallerContext()).data;
    updateKeyword();
    updateTagStyle();
    this.contentLayout.setViewVisibleListener(this.visibleListener);
    // Reports at once when the layout is already visible at bind time. The shown flag stops a
    // later visibility callback from reporting the same item again.
    if (this.contentLayout.isViewVisible()) {
      reportShow();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.contentLayout = (KSLinearLayout) findViewById(SearchIds.CONTENT_LAYOUT);
    this.keywordView = (TextView) findViewById(SearchIds.KEYWORD_VIEW);
    this.hotTagView = (KTextView) findViewById(SearchIds.HOT_TAG_VIEW);
    getRootView()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Taps that ViewUtils2 treats as a fast double click are dropped, so the listener
                // gets one click for them.
                if (ViewUtils2.isFastDoubleClick()) {
                  return;
                }
                SearchHotTagPresenter.getListener(SearchHotTagPresenter.this)
                    .onHotTagClick(SearchHotTagPresenter.this.hotTag);
              }
            });
  }

  @Override
  @CallSuper
  public void onUnbind() {
    // Detaching means visibility changes after unbind no longer reach reportShow for this row.
    this.contentLayout.setViewVisibleListener(null);
  }

  public final void reportShow() {
    // The flag lives on the item rather than the presenter, so a recycled view bound to an item
    // that was already shown does not report it again.
    if (!this.hotTag.isShowed()) {
      this.listener.onHotTagShow(this.hotTag);
      this.hotTag.setShowed(true);
    }
  }

  public void updateTagStyle() {
    int dp2px;
    // The badge appears only when hotWord is non-empty and hotType equals 1. In every other case
    // it is set to 8 (GONE), so it takes no space.
    if (!TextUtils.isEmpty(this.hotTag.hotWord) && this.hotTag.hotType == 1) {
      this.hotTagView.setText(this.hotTag.hotWord);
      dp2px = ViewUtils2.dp2px(getContext(), 4.0f);
      Shape roundRectShape =
          new RoundRectShape(
              new float[] {dp2px, dp2px, dp2px, dp2px, dp2px, dp2px, dp2px, dp2px}, null, null);
      ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
      // The fill colour is chosen from the theme each time the row is bound.
      shapeDrawable.getPaint().setColor(Color.parseColor(ThemeUtils.isDarkTheme() ? "#FF3A30" : "#FF4906"));
      this.hotTagView.setBackground(shapeDrawable);
      this.hotTagView.setVisibility(0);
      return;
    }
    this.hotTagView.setVisibility(8);
  }

  public void updateKeyword() {
    this.keywordView.setText(this.hotTag.getKeyword());
  }

  /**
   * onBind registers this listener and onUnbind clears it.
   */
  public ViewVisibleListener visibleListener = view -> onContainerClick(view);

  /**
   * Static accessor that the anonymous click handler uses to reach the listener.
   */
  public static SearchHotTagListener getListener(SearchHotTagPresenter presenter) {
    return presenter.listener;
  }
}
