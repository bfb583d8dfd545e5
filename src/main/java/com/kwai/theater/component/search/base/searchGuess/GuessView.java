/*
 * Shows hot search tag items as a two-column grid under a title, with a "change" button beside
 * them. Callers set it up through chained setters, and setGussStyle must run before
 * updateContentView: it installs the GuessAdapter and GridLayoutManager, and applyConfig updates
 * nothing while the adapter is not a RecyclerAdapter. Item clicks and item-show events come back
 * from the adapter through IGuessItemListener and are passed on to the optional
 * IGuessViewListener. A change-button tap calls onChangeClick on that listener and may spin the
 * button's icon. updateGuessLine caps how many items are shown.
 */
package com.kwai.theater.component.search.base.searchGuess;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchGuess.item.model.IGuessItemListener;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchGuess.model.IGuessView;
import com.kwai.theater.component.search.base.searchGuess.model.IGuessViewListener;
import com.kwai.theater.component.search.base.searchGuess.model.ModuleStyle;
import com.kwai.theater.component.search.base.searchGuess.widget.GuessAdapter;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.List;

public class GuessView extends FrameLayout implements IGuessView, IGuessItemListener {


  /**
   * Allowed values for mRefreshLocation; setRefreshLocation hides the change button for any value
   * other than LOCATION_TOP.
   */
  @IntDef({ALL_GONE, LOCATION_TOP})
  public @interface RefreshLocation {
  }

  public static final int ALL_GONE = 0; //都不显示
  public static final int LOCATION_TOP = 1; //顶部展示

  /**
   * Columns per row; multiplied by mMaxGuessLine it gives the item cap used in applyConfig.
   */
  public static final int SPAN_COUNT = 2;
  private RecyclerView mRecyclerView;
  private TextView mTitleView;

  @Nullable
  private IGuessViewListener mClickListener;

  private LinearLayout mChangeLineViewRight;
  private ImageView mChangeImageRight;

  /**
   * When true, each accepted change-button tap rotates the change icon.
   */
  private boolean mEnableChangeAnimation;

  private boolean mIsMultipleGuess;

  /**
   * Rows to show; zero (the default) or a negative value means no cap, because applyConfig only
   * trims when the product with the span count is positive.
   */
  private int mMaxGuessLine = 0;
  private boolean mIsResultGuess = false;
  @RefreshLocation
  private int mRefreshLocation = LOCATION_TOP;

  /**
   * Created lazily on the first animated tap and reused after that, so it stays bound to the view
   * passed on that first call.
   */
  private ObjectAnimator mObjectAnimator;

  //是否占位符
  private boolean mIsPlaceHolder;

  public GuessView(@NonNull Context context) {
    this(context, null);
  }

  public GuessView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Delegates first so the layout is inflated and bound before the flag is stored.
   */
  public GuessView(@NonNull Context context, boolean isResultGuess) {
    this(context);
    mIsResultGuess = isResultGuess;
  }

  public GuessView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  /**
   * Every constructor ends here; init inflates and binds the children, so the child view fields
   * are set once construction finishes.
   */
  public GuessView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Rotates from 0 to 540 degrees (one and a half turns) over 600 ms, speeding up as it goes.
   */
  @NonNull
  public static ObjectAnimator buildGuessViewAnimate(@NonNull View view) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 540f);
    animator.setDuration(600);
    animator.setInterpolator(new AccelerateInterpolator());
    return animator;
  }

  private void animateChange(@NonNull View view) {
    // Stops any rotation still running so start() begins again from 0 degrees.
    cancelAnimator();
    if (mObjectAnimator == null) {
      mObjectAnimator = buildGuessViewAnimate(view);
    }
    mObjectAnimator.start();
  }

  private void applyConfig(@NonNull List<SearchHotTagItem> config) {
    // With 2 columns and mMaxGuessLine 3 the cap is 6, so a list of 8 is cut to its first 6; with
    // mMaxGuessLine 0 the product is 0 and nothing is cut.
    if (getSpanCount() * mMaxGuessLine > 0 && config.size() > getSpanCount() * mMaxGuessLine) {
      config =
          config.subList(0, getSpanCount() * mMaxGuessLine);
    }
    // Numbers items from 1 by setting a field on the caller's item objects, so the same items
    // passed again are renumbered.
    for (int i = 0; i < config.size(); i++) {
      config.get(i).setPosition(i + 1);
    }
    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
    if (adapter instanceof RecyclerAdapter) {
      ((RecyclerAdapter) adapter).setList(config);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * 绑定内部view
   */
  private void bindView() {
    mRecyclerView = findViewById(R.id.rv_content);
    mTitleView = findViewById(R.id.tv_title);

    mChangeImageRight = findViewById(R.id.iv_change_right);
    mChangeLineViewRight = findViewById(R.id.ll_change_right);
    mChangeLineViewRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Drops taps that come too quickly, so the animation and onChangeClick do not fire twice.
        if (ViewUtils.isFastClick()) {
          return;
        }
        if (mEnableChangeAnimation) {
          animateChange(mChangeImageRight);
        }
        if (mClickListener != null) {
          mClickListener.onChangeClick();
        }
      }
    });

  }

  private void cancelAnimator() {
    if (mObjectAnimator != null) {
      mObjectAnimator.cancel();
    }
  }

  private int getSpanCount() {
    // 每一排几个元素
    return SPAN_COUNT;
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_guess_view, this, true);
    bindView();
  }

  @Nullable
  public RecyclerView getRecyclerView() {
    return mRecyclerView;
  }

  /**
   * A RecyclerView's child count covers only laid-out item views, so this can be true just after
   * data is set and before the next layout pass.
   */
  public boolean isEmptyOrPlaceholder() {
    return mIsPlaceHolder || (mRecyclerView != null && mRecyclerView.getChildCount() == 0);
  }

  @Override
  public void logItemShow(@NonNull SearchHotTagItem item) {
    if (mClickListener != null) {
      mClickListener.logItemShow(item);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    //配置变化时，重设span
    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      ((GridLayoutManager) layoutManager).setSpanCount(getSpanCount());
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the rotation so it does not keep running on a detached view.
    cancelAnimator();
  }

  @Override
  public void onItemClick(@NonNull SearchHotTagItem item) {
    if (mClickListener != null) {
      mClickListener.onItemClick(item);
    }
  }

  public void resetGuessViewContentMargin() {
    // The cast fails unless the RecyclerView's layout params are MarginLayoutParams; all four
    // margins become zero.
    MarginLayoutParams r = (MarginLayoutParams) mRecyclerView.getLayoutParams();
    r.setMargins(0, 0, 0, 0);
    mRecyclerView.setLayoutParams(r);
  }

  @Override
  public void updateContentView(List<SearchHotTagItem> data, boolean isPlaceHolder) {
    // The placeholder flag is stored before the empty check, so empty data updates the flag but
    // keeps the items already shown.
    mIsPlaceHolder = isPlaceHolder;
    if (CollectionUtils.isEmpty(data)) {
      return;
    }
    applyConfig(data);
    if (!mIsPlaceHolder) {
      // One-shot listener: it reports the show after the next layout pass and then removes itself.
      // Placeholder content is not reported.
      getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          SearchMonitor.reportSearchHomeGuessShow();
          getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
    }
  }

  @Override
  public void updateGuessLine(int line) {
    // Takes effect only at the next updateContentView call.
    mMaxGuessLine = line;
  }

  @Override
  public void updateTitleView(String title) {
    mTitleView.setText(title);
  }

  @Override
  @NonNull
  public GuessView addItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
    mRecyclerView.addItemDecoration(decoration);
    return this;
  }

  @Override
  @NonNull
  public GuessView setEnableChangeAnimation(boolean enable) {
    mEnableChangeAnimation = enable;
    return this;
  }

  @Override
  public GuessView setGussStyle(@ModuleStyle int style) {
    int span = getSpanCount();
    GridLayoutManager manager = new GridLayoutManager(getContext(), span);
    RecyclerAdapter<SearchHotTagItem, ?> adapter = new GuessAdapter(mRecyclerView, this);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setLayoutManager(manager);
    return this;
  }

  @Override
  public GuessView setIsMultipleGuess(boolean isMultipleGuess) {
    mIsMultipleGuess = isMultipleGuess;
    return this;
  }

  @Override
  @NonNull
  public GuessView setRefreshLocation(int location) {
    mRefreshLocation = location;
    // Only LOCATION_TOP keeps the change button visible; every other value hides it.
    if (location != LOCATION_TOP) {
      mChangeLineViewRight.setVisibility(GONE);
    } else {
      mChangeLineViewRight.setVisibility(VISIBLE);
    }
    return this;
  }

  @Override
  public GuessView withClickListener(IGuessViewListener listener) {
    mClickListener = listener;
    return this;
  }

  @Override
  public GuessView withTitleVisible(int visible) {
    mTitleView.setVisibility(visible);
    return this;
  }

}
