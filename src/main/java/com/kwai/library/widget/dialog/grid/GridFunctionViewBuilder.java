/*
 * Builds the content view of a grid function dialog: a paged grid of function items with an
 * optional page indicator. Setters store sizes, margins, items and listeners on the builder, while
 * item text settings go straight to the shared item adapter. build inflates the layout, and
 * setupView applies all stored settings to it in one pass. That pass sizes the outer view and the
 * pager from the row count, item height and divider height. In landscape it switches to a width
 * derived from the display height, then binds the items and click forwarding to the pager.
 */
package com.kwai.library.widget.dialog.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kwai.library.widget.dialog.R;
import com.kwai.library.widget.recyclerview.listener.OnRecyclerViewItemClickListener;
import com.kwai.library.widget.viewpager.GridViewPager;
import com.kwai.library.widget.viewpager.GridViewPagerIndicator;
import com.velbeno.utility.ViewUtil;

import java.util.List;

public class GridFunctionViewBuilder {

    /**
     * Handed to the pager's setSelection as the last step of setupView.
     */
    private int mSelectPosition;

    /**
     * Rows per page. It stays 0 until setRowNumber is called, and setupView divides the display
     * height by it, so it must be set above zero before building.
     */
    private int mRowNumber;

    private Context mContext;

    private List<GridFunctionItemAdapter.FunctionItem> mItems;

    /**
     * Columns per page, 4 by default. It sets the pager grid and also multiplies the landscape row
     * height into the content width.
     */
    private int mColumnNumber = 4;

    /**
     * Created with the builder so text settings can be forwarded before build; getAdapter returns
     * this same instance, which setupView binds to the pager.
     */
    private GridFunctionItemAdapter mItemAdapter = new GridFunctionItemAdapter();

    private int mItemHeight;

    private int mItemDividerHeight;

    /**
     * The four outer margins place the whole content view in its parent and apply in both
     * orientations.
     */
    private int mMarginLeft;

    private int mMarginTop;

    private int mMarginRight;

    private int mMarginBottom;

    /**
     * The four item margins wrap the pager inside the content view. They are applied only in
     * portrait, where they also add to the total height.
     */
    private int mItemsMarginLeft;

    private int mItemsMarginTop;

    private int mItemsMarginRight;

    private int mItemsMarginBottom;

    private GridFunctionDialog.OnClickListener mOnClickListener;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private Drawable mBackgroundDrawable;

    @DrawableRes
    private int mBackgroundResId;

    public GridFunctionViewBuilder(@NonNull Context context) {
        mContext = context;
        // Defaults are 55dp item height, 35dp between rows, and 25dp above and below the pager;
        // left and right pager margins stay 0.
        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_dimen_55dp);
        mItemDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_dimen_35dp);
        mItemsMarginTop = mItemsMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_dimen_25dp);
    }

    public View build(Activity activity) {
        // Inflated with no parent, so its layout params come only from setupView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_grid_function, null);
        setupView(activity, v);
        return v;
    }

    public GridFunctionItemAdapter getAdapter() {
        return mItemAdapter;
    }

    public GridFunctionViewBuilder setBackground(Drawable backgroundDrawable) {
        mBackgroundDrawable = backgroundDrawable;
        return this;
    }

    public GridFunctionViewBuilder setBackgroundResource(@DrawableRes int resId) {
        mBackgroundResId = resId;
        return this;
    }

    public GridFunctionViewBuilder setColumnNumber(int columnNumber) {
        mColumnNumber = columnNumber;
        return this;
    }

    public GridFunctionViewBuilder setItemAutoSizeParam(boolean autoSizeTextEnable, int minTextSizeDp,
                                                        TextUtils.TruncateAt autoSizeEllipsizeAt) {
        // Passes 0 for max size, granularity and type, leaving those values to the adapter's
        // handling.
        return setItemAutoSizeParam(autoSizeTextEnable, minTextSizeDp, 0, 0, 0, autoSizeEllipsizeAt);
    }

    public GridFunctionViewBuilder setItemAutoSizeParam(boolean autoSizeTextEnable, int minTextSizeDp,
                                                        int maxTextSizeDp, int autoSizeGranularityEnable,
                                                        int autoSizeTextType, TextUtils.TruncateAt autoSizeEllipsizeAt) {
        mItemAdapter.setItemAutoSizeParam(autoSizeTextEnable, minTextSizeDp, maxTextSizeDp, autoSizeGranularityEnable,
                autoSizeTextType, autoSizeEllipsizeAt);
        return this;
    }

    public GridFunctionViewBuilder setItemDividerHeight(int itemDividerHeight) {
        mItemDividerHeight = itemDividerHeight;
        return this;
    }

    public GridFunctionViewBuilder setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        return this;
    }

    public GridFunctionViewBuilder setItemTextPadding(int left, int top, int right, int bottom) {
        mItemAdapter.setItemTextPadding(left, top, right, bottom);
        return this;
    }

    /**
     * Must be set before build, because setupView reads the list size to decide paging.
     */
    public GridFunctionViewBuilder setItems(List<GridFunctionItemAdapter.FunctionItem> items) {
        mItems = items;
        return this;
    }

    public GridFunctionViewBuilder setItemsMargin(int left, int top, int right, int bottom) {
        mItemsMarginLeft = left;
        mItemsMarginRight = right;
        mItemsMarginTop = top;
        mItemsMarginBottom = bottom;
        return this;
    }

    public GridFunctionViewBuilder setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginRight = right;
        mMarginTop = top;
        mMarginBottom = bottom;
        return this;
    }

    public GridFunctionViewBuilder setOnClickListener(GridFunctionDialog.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public GridFunctionViewBuilder setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
        return this;
    }

    public GridFunctionViewBuilder setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
        return this;
    }

    public GridFunctionViewBuilder setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        return this;
    }

    public void setupView(@NonNull Activity activity, @NonNull View contentView) {
        // A nonzero resource id takes precedence over a drawable from setBackground; with neither
        // set, the layout's own background stays.
        if (mBackgroundResId != 0) {
            contentView.setBackgroundResource(mBackgroundResId);
        } else if (mBackgroundDrawable != null) {
            contentView.setBackground(mBackgroundDrawable);
        }
        GridViewPager pager = contentView.findViewById(R.id.view_pager);
        pager.addOnPageChangeListener(mOnPageChangeListener);
        GridViewPagerIndicator indicator = contentView.findViewById(R.id.indicator);
        pager.setRowNumber(mRowNumber);
        pager.setColumnNumber(mColumnNumber);
        boolean isLandscape = ViewUtil.isLandscape(activity);
        // Only landscape changes the page transformer; portrait keeps the pager's default.
        if (isLandscape) {
            pager.changeTransformer(true);
        }
        // Compares against mColumnNumber items per row. With 2 rows of the default 4 columns and
        // 9 items, 8 < 9, so the content is paged.
        boolean isPaged = mRowNumber * mColumnNumber < mItems.size();
        // With a single row there is no gap between rows to keep.
        if (mRowNumber <= 1) {
            pager.setRowMargin(0f);
        }
        // Height of one page of rows. With the defaults and 2 rows: 2*55 + 1*35 = 145dp.
        int pagerHeight = mItemHeight * mRowNumber + (mRowNumber - 1) * mItemDividerHeight;
        // The indicator adds 5dp only when items overflow one page.
        int indicatorHeight = isPaged ? mContext.getResources().getDimensionPixelSize(R.dimen.dialog_dimen_5dp) : 0;
        // Portrait total for that example: 145 + 5 (if paged) + 25 + 25 = 200dp; landscape fills
        // the parent's height instead.
        int pagerTotalHeight = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : pagerHeight
                + indicatorHeight + mItemsMarginTop + mItemsMarginBottom;
        // In landscape each row gets an equal share of the display height, and the width is that
        // share times the column count. For example, a 1080px display with 2 rows gives 540px per
        // row, so 4 columns make 2160px.
        int rowHeight = ViewUtil.getDisplayHeight(activity) / mRowNumber;
        int itemWidth = isLandscape
                ? rowHeight * mColumnNumber
                : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams pagerTotalParams = new FrameLayout.LayoutParams(itemWidth, pagerTotalHeight);
        pagerTotalParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        contentView.setLayoutParams(pagerTotalParams);
        // The indicator is shown only in portrait and only when paged.
        indicator.setVisibility(isPaged && !isLandscape ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : pagerHeight);
        if (!isLandscape) {
            pagerParams.setMargins(mItemsMarginLeft, mItemsMarginTop, mItemsMarginRight, mItemsMarginBottom);
        }
        pager.setLayoutParams(pagerParams);
        // Row gaps are set only in portrait; a landscape pager with more than one row keeps
        // whatever row margin it already has.
        if (!isLandscape) {
            pager.setRowMargin(mItemDividerHeight);
        }
        pager.setColumnNumber(mColumnNumber);
        mItemAdapter.setItemHeight(mItemHeight);
        mItemAdapter.setList(mItems);
        // Forwards the clicked position to mOnClickListener, which must be set before any item is
        // tapped.
        mItemAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
                mOnClickListener.onClick(view, position);
            }

        });
        // The adapter is set before the indicator attaches and before the selection, so both see
        // the bound items.
        pager.setAdapter(mItemAdapter);
        indicator.setViewPager(pager);
        pager.setSelection(mSelectPosition);
    }

}
