/*
 * Binds each FunctionItem to a grid cell holding a label, either an icon or a title text, and a
 * dot marker, and reports taps to one OnRecyclerViewItemClickListener. Text auto-size, line limit,
 * ellipsis and padding are stored on the adapter and applied once per cell when its
 * FunctionViewHolder is created, so they must be set before cells are made. Item height is read on
 * every bind. onBindViewHolder decides what each cell shows from the item's fields, with -1 as the
 * resource id meaning leave it as is.
 */
package com.kwai.library.widget.dialog.grid;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.kwai.library.widget.dialog.R;
import com.kwai.library.widget.listadapter.BaseListAdapter;
import com.kwai.library.widget.listadapter.ListViewHolder;
import com.kwai.library.widget.recyclerview.listener.OnRecyclerViewItemClickListener;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;
import com.velbeno.utility.ViewUtil;

/**
 * 对话框功能条目adapter
 */
public class GridFunctionItemAdapter extends BaseListAdapter<GridFunctionItemAdapter.FunctionItem> {
    /**
     * Must be set before any tap, because the click handler calls it without a null check.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Auto-size bounds and step, read as sp; when all three are zero, bindTextAutoSize uses the
     * default uniform auto-size instead.
     */
    private int mAutoSizeMinTextSize;
    private int mAutoSizeMaxTextSize;
    private int mAutoSizeStepGranularity;
    private int mMaxLines;
    private TextUtils.TruncateAt mTruncateAt;
    private boolean mIsAutoSizeEnable;
    /**
     * Applied to a cell's layout params only when above zero.
     */
    private int mItemHeight;
    private int mTextPaddingLeft;
    private int mTextPaddingRight;
    private int mTextPaddingBottom;
    private int mTextPaddingTop;

    /**
     * An inner, non-static class, so its constructor reads the adapter's auto-size and padding
     * fields as they stand at creation.
     */
    public class FunctionViewHolder extends ListViewHolder {
        public TextView mTextView;
        public ImageView mIconView;
        public View mDotView;
        public TextView mTitleTextView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.text);
            mIconView = itemView.findViewById(R.id.icon);
            mDotView = itemView.findViewById(R.id.dot_view);
            mTitleTextView = itemView.findViewById(R.id.live_audience_title_text_view);
            // Runs only here, at creation, so later calls to setItemAutoSizeParam or
            // setItemTextPadding do not reach holders that already exist.
            bindTextAutoSize(mTextView);
        }

        private void bindTextAutoSize(TextView textView) {
            if (PatchProxy.applyVoidOneRefs(textView, this, FunctionViewHolder.class, "1")) {
                return;
            }
            // With auto-size disabled, padding, max lines and ellipsis are skipped too, so
            // setItemTextPadding has no effect on its own.
            if (!mIsAutoSizeEnable) {
                return;
            }

            // Any non-zero side replaces all four paddings; when all four are zero, the layout's
            // own padding stays.
            if (mTextPaddingLeft != 0 || mTextPaddingRight != 0 || mTextPaddingBottom != 0 || mTextPaddingTop != 0) {
                textView.setPadding(mTextPaddingLeft, mTextPaddingTop, mTextPaddingRight, mTextPaddingBottom);
            }

            // Zero or less keeps the layout's line limit, and a null truncateAt keeps its ellipsis
            // setting.
            if (mMaxLines > 0) {
                textView.setMaxLines(mMaxLines);
            }

            if (mTruncateAt != null) {
                textView.setEllipsize(mTruncateAt);
            }

            // For example, (0, 0, 0) picks the default uniform auto-size, while (12, 20, 2) lets
            // the text shrink from 20 sp down to 12 sp in 2 sp steps.
            if (mAutoSizeMinTextSize == 0 && mAutoSizeMaxTextSize == 0 && mAutoSizeStepGranularity == 0) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        textView,
                        mAutoSizeMinTextSize,
                        mAutoSizeMaxTextSize,
                        mAutoSizeStepGranularity,
                        TypedValue.COMPLEX_UNIT_SP);
            }
        }
    }

    /**
     * Only stores the values, which take effect for view holders created afterwards.
     */
    public void setItemAutoSizeParam(boolean enable, int maxLines, int autoSizeMinTextSize,
                                     int autoSizeMaxTextSize, int autoSizeStepGranularity,
                                     TextUtils.TruncateAt truncateAt) {
        mIsAutoSizeEnable = enable;
        mMaxLines = maxLines;
        mAutoSizeMinTextSize = autoSizeMinTextSize;
        mAutoSizeMaxTextSize = autoSizeMaxTextSize;
        mAutoSizeStepGranularity = autoSizeStepGranularity;
        mTruncateAt = truncateAt;
    }

    public void setItemHeight(int height) {
        mItemHeight = height;
    }

    /**
     * Arguments come as left, right, top, bottom, unlike View.setPadding's left, top, right,
     * bottom; bindTextAutoSize passes them in setPadding's order.
     */
    public void setItemTextPadding(int left, int right, int top, int bottom) {
        mTextPaddingLeft = left;
        mTextPaddingRight = right;
        mTextPaddingBottom = bottom;
        mTextPaddingTop = top;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        Object result = PatchProxy.applyIntObject(GridFunctionItemAdapter.class, "1", this, viewType, parent);
        if (result != PatchProxyResult.class) {
            return (FunctionViewHolder) result;
        }
        View view = ViewUtil.inflate(parent, R.layout.grid_function_item_v2);

        return new FunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int position, ListViewHolder holder) {
        if (PatchProxy.applyVoidIntObject(GridFunctionItemAdapter.class, "2", this, position, holder)) {
            return;
        }

        // Only positive values replace the cell's layout height; zero or less keeps the height
        // from the inflated layout.
        if (mItemHeight > 0) {
            holder.mItemView.getLayoutParams().height = mItemHeight;
        }

        final FunctionViewHolder functionViewHolder = (FunctionViewHolder) holder;
        GridFunctionItemAdapter.FunctionItem item = this.getItem(position);

        // With -1, setText is skipped and the cell keeps the text it already shows.
        if (item.mTextId != -1) {
            functionViewHolder.mTextView.setText(item.mTextId);
        }

        functionViewHolder.mTextView.setSelected(item.mIsSelected);

        // Title mode hides the icon only when mTitle is non-empty; with an empty title, neither
        // view's visibility changes. Otherwise the icon shows, the title hides, and the icon
        // follows the selected state.
        if (item.mShouldShowTitle) {
            if (!com.velbeno.utility.TextUtils.isEmpty(item.mTitle)) {
                functionViewHolder.mIconView.setVisibility(View.GONE);
                functionViewHolder.mTitleTextView.setVisibility(View.VISIBLE);
                functionViewHolder.mTitleTextView.setText(item.mTitle);
            }
        } else {
            functionViewHolder.mIconView.setVisibility(View.VISIBLE);
            functionViewHolder.mTitleTextView.setVisibility(View.GONE);
            if (item.mIconId != -1) {
                functionViewHolder.mIconView.setImageResource(item.mIconId);
            }
            functionViewHolder.mIconView.setSelected(item.mIsSelected);
        }
        functionViewHolder.mDotView.setVisibility(item.mIsDotVisible ? View.VISIBLE : View.GONE);

        // A new listener on each bind captures this bind's position, and doClick receives the
        // click. The whole cell is passed as the view, and the third argument is always null.
        functionViewHolder.mItemView.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                    return;
                }
                mOnItemClickListener.onItemClick(functionViewHolder.mItemView, position, null);
            }
        });

        // Colors are set only when given; a null ColorStateList leaves the text color unchanged.
        if (item.mTextStateColor != null) {
            functionViewHolder.mTextView.setSelected(item.mIsSelected);
            functionViewHolder.mTextView.setTextColor(item.mTextStateColor);
        }

        if (item.mTitleTextStateColor != null) {
            functionViewHolder.mTitleTextView.setTextColor(item.mTitleTextStateColor);
        }
    }

    /**
     * A plain data holder, where mTextId and mIconId of -1 tell onBindViewHolder to skip setting
     * text or image. mTitle and mShouldShowTitle are set only through their setters, never by a
     * constructor.
     */
    public static class FunctionItem {
        public int mId;
        public int mTextId;
        public int mIconId;
        public boolean mIsSelected;
        public boolean mIsDotVisible;
        public ColorStateList mTextStateColor;
        public String mTitle;
        public boolean mShouldShowTitle = false;
        public ColorStateList mTitleTextStateColor;

        public int getId() {
            return mId;
        }

        public int getTextId() {
            return mTextId;
        }

        public void setSelected(boolean selected) {
            mIsSelected = selected;
        }

        public void setShouldShowTitle(boolean shouldShowTitle) {
            mShouldShowTitle = shouldShowTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        /**
         * Each shorter constructor fills the missing dot flag with false and the missing colors
         * with null, and every chain ends in the seven-argument constructor.
         */
        public FunctionItem(int id, int textId, int iconId, boolean isSelected) {
            this(id, textId, iconId, isSelected, false);
        }

        public FunctionItem(int id, int textId, int iconId, boolean isSelected, boolean isDotVisible) {
            this(id, textId, iconId, isSelected, isDotVisible, null, null);
        }

        public boolean getIsDotVisible() {
            return mIsDotVisible;
        }

        public FunctionItem(int id, int textId, int iconId, boolean isSelected, ColorStateList textStateColor) {
            this(id, textId, iconId, isSelected, false, textStateColor, null);
        }

        public FunctionItem(int id, int textId, int iconId, boolean isSelected, boolean isDotVisible, ColorStateList textStateColor) {
            this(id, textId, iconId, isSelected, isDotVisible, textStateColor, null);
        }

        public FunctionItem(int id, int textId, int iconId, boolean isSelected, boolean isDotVisible, ColorStateList textStateColor, ColorStateList titleTextStateColor) {
            // The fields stay at their defaults when PatchProxy handles construction.
            if (PatchProxy.isSupport(FunctionItem.class)
                    && PatchProxy.applyVoid(new Object[]{id, textId, iconId, isSelected, isDotVisible, textStateColor, titleTextStateColor}, this, FunctionItem.class, "1")) {

                return;
            }

            mId = id;
            mTextId = textId;
            mIconId = iconId;
            mIsSelected = isSelected;
            mIsDotVisible = isDotVisible;
            mTextStateColor = textStateColor;
            mTitleTextStateColor = titleTextStateColor;
        }
    }

}
