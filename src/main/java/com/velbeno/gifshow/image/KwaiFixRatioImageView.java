/*
 * Keeps an image view at a fixed width-to-height ratio. init reads the ratio and which side drives
 * the other from XML attributes, with width and a ratio of 1.0 as defaults. onMeasure first
 * measures normally to learn the driving side, derives the other side from it and the ratio, then
 * measures again with that side forced to an exact size.
 */
package com.velbeno.gifshow.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.VisibleForTesting;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.image.ui.R;

import common.ConnectionWaiter;

@API(level = APIAccessLevel.PUBLIC)
public class KwaiFixRatioImageView extends KwaiImageView {

  private boolean mUseWidth;
  private float mRatio;

  public KwaiFixRatioImageView(Context context) {
    super(context);
    if (PatchProxy.applyVoidOneRefs(context, this, KwaiFixRatioImageView.class, "2")) {
      return;
    }
    mUseWidth = true;
    mRatio = 1.0f;
    init(context, null);
  }

  public KwaiFixRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (PatchProxy.applyVoidTwoRefs(context, attrs, this, KwaiFixRatioImageView.class, "3")) {
      return;
    }
    mUseWidth = true;
    mRatio = 1.0f;
    init(context, attrs);
  }

  public KwaiFixRatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (PatchProxy.applyVoidObjectObjectInt(KwaiFixRatioImageView.class, "4", this, context, attrs, defStyle)) {
      return;
    }
    mUseWidth = true;
    mRatio = 1.0f;
    init(context, attrs);
  }

  public KwaiFixRatioImageView(Context context, ConnectionWaiter adapter) {
    super(context, adapter);
    if (PatchProxy.applyVoidTwoRefs(context, adapter, this, KwaiFixRatioImageView.class, "1")) {
      return;
    }
    mUseWidth = true;
    mRatio = 1.0f;
    init(context, null);
  }

  private void init(Context context, AttributeSet set) {
    if (PatchProxy.applyVoidTwoRefs(context, set, this, KwaiFixRatioImageView.class, "5")) {
      return;
    }
    if (set != null) {
      TypedArray ta = context.obtainStyledAttributes(set, R.styleable.KwaiFixRatioImageView);
      // An anchor value of 0, or no value, makes width drive height; any other value makes height
      // drive width.
      mUseWidth = (ta.getInt(R.styleable.KwaiFixRatioImageView_anchor, 0) == 0);
      mRatio = ta.getFloat(R.styleable.KwaiFixRatioImageView_widthToHeightRatio, 1.0f);
      ta.recycle();
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.applyVoidIntInt(KwaiFixRatioImageView.class, "6", this, widthMeasureSpec, heightMeasureSpec)) {
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (mUseWidth) {
      // Example: a measured width of 300 with ratio 1.5 gives a height of 200; fractions are
      // truncated by the int cast.
      int finalHeight = (int)(getMeasuredWidth() / mRatio);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
    } else {
      int finalWidth = (int)(getMeasuredHeight() * mRatio);
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
    }
    // The second pass is needed because the driving side is only known after the first measure;
    // only the derived side is replaced by an exact spec.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @VisibleForTesting
  public void setUseWidth(boolean useWidthForRatio) {
    this.mUseWidth = useWidthForRatio;
  }
}
