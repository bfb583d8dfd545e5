/*
 * Builds a list dialog anchored to the bottom of the screen. Callers gather DialogListData rows
 * and display options through chained setters, then create() inflates a light or dark layout,
 * binds the title, the cancel row and a ListView adapter, and sets up the window. Each row uses
 * one of two layouts, chosen by the item's style field, and an optional OnViewStateCallback is
 * told about every bound row. A row tap goes first to the DialogInterface click listener and then
 * to the callback, which can keep the dialog open; tapping a disabled row also leaves it open.
 * show() wraps create(), and DialogListData resolves its resource ids through a global context
 * when it is built.
 */
package com.kwai.library.widget.dialog.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.Size;
import androidx.annotation.StringRes;

import com.kwai.library.widget.dialog.KwaiDialog;
import com.kwai.library.widget.dialog.R;
import com.kwai.library.widget.dialog.util.MultiWindowDialogShowHelper;
import com.kwai.library.widget.listadapter.GenericListAdapter;
import com.kwai.library.widget.textview.SizeAdjustableTextView;
import com.velbeno.utility.AnimationUtils;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.ImmersiveUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QListAlertDialogBuilder {
  /**
   * The adapter's getItemViewType and the item click handler both index this same list by
   * position, so it has to stay in step with what the list view shows.
   */
  public List<DialogListData> mItems;
  public DialogInterface.OnClickListener mOnClickListener;
  public OnViewStateCallback mViewStateCallback;
  public Context mContext;
  private CharSequence mTitle, mCancelText;
  private DialogInterface.OnCancelListener mOnCancelListener;
  /**
   * Applied to the title only when mMaxLine or mMaxWidth is non-zero, so on its own this setting
   * has no effect.
   */
  private TextUtils.TruncateAt mTruncateAt = TextUtils.TruncateAt.END;
  /**
   * Zero means unset: create() then leaves the layout's line count and width alone.
   */
  private int mMaxLine, mMaxWidth;
  private boolean mCancelViewVisible = true;
  private boolean mIsFullscreenWindow;
  /**
   * The default of -1 keeps the window's own dim. Only values above zero are applied, capped at 1,
   * and they also turn on FLAG_DIM_BEHIND.
   */
  private float mDimAmount = -1;
  private boolean mIsFocusableIm;
  private View.OnClickListener mOnTitleClickListener;
  private boolean mIsDarkStyle;

  /**
   * Read as left, top, right, bottom and indexed 0..3 without a length check, so it needs at least
   * four entries; null keeps the layout padding.
   */
  private int[] mTitlePadding;
  /**
   * Holds a resolved color value, not a resource id. Zero keeps the layout's color.
   */
  private int mTitleColor;
  /**
   * Zero keeps the layout's size. Any other value goes through TextView.setTextSize(float), which
   * reads it as scaled pixels.
   */
  private float mTitleSize;

  public QListAlertDialogBuilder(@NonNull Context context) {
    this.mItems = new ArrayList<>();
    this.mContext = context;
  }

  /**
   * 设置是否全面屏适配
   */
  public QListAlertDialogBuilder setFullscreenWindow() {
    // In create() this wraps the content view through MultiWindowDialogShowHelper and adjusts the
    // window attributes. It also makes taps on the wrapper cancel the dialog.
    mIsFullscreenWindow = true;
    return this;
  }

  public QListAlertDialogBuilder setDimAmount(float dimAmount) {
    mDimAmount = dimAmount;
    return this;
  }

  /**
   * 设置是否可以获取键盘焦点，默认为false
   */
  public QListAlertDialogBuilder setFlagAltFocusableIm(boolean focusableIm) {
    // Read only in create(), where it sets FLAG_ALT_FOCUSABLE_IM on the dialog window.
    mIsFocusableIm = focusableIm;
    return this;
  }

  public QListAlertDialogBuilder setOnTitleClickListener(View.OnClickListener onTitleClickListener) {
    mOnTitleClickListener = onTitleClickListener;
    return this;
  }

  @NonNull
  public List<DialogListData> getItems() {
    return mItems;
  }

  /**
   * 如果有title，就设置title
   */
  public QListAlertDialogBuilder setTitle(CharSequence title) {
    this.mTitle = title;
    return this;
  }

  public QListAlertDialogBuilder setTitle(@StringRes int title) {
    // The resource is resolved right away against mContext, so it must exist in that context's
    // resources.
    this.mTitle = mContext.getString(title);
    return this;
  }

  /**
   * A maxLine or maxWidth of 0 leaves that limit off. For example, (2, 0, END) gives at most two
   * lines, no width change, and an ellipsis at the end.
   */
  public QListAlertDialogBuilder setTitleMaxLine(int maxLine, @Px int maxWidth, TextUtils.TruncateAt truncateAt) {
    this.mMaxLine = maxLine;
    this.mMaxWidth = maxWidth;
    this.mTruncateAt = truncateAt;
    return this;
  }

  /**
   * 添加new DialogListData("安全解决1")这样的后者即可
   */
  public QListAlertDialogBuilder addItem(@NonNull DialogListData key) {
    // Appends in display order; duplicates are kept.
    this.mItems.add(key);
    return this;
  }

  public QListAlertDialogBuilder addItems(@NonNull Collection<DialogListData> items) {
    this.mItems.addAll(items);
    return this;
  }

  /**
   * 设置数据源
   */
  public QListAlertDialogBuilder setItems(@NonNull int[] itemResIds) {
    // Appends to the items already added rather than replacing them. Each id goes through
    // DialogListData(int), so it gets the default color and reports its resource id as mId on
    // click.
    for (int i = 0; i < itemResIds.length; i++) {
      mItems.add(new DialogListData(itemResIds[i]));
    }
    return this;
  }

  public QListAlertDialogBuilder setItems(@NonNull DialogListData[] items) {
    for (int i = 0; i < items.length; i++) {
      mItems.add(items[i]);
    }
    return this;
  }

  /**
   * Clears first, so only the given array is left, in array order.
   */
  public QListAlertDialogBuilder replaceAllItems(@NonNull DialogListData[] items) {
    mItems.clear();
    return this.setItems(items);
  }

  public QListAlertDialogBuilder setCancelText(CharSequence text) {
    this.mCancelText = text;
    return this;
  }

  public QListAlertDialogBuilder setCancelViewVisible(boolean visible) {
    this.mCancelViewVisible = visible;
    return this;
  }

  public QListAlertDialogBuilder setDarkStyle(boolean darkStyle) {
    this.mIsDarkStyle = darkStyle;
    return this;
  }

  /**
   * Used in two places: the cancel row's click, and the dialog's own cancel from back or an
   * outside touch, which create() registers through setOnCancelListener.
   */
  public QListAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listcat) {
    this.mOnCancelListener = listcat;
    return this;
  }

  /**
   * 设置点击子项事件
   */
  public QListAlertDialogBuilder setOnClickListener(DialogInterface.OnClickListener listcat) {
    // Receives the item's mId if positive, otherwise its position. When no cancel listener is set,
    // a cancel-row tap delivers R.string.widget_dialog_cancel as the "which" value.
    this.mOnClickListener = listcat;
    return this;
  }

  /**
   * 设置子item状态回调
   */
  public QListAlertDialogBuilder setOnViewStateCallback(OnViewStateCallback callback) {
    this.mViewStateCallback = callback;
    return this;
  }

  /**
   * @param textSize 标题字体大小
   * @param textColor 标题字体颜色
   * @param padding 标题沿四周的内边距，需传入四个数字长度的数组，按照左上右下的顺序
   */
  public QListAlertDialogBuilder setTitleParams(float textSize, int textColor, @Size(4) int[] padding) {
    // A textSize or textColor of 0 leaves the layout value in place, so a color of exactly 0
    // cannot be applied.
    this.mTitleSize = textSize;
    this.mTitleColor = textColor;
    this.mTitlePadding = padding;
    return this;
  }

  /**
   * 自定义view的状态回调接口
   */
  public interface OnViewStateCallback {
    /**
     * 当对应的view初始化完成时回调(不包括title和cancel的控件)
     *
     * @param position 对应dialog的item中的position
     * @param convertView 对应item的view
     * @param data 列表中对应的节点数据
     */
    void onViewCreate(int position, View convertView, DialogListData data);

    /**
     * 当对应的view被点击时回调(不包括cancel控件)
     *
     * @param position 对应dialog的item中的position
     * @return <tt>true</tt> if the callback consumed the click, <tt>false</tt> otherwise.
     */
    boolean onViewClick(int position, View convertView, DialogListData data);
  }

  /**
   * Each call builds a new dialog and view tree from the builder's state at that moment. Changing
   * the fields afterwards does not update a dialog already created.
   */
  public Dialog create() {
    View contentView = LayoutInflater.from(mContext).inflate(
        mIsDarkStyle ? R.layout.qlist_alert_dialog_dark : R.layout.qlist_alert_dialog, null);
    final TextView cancelView = (TextView) contentView.findViewById(R.id.alert_dialog_cancle_tv);
    if (!TextUtils.isEmpty(mCancelText)) {
      cancelView.setText(mCancelText);
    }
    // Fake bold draws the cancel label bold whatever typeface the layout gives it.
    cancelView.getPaint().setFakeBoldText(true);

    final KwaiDialog dialog = new KwaiDialog(mContext, R.style.Theme_ListAlertDialog);

    // Dismisses first and then notifies. If a cancel listener is set it takes precedence, and the
    // click listener is not told about the cancel.
    View.OnClickListener cancelListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if (mOnCancelListener != null) {
          mOnCancelListener.onCancel(dialog);
        } else if (mOnClickListener != null) {
          mOnClickListener.onClick(dialog, R.string.widget_dialog_cancel);
        }
      }
    };

    if (mIsFullscreenWindow) {
      View wrapContentView = MultiWindowDialogShowHelper.wrapContentViewForDialog(mContext, contentView);
      // The helper may return contentView unchanged. Only a separate wrapper gets the cancel
      // click, so taps on the content itself never cancel.
      if (wrapContentView != contentView) {
        wrapContentView.setOnClickListener(cancelListener);
      }
      dialog.setContentView(wrapContentView);
    } else {
      dialog.setContentView(contentView);
    }

    // Looked up in contentView rather than in the view given to setContentView, so the lookup
    // works whether or not wrapping took place.
    TextView titleTv = (TextView) contentView.findViewById(R.id.alert_dialog_title_tv);
    ListView listView = (ListView) contentView.findViewById(R.id.alert_dialog_list);

    // A null or empty title hides both the title and its divider. The light and dark background
    // pickers below read this visibility.
    if (TextUtils.isEmpty(mTitle)) {
      titleTv.setVisibility(View.GONE);
      contentView.findViewById(R.id.alert_dialog_title_divider).setVisibility(View.GONE);
    } else {
      titleTv.setText(mTitle);
      // Ellipsize is set only when a line or width limit is present, because truncation has no
      // effect on unbounded text.
      if (mMaxLine != 0 || mMaxWidth != 0) {
        if (mMaxLine != 0) {
          titleTv.setMaxLines(mMaxLine);
        }
        if (mMaxWidth != 0) {
          // Width is changed in place on the existing layout params, which are read when the view
          // is next laid out.
          final ViewGroup.LayoutParams layoutParams = titleTv.getLayoutParams();
          if (layoutParams != null) {
            layoutParams.width = mMaxWidth;
          }
        }
        titleTv.setEllipsize(mTruncateAt);
      }

      if (mTitleSize != 0) {
        titleTv.setTextSize(mTitleSize);
      }
      if (mTitleColor != 0) {
        titleTv.setTextColor(mTitleColor);
      }
      if (mTitlePadding != null) {
        titleTv.setPadding(mTitlePadding[0], mTitlePadding[1], mTitlePadding[2], mTitlePadding[3]);
      }
    }
    // Set whether or not the title is visible; a null listener simply leaves no click handler.
    titleTv.setOnClickListener(mOnTitleClickListener);

    // The cancel view gets the listener even when it is hidden below, so only its visibility
    // changes.
    cancelView.setOnClickListener(cancelListener);

    if (!mCancelViewVisible) {
      cancelView.setVisibility(View.GONE);
    }

    // With no items the list gets no adapter and no click listener, so the dialog shows only the
    // title and cancel rows.
    if (mItems != null && mItems.size() > 0) {
      listView.setAdapter(new GenericListAdapter<DialogListData>(mItems) {

        @Override
        public int getItemViewType(int position) {
          // Style must be 0 or 1, because getViewTypeCount returns 2 and ListView expects every
          // view type to be below that count.
          return mItems.get(position).style;
        }

        @Override
        public int getViewTypeCount() {
          return 2;
        }

        @Override
        public long getItemId(int position) {
          // Ids are plain positions; DialogListData.mId is used only in the click handler.
          return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          // This view-binding comment is already present in the code and is not repeated here.
          DialogListData data = getItem(position);
          // Views are inflated only when no recycled convertView is passed; every view, fresh or
          // recycled, is then bound to the item at this position.
          // 0: 普通样式，1: 双行样式
          switch (getItemViewType(position)) {
            case 0:
              if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.qlist_alert_dialog_item, parent, false);
              }
              initNormalStyleData(position, convertView, data);
              break;
            // The two-row layout binds the normal text, button, dot, background and callback
            // first, then the sub-text extras.
            case 1: {
              if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.qlist_alert_dialog_two_row_item, parent, false);
              }
              initNormalStyleData(position, convertView, data);
              initTwoRowStyleExtraDada(position, convertView, data);
            }
            default:
              break;
          }
          return convertView;
        }

        private void initNormalStyleData(final int position, View convertView, final DialogListData data) {
          if (data != null) {
            final TextView text = (TextView) convertView.findViewById(R.id.qlist_alert_dialog_item_text);
            text.setText(data.mText);
            // Dimension resources are read as pixels, hence COMPLEX_UNIT_PX. A value of -1 or 0
            // keeps the layout's size.
            if (data.mTextSizeResId > 0) {
              text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                  text.getResources().getDimension(data.mTextSizeResId));
            }

            // 目前对黑暗模式改造程度有限（只改了弹窗背景），如果设置了DialogListData#mTextColor，则此处的颜色设置无效
            if (mIsDarkStyle && data.mTextColorResId == DialogListData.DEFAULT_COLOR_RES_ID) {
              text.setTextColor(convertView.getResources().getColor(R.color.text_black_dark_v2));
            } else {
              // An explicit color resource wins over the raw color. mTextColor is used only when
              // the resource id is not positive, for example for an item built with
              // DialogListData(text, btnText, color) and an explicit color.
              if (data.mTextColorResId > 0) {
                text.setTextColor(convertView.getResources().getColor(data.mTextColorResId));
              } else {
                text.setTextColor(data.mTextColor);
              }
            }

            // Recycled rows may still show a button or red dot left from another item, so both
            // branches set visibility explicitly.
            Button btn = (Button) convertView.findViewById(R.id.qlist_alert_dialog_item_btn);
            if (!TextUtils.isEmpty(data.mBtnText)) {
              btn.setText(data.mBtnText);
              btn.setVisibility(View.VISIBLE);
            } else {
              btn.setVisibility(View.GONE);
            }

            View redDot = convertView.findViewById(R.id.red_dot);
            if (data.mIsNeedRedDot) {
              redDot.setVisibility(View.VISIBLE);
            } else {
              redDot.setVisibility(View.GONE);
            }
          }

          // Every bind sets the background again, since a recycled view may have moved to a first
          // or later position.
          if (mIsDarkStyle) {
            setItemBackgroundDark(position, convertView, data.mIsEnable);
          } else {
            setItemBackgroundLight(position, convertView, data.mIsEnable);
          }

          // Called after all default binding, so the callback can override anything set above for
          // this row.
          if (mViewStateCallback != null) {
            mViewStateCallback.onViewCreate(position, convertView, data);
          }
        }

        private void initTwoRowStyleExtraDada(final int position, View convertView, final DialogListData data) {
          if (data == null) {
            return;
          }

          final TextView subText = (TextView) convertView.findViewById(R.id.qlist_alert_dialog_sub_item_text);
          ImageView imageView = (ImageView) convertView.findViewById(R.id.qlist_edit_imageview);
          View contentLayout = convertView.findViewById(R.id.content_layout);

          subText.setText(data.mSubText);

          // A drawable id of 0 hides the edit image; any other value is shown.
          if (data.mEditImageViewId != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(data.mEditImageViewId);
          } else {
            imageView.setVisibility(View.GONE);
          }

          // Same precedence as the main text: a positive resource id first, otherwise the raw
          // mSubTextColor.
          if (data.mSubTextColorResId > 0) {
            subText.setTextColor(convertView.getResources().getColor(data.mSubTextColorResId));
          } else {
            subText.setTextColor(data.mSubTextColor);
          }
          if (data.mSubTextSizeResId > 0) {
            subText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                subText.getResources().getDimension(data.mSubTextSizeResId));
          }

          // The flag is applied only when the layout inflates a SizeAdjustableTextView; any other
          // TextView ignores it.
          if (subText instanceof SizeAdjustableTextView) {
            ((SizeAdjustableTextView) subText).setTextSizeAdjustable(data.mSubTextSizeAdjustView);
          }

          // Height is in pixels and replaces the layout's height only when positive.
          if (data.mTwoRowItemHeight > 0 && contentLayout.getLayoutParams() != null) {
            final ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = data.mTwoRowItemHeight;
          }

          if (subText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams =
                ((ViewGroup.MarginLayoutParams) subText.getLayoutParams());
            // Converts dp to pixels with rounding. For example, the default 5dp at density 3.0
            // gives 5 * 3 + 0.5 = 15.5, which becomes 15 pixels.
            float scale = subText.getContext().getResources().getDisplayMetrics().density;
            layoutParams.topMargin = (int) (data.mSubTextViewMarginTopDp * scale + 0.5f);
          }
        }

        // In light style the first row gets the top background and every later row the center one,
        // whether or not a title is shown.
        private void setItemBackgroundLight(int position, View convertView, boolean isEnable) {
          int resId = 0;
          if (position == 0) {
            if (position == getCount() - 1) {
              // it is single item
              if (titleTv.getVisibility() == View.VISIBLE) {
                resId = R.drawable.popup_top_bg;
              } else {
                resId = R.drawable.popup_top_bg;
              }
            } else {
              resId = R.drawable.popup_top_bg;
            }
          } else if (position == getCount() - 1) {
            resId = R.drawable.popup_center_bg;
          } else {
            resId = R.drawable.popup_center_bg;
          }

          // An enabled row uses the full state-list drawable, so it reacts to presses.
          if (isEnable) {
            convertView.setBackgroundResource(resId);
          } else {
            // 禁用时只取背景当前状态的drawable，不随pressed状态变化
            convertView.setBackground(convertView.getResources().getDrawable(resId).getCurrent());
          }
        }

        // In dark style a single row shown under a visible title uses the center background. A
        // single row with no title, or the first of several rows, uses the top background, and
        // later rows use the center one.
        private void setItemBackgroundDark(int position, View convertView, boolean isEnable) {
          int resId = 0;
          if (position == 0) {
            if (position == getCount() - 1) {
              // it is single item
              if (titleTv.getVisibility() == View.VISIBLE) {
                resId = R.drawable.popup_center_bg_dark;
              } else {
                resId = R.drawable.popup_top_bg_dark;
              }
            } else {
              resId = R.drawable.popup_top_bg_dark;
            }
          } else if (position == getCount() - 1) {
            resId = R.drawable.popup_center_bg_dark;
          } else {
            resId = R.drawable.popup_center_bg_dark;
          }
          if (resId == 0) {
            return;
          }
          if (isEnable) {
            convertView.setBackgroundResource(resId);
          } else {
            // 禁用时只取背景当前状态的drawable，不随pressed状态变化
            convertView.setBackground(convertView.getResources().getDrawable(resId).getCurrent());
          }
        }
      });

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Positions outside mItems, such as ListView headers or footers, just close the dialog
          // without calling any listener.
          if (position < 0 || position >= mItems.size()) {
            // bad position, dismiss dialog
            dialog.dismiss();
            return;
          }

          DialogListData data = mItems.get(position);

          if (mOnClickListener != null) {
            // Example: newNormalItem(res) sets mId to res, so the listener gets res.
            // DialogListData("text") keeps mId at -1, so the listener gets the position instead.
            mOnClickListener.onClick(dialog, data.mId > 0 ? data.mId : position);
          }
          // The click listener has already fired, even for disabled rows. A true return from the
          // callback keeps the dialog open.
          if (mViewStateCallback != null && mViewStateCallback.onViewClick(position, view, data)) {
            return;
          }

          // A disabled row keeps the dialog open after its click has been reported.
          if (!data.mIsEnable) {
            return;
          }

          dialog.dismiss();
        }
      });
    }
    // Sets the bottom enter animation on contentView; exit uses Theme_SlideOut through the window
    // animations set below.
    AnimationUtils.overrideDialogEnterAnimFromBottom(contentView);

    Window w = dialog.getWindow();
    if (w != null) {
      w.setWindowAnimations(R.style.Theme_SlideOut);
      WindowManager.LayoutParams lp = w.getAttributes();
      if (mIsFullscreenWindow) {
        MultiWindowDialogShowHelper.fixWindowParam(mContext, lp);
      }
      // Makes the dialog span the full width with no horizontal margin, pinned to the bottom.
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.horizontalMargin = 0f;
      lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      // Copies the host activity's immersive state onto the dialog window. This is possible only
      // when mContext is an Activity.
      if (mContext instanceof Activity) {
        if (ImmersiveUtils.isImmersive(((Activity) mContext).getWindow())) {
          ImmersiveUtils immersiveUtils = new ImmersiveUtils(dialog.getWindow());
          immersiveUtils.enterImmersive();
        }
      }

      if (mDimAmount > 0) {
        // Values above 1 are capped. For example, 1.5 becomes 1.0, while 0.4 is used as given.
        lp.dimAmount = Math.min(mDimAmount, 1f);
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      }
    }

    if (mIsFocusableIm) {
      w.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    // Back presses and outside touches cancel the dialog, which calls mOnCancelListener without
    // calling the cancel row's click handler.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(mOnCancelListener);

    return dialog;
  }

  public Context getContext() {
    return mContext;
  }

  @Nullable
  public DialogInterface.OnCancelListener getOnCancelListener() {
    return mOnCancelListener;
  }

  @Nullable
  public DialogInterface.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Exceptions from Dialog.show() are caught and printed, so the dialog is returned even if it
   * never appeared.
   */
  public Dialog show() {
    Dialog dialog = create();
    if (ImmersiveUtils.isImmersive(dialog.getWindow())) {
      // For immersive windows, FLAG_NOT_FOCUSABLE is set only while show() runs and is cleared
      // right after, so the dialog can take focus again once added.
      dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      try {
        dialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
      dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    } else {
      try {
        dialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return dialog;
  }

  @Nullable
  public View.OnClickListener getOnTitleClickListener() {
    return mOnTitleClickListener;
  }

  /**
   * A mutable per-row model whose public fields the builder's adapter reads each time a row is
   * bound.
   */
  public static class DialogListData {

    public static final int DEFAULT_COLOR_RES_ID = R.color.dialog_text_black_color_v2;
    /**
     * Loaded once when the class loads, using GlobalConfig.CONTEXT, so that context must be set
     * before any DialogListData is first touched.
     */
    private static int sDefaultColor = GlobalConfig.CONTEXT.getResources().getColor(DEFAULT_COLOR_RES_ID);
    public CharSequence mText = null;
    public CharSequence mBtnText = null;
    /**
     * -1 means no color resource. Binding checks for values above 0 before using it.
     */
    public int mTextColorResId = -1;
    public int mTextColor;

    public int mTextSizeResId = -1;
    /**
     * -1 (or any non-positive id) makes the click listener receive the row position instead.
     */
    public int mId = -1;
    public Object mTag = null;
    public int mImage;
    public boolean mIsNeedRedDot = false; // 当前位置是否需要添加小红点，默认false


    /**
     * 0 selects the single-line layout and 1 the two-row layout; the adapter supports no other
     * values.
     */
    public int style = 0;

    // sub text and edit image
    public CharSequence mSubText = null;
    public int mSubTextResId = -1;
    public int mEditImageViewId = 0;
    public int mSubTextColor = -1;
    public int mSubTextColorResId = -1;
    public int mSubTextSizeResId = -1;
    /**
     * In dp; converted to pixels with the display density when the row is bound.
     */
    public int mSubTextViewMarginTopDp = 5;
    /**
     * In pixels; 0 keeps the layout's height.
     */
    public int mTwoRowItemHeight;
    public boolean mSubTextSizeAdjustView = true;

    public boolean mIsEnable = true;

    @Deprecated
    public DialogListData() {

    }

    /**
     * 默认情况下，会设置字体颜色，默认颜色为灰黑色，值为 R.color.dialog_text_black_color_v2
     */
    @Deprecated
    public DialogListData(CharSequence text) {
      this(text, null, -1);
    }

    @Deprecated
    public DialogListData(CharSequence text, CharSequence btnText, int textColor) {
      this.mText = text;
      this.mBtnText = btnText;
      // -1 means "no color given" and picks the default color and resource id. Any other value is
      // kept as a raw color with no resource id.
      if (textColor == -1) {
        //如果是采用这种方法，会设置字体颜色
        this.mTextColor = sDefaultColor;
        this.mTextColorResId = DEFAULT_COLOR_RES_ID;
      } else {
        this.mTextColor = textColor;
      }
    }

    @Deprecated
    public DialogListData(@StringRes int textResId) {
      this(textResId, -1, DEFAULT_COLOR_RES_ID);
    }

    @Deprecated
    public DialogListData(@StringRes int textResId, @ColorRes int textColorResId) {
      this(textResId, -1, textColorResId);
    }

    @Deprecated
    public DialogListData(int textResId, int btnTextResId, int textColorResId) {
      Context context = GlobalConfig.CONTEXT;
      // A non-positive text id leaves mText null and mId at -1. A positive one also becomes the id
      // reported on click.
      if (textResId > 0) {
        mText = context.getText(textResId);
        this.mId = textResId;
      }
      if (btnTextResId > 0) {
        mBtnText = context.getText(btnTextResId);
      }
      // Without a positive color resource the default color and its resource id are used. This
      // lets dark style swap in its own text color.
      if (textColorResId > 0) {
        this.mTextColor = context.getResources().getColor(textColorResId);
        this.mTextColorResId = textColorResId;
      } else {
        this.mTextColor = sDefaultColor;
        this.mTextColorResId = DEFAULT_COLOR_RES_ID;
      }
    }

    /**
     * Same as the three-argument constructor, plus the red-dot flag that binding uses to show or
     * hide R.id.red_dot.
     */
    @Deprecated
    public DialogListData(int textResId, int btnTextResId, int textColorResId, boolean isNeedRedDot) {
      mIsNeedRedDot = isNeedRedDot;
      Context context = GlobalConfig.CONTEXT;
      if (textResId > 0) {
        mText = context.getText(textResId);
        this.mId = textResId;
      }
      if (btnTextResId > 0) {
        mBtnText = context.getText(btnTextResId);
      }

      if (textColorResId > 0) {
        this.mTextColor = context.getResources().getColor(textColorResId);
        this.mTextColorResId = textColorResId;
      } else {
        this.mTextColor = sDefaultColor;
        this.mTextColorResId = DEFAULT_COLOR_RES_ID;
      }
    }


    public int getId() {
      return mId;
    }

    public Object getTag() {
      return mTag;
    }

    public DialogListData setTag(Object tag) {
      this.mTag = tag;
      return this;
    }

    public DialogListData setEnable(boolean isEnable) {
      this.mIsEnable = isEnable;
      return this;
    }

    /**
     * Item双行布局样式，不提供外部直接赋值
     */
    @Deprecated
    public void setStyle(int style) {
      // Must be 0 or 1 to match the adapter's two view types.
      this.style = style;
    }

    @Deprecated
    public DialogListData setImageSpan(int image) {
      this.mImage = image;
      return this;
    }

    @Deprecated
    public DialogListData setTextSizeResId(int textSizeResId) {
      this.mTextSizeResId = textSizeResId;
      return this;
    }

    @Deprecated
    public DialogListData setId(int id) {
      this.mId = id;
      return this;
    }

    /**
     * 普通的item，字体颜色为黑色（R.color.dialog_text_black_color_v2）
     */
    public static DialogListData newNormalItem(@StringRes int textRes) {
      // Gets the default text color, and its mId is textRes, which click listeners receive.
      return new DialogListData(textRes);
    }

    /**
     * 警告的item，字体颜色为红色
     */
    public static DialogListData newWarningItem(@StringRes int textRes) {
      // Same as a normal item except for the warning color resource; the id reported on click is
      // still textRes.
      return new DialogListData(textRes, -1, R.color.dialog_list_item_warning_v2);
    }

    /**
     * 提示的item，字体颜色与警告的item相同
     */
    public static DialogListData newAlertItem(@StringRes int textRes) {
      return new DialogListData(textRes, -1, R.color.dialog_list_item_warning_v2);
    }

    /**
     * 主要的item，字体颜色为品牌色
     */
    public static DialogListData newPrimaryItem(@StringRes int textRes) {
      return new DialogListData(textRes, -1, R.color.widget_list_item_primary);
    }

    /**
     * 禁用的item，字体颜色为禁用色
     */
    public static DialogListData newDisableItem(@StringRes int textRes) {
      // Built with mIsEnable false. A tap still reaches the click listener but does not close the
      // dialog, and the background is fixed in its current drawable state.
      return DialogListDataBuilder.newBuilder().setEnable(false)
          .setMainTextResId(textRes)
          .setTextColorResId(R.color.widget_dialog_color_gray_v2)
          .build();
    }
  }
}
