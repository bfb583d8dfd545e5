/*
 * A RadioGroup that keeps one IconifyRadioButton checked by unchecking the others itself. On
 * layout it gives every visible IconifyRadioButton one shared text size, the smallest size that
 * fits each button's text in its inner width. That size is searched for on the first layout and
 * then only when layout reports changed bounds, with mTextSizeAdjusted and mAdjustedTextSize
 * carrying the state between passes. Each method first hands the call to PatchProxy and returns at
 * once when it reports the call handled.
 */
package com.kwai.theater.api.component.krn.multitab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.widget.AdjustingTextSizeFinder;
import com.velbeno.utility.Log;

public class IconifyRadioGroup extends RadioGroup {
  public static final String TAG = "IconifyRadioGroup";

  /**
   * Reused for every button: its min and max sizes are set from each button just before that
   * button's search.
   */
  private AdjustingTextSizeFinder mAdjustingTextSizeFinder;
  // 进行过TextSize的自动调整处理
  private boolean mTextSizeAdjusted;

  /**
   * Running minimum of fitted sizes in the current pass; 0 means none found yet, and nothing is
   * applied unless it ends above 0.
   */
  private float mAdjustedTextSize;

  public IconifyRadioGroup(Context context) {
    super(context);
    if (PatchProxy.applyVoidOneRefs(context, this, IconifyRadioGroup.class, "1")) {
      return;
    }
    mAdjustingTextSizeFinder = new AdjustingTextSizeFinder();
    mTextSizeAdjusted = false;
    mAdjustedTextSize = 0f;
  }

  public IconifyRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (PatchProxy.applyVoidTwoRefs(context, attrs, this, IconifyRadioGroup.class, "2")) {
      return;
    }
    mAdjustingTextSizeFinder = new AdjustingTextSizeFinder();
    mTextSizeAdjusted = false;
    mAdjustedTextSize = 0f;
  }

  @Override
  public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
    if (PatchProxy.applyVoidOneRefs(listener, this, IconifyRadioGroup.class, "3")) {
      return;
    }
    super.setOnCheckedChangeListener(listener);
  }

  @Override
  public int getCheckedRadioButtonId() {
    Object result = PatchProxy.apply(this, IconifyRadioGroup.class, "4");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    return super.getCheckedRadioButtonId();
  }

  @Override
  public void check(int id) {
    if (PatchProxy.applyVoidInt(IconifyRadioGroup.class, "5", this, id)) {
      return;
    }
    // Checking the id that is already checked does nothing. Otherwise the target is checked,
    // RadioGroup records it, and the loop unchecks every other direct IconifyRadioButton child, so
    // exclusivity among these children is enforced here.
    if (id != getCheckedRadioButtonId()) {
      setCheckedStateForView(id, true);
      super.check(id);
      int count = getChildCount();
      for (int i = 0; i < count; i++) {
        final View view = getChildAt(i);
        if (view == null || !(view instanceof IconifyRadioButton)) {
          continue;
        }

        if (view.getId() == id) {
          continue;
        }
        ((IconifyRadioButton) view).setChecked(false);
      }
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (PatchProxy.isSupport(IconifyRadioGroup.class)
        && PatchProxy.applyVoid(
            new Object[] {
              Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top),
              Integer.valueOf(right), Integer.valueOf(bottom)
            },
            this,
            IconifyRadioGroup.class,
            "6")) {
      return;
    }
    super.onLayout(changed, left, top, right, bottom);
    // Later passes with unchanged bounds skip the search, so a text or visibility change alone
    // does not resize.
    if (!mTextSizeAdjusted || changed) {
      mAdjustedTextSize = 0f;
      int count = getChildCount();
      for (int i = 0; i < count; i++) {
        // The count was read before the loop, so this guard skips indices that no longer exist if
        // children are removed during the pass.
        if (i < getChildCount()) {
          final View child = getChildAt(i);
          if (child instanceof IconifyRadioButton && child.getVisibility() == View.VISIBLE) {
            final IconifyRadioButton radioButton = (IconifyRadioButton) child;
            if (radioButton.getTextPaint() != null) {
              // Pins the minimum width to the width just laid out, so a smaller text size cannot
              // make the button measure narrower.
              radioButton.setMinimumWidth(radioButton.getWidth());
              // Room for text is the button width less its own padding and, when it has a first
              // child, that child's padding too: 200 - 10 - 10 - 5 - 5 = 170.
              int adjustViewWidth =
                  radioButton.getWidth()
                      - radioButton.getPaddingLeft()
                      - radioButton.getPaddingRight();
              if (radioButton.getChildAt(0) != null) {
                adjustViewWidth =
                    adjustViewWidth
                        - radioButton.getChildAt(0).getPaddingLeft()
                        - radioButton.getChildAt(0).getPaddingRight();
              }

              float adjustTextSize =
                  mAdjustingTextSizeFinder
                      .minTextSize(radioButton.getMinTextSize())
                      .maxTextSize(radioButton.getMaxTextSize())
                      .findAdjustedTextSizeForWidth(
                          radioButton.getTextPaint(), adjustViewWidth, radioButton.getText());

              Log.d(TAG, "AdjustingTextSize:" + adjustTextSize);

              // Keeps the smallest size, so every label fits at one size: results 14, 12 and 16
              // give 12. Once the running value is not positive, the next result replaces it
              // instead of being compared.
              if (mAdjustedTextSize > 0) {
                mAdjustedTextSize = Math.min(adjustTextSize, mAdjustedTextSize);
              } else {
                mAdjustedTextSize = adjustTextSize;
              }
            }
          }
        }
      }

      // mAdjustedTextSize is reset before each recompute, so after a bounds change the result may
      // grow or shrink.
      if (mAdjustedTextSize > 0) {
        for (int i = 0; i < count; i++) {
          if (i < getChildCount()) {
            final View child = getChildAt(i);
            if (child instanceof IconifyRadioButton && child.getVisibility() == View.VISIBLE) {
              final IconifyRadioButton radioButton = (IconifyRadioButton) child;
              radioButton.setTextSize(mAdjustedTextSize);
            }
          }
        }
      }

      // Set even when no size was applied, so the next search waits for a layout with changed
      // bounds.
      mTextSizeAdjusted = true;
    }
  }

  /**
   * findViewById searches all descendants, so a nested IconifyRadioButton with this id is also
   * set; an unknown id or a view of another type is ignored.
   */
  private void setCheckedStateForView(int viewId, boolean checked) {
    if (PatchProxy.applyVoidIntBoolean(
        IconifyRadioGroup.class, "7", this, viewId, checked)) {
      return;
    }
    final View checkedView = findViewById(viewId);
    if (checkedView != null && checkedView instanceof IconifyRadioButton) {
      ((IconifyRadioButton) checkedView).setChecked(checked);
    }
  }
}
