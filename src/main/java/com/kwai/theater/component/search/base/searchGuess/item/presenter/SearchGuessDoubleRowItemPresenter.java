/*
 * Binds one guess row by reading the SearchHotTagItem from the caller context, filling the keyword
 * text and the optional hot tag, and logging an impression. The impression is logged right away if
 * the container is already visible, or later through the visible listener. The item's showed flag
 * keeps the same item from being logged twice. Taps on the root view go to the item listener
 * unless ViewUtils reports a fast click. The listener is detached on unbind so visibility changes
 * after unbinding log nothing.
 */
package com.kwai.theater.component.search.base.searchGuess.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchGuess.item.SearchGuessItemCallerContext;
import com.kwai.theater.component.search.base.searchGuess.item.model.IGuessItemListener;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.KTextView;
import com.velbeno.utility.TextUtils;

public class SearchGuessDoubleRowItemPresenter extends Presenter {
  @NonNull
  private IGuessItemListener mItemListener;
  public TextView mItemTextView;
  private KSLinearLayout mContainer;
  private KTextView mTagTextView;
  public SearchHotTagItem mGuessData;
  /**
   * Created once per presenter, so the same listener instance is attached on each bind and cleared
   * on unbind.
   */
  private ViewVisibleListener mVisibleListener = view -> logItemShow();

  public SearchGuessDoubleRowItemPresenter(@NonNull IGuessItemListener itemListener) {
    this.mItemListener = itemListener;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mContainer = (KSLinearLayout) findViewById(R.id.guess_search_item_layout);
    mItemTextView = (TextView) findViewById(R.id.guess_title_text);
    mTagTextView = (KTextView) findViewById(R.id.hot_tag_text);
    getRootView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
          return;
        }
        mItemListener.onItemClick(mGuessData);
      }
    });
  }

  @CallSuper
  @Override
  public void onBind() {
    // This must run before showKeyWord, showHotTag and logItemShow, because all three read
    // mGuessData.
    mGuessData = ((SearchGuessItemCallerContext) getCallerContext()).mModel;
    showKeyWord();
    showHotTag();
    mContainer.setViewVisibleListener(mVisibleListener);
    if (mContainer.checkViewVisible()) {
      logItemShow();
    }
  }

  @CallSuper
  @Override
  public void onUnbind() {
    mContainer.setViewVisibleListener(null);
  }

  private void logItemShow() {
    if (!mGuessData.isShowed()) {
      mItemListener.logItemShow(mGuessData);
      mGuessData.setShowed(true);
    }
  }

  public void showHotTag() {
    // The tag shows only when hotType is 1 and hotWord is non-empty; for example, hotType 2 with
    // text still leaves the tag GONE.
    if (TextUtils.isEmpty(mGuessData.hotWord) || mGuessData.hotType != 1) {
      mTagTextView.setVisibility(View.GONE);
    } else {
      mTagTextView.setText(mGuessData.hotWord);
      // A 4dp radius goes on every corner; RoundRectShape takes eight values, an x and a y radius
      // for each corner.
      int radiusPx = ViewUtils.dip2px(getContext(), 4.0f);
      float radius = radiusPx;
      ShapeDrawable shape = new ShapeDrawable(
          new RoundRectShape(new float[]{radius, radius, radius, radius,
              radius, radius, radius, radius}, null, null));
      shape.getPaint().setColor(Color.parseColor("#FF4906"));
      mTagTextView.setBackground(shape);
      mTagTextView.setVisibility(View.VISIBLE);
    }
  }

  public void showKeyWord() {
    mItemTextView.setText(mGuessData.getKeyword());
  }
}
