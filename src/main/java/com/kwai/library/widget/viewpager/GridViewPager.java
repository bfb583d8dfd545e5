/*
 * Splits the items of one BaseAdapter into grid pages of rowNumber by columnNumber cells and shows
 * them in a ViewPager. refreshPages builds the pages list with one PageView per page. Each
 * PageView is backed by a PageDataAdapter that maps a position on the page to source index
 * pageIndex * pageSize + position, and PagerPagesAdapter hands those PageViews to the pager. The
 * source adapter's observer, setAdapter and a change of grid size in onMeasure all lead to
 * refreshPages. A selection asked for before an adapter and page size exist waits in
 * pendingSelection until the end of the next refresh. When a landscape orientation is requested,
 * touch coordinates are swapped before the pager sees them, and any page transformer is run by
 * this class instead of by ViewPager.
 */
package com.kwai.library.widget.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends ViewPager {

    /**
     * Cell counts per page. When rowHeight or columnWidth is positive, onMeasure recomputes the
     * matching count from the measured size.
     */
    public int rowNumber = 0;
    public int columnNumber = 0;

    public float columnWidth = 0;
    public float rowHeight = 0;
    public float columnMargin = 0;
    public float rowMargin = 0;

    /**
     * Horizontal padding is kept here instead of on the pager. setPadding passes zero horizontally
     * to super, and PageView reports these values as its own padding, so each page insets its
     * grid.
     */
    public int paddingLeft = 0;
    public int paddingRight = 0;

    public View emptyView = null;
    /**
     * Any change in the source adapter rebuilds the page list.
     */
    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshPages();
        }
    };

    public BaseAdapter adapter;
    public PagerPagesAdapter pageAdapter;
    public List<PageView> pages = null;
    public PageTransformer pageTransformer;

    /**
     * A selection waiting to be applied, as an item index rather than a page index.
     */
    public int pendingSelection = AdapterView.INVALID_POSITION;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without attrs both counts stay 0, so the page size is 0 and refreshPages returns early
        // until the setters give positive values.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, GridViewPagerStyleable.ATTRS);
            for (int i = 0, count = a.getIndexCount(); i < count; ++i) {
                int attr = a.getIndex(i);
                if (attr == GridViewPagerStyleable.COLUMN_NUMBER) {
                    columnNumber = a.getInt(attr, -1);
                } else if (attr == GridViewPagerStyleable.ROW_NUMBER) {
                    rowNumber = a.getInt(attr, -1);
                } else if (attr == GridViewPagerStyleable.COLUMN_MARGIN) {
                    columnMargin = a.getDimension(attr, 0);
                } else if (attr == GridViewPagerStyleable.ROW_MARGIN) {
                    rowMargin = a.getDimension(attr, 0);
                } else if (attr == GridViewPagerStyleable.COLUMN_WIDTH) {
                    columnWidth = a.getDimension(attr, -1);
                } else if (attr == GridViewPagerStyleable.ROW_HEIGHT) {
                    rowHeight = a.getDimension(attr, -1);
                } else if (attr == GridViewPagerStyleable.PADDING) {
                    // This goes through the overridden setPadding, so left and right end up in
                    // paddingLeft and paddingRight. A PADDING_LEFT or PADDING_RIGHT read later in
                    // index order overrides them.
                    int padding = a.getDimensionPixelSize(attr, 0);
                    setPadding(padding, padding, padding, padding);
                } else if (attr == GridViewPagerStyleable.PADDING_LEFT) {
                    paddingLeft = a.getDimensionPixelSize(attr, 0);
                } else if (attr == GridViewPagerStyleable.PADDING_RIGHT) {
                    paddingRight = a.getDimensionPixelSize(attr, 0);
                }
            }

            // With neither a count nor a size given, the grid defaults to 2 columns and 3 rows,
            // which is 6 cells per page.
            if (columnNumber > 0 || columnWidth > 0) {

            } else {
                columnNumber = 2;
            }

            if (rowNumber > 0 || rowHeight > 0) {

            } else {
                rowNumber = 3;
            }

            a.recycle();
        }
        // pages must exist before setAdapter or refreshPages runs, because both use it directly.
        initPages();
    }

    /**
     * The setters do not refresh anything. New values take effect on the next refreshPages.
     */
    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public void setRowMargin(float rowMargin) {
        this.rowMargin = rowMargin;
    }

    /**
     * Shown while the source adapter is empty and hidden otherwise. Its placement is up to the
     * caller.
     */
    public void setEmptyView(TextView emptyView) {
        this.emptyView = emptyView;
    }

    public final void initPages(){
        pages = new ArrayList<>();
    }
    
    /**
     * The pager's own horizontal padding is zero when it is set through setPadding, so this is
     * normally the full measured width. It serves as the page width for transform positions.
     */
    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }
    /**
     * Needs a non-null adapter. It reuses, adds or drops PageViews so the list matches the current
     * item count.
     */
    public void refreshPages() {
        final int pageSize = rowNumber * columnNumber;
        if (pageSize <= 0) {
            return;
        }

        if (adapter.getCount() != 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            pages.clear();
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // pageCount here ends up as the index of the last page. For example, 14 items with 6 per
        // page gives 2, so 3 pages. 12 items gives 2, minus 1 for no remainder, so 2 pages. 0
        // items gives -1, so no pages.
        int pageCount = adapter.getCount() / pageSize;
        if (adapter.getCount()%pageSize==0) {
            pageCount--;
        }
        int lastPageIndex = pages.size() - 1;
        // Walks over every index that is either already in the list or needed now.
        for (int i = 0, count = Math.max(lastPageIndex, pageCount); i <= count; i++) {
            if (i <= lastPageIndex && i <= pageCount) {
                PageView pageView = pages.get(i);
                // A page whose adapter reports fewer cells than a full page gets a new
                // PageDataAdapter. That is always true for a partial last page or after the grid
                // size changed. A full page only notifies its adapter, and the PageView's observer
                // then refills the page.
                if (pageView.getAdapter() == null
                        || pageView.getAdapter().getCount() != rowNumber * columnNumber) {
                    pageView.setAdapter(new PageDataAdapter(i, pageSize, adapter));
                } else {
                    ((PageDataAdapter) pageView.getAdapter()).notifyDataSetChanged();
                }
                pages.set(i, pageView);
            } else if (i > lastPageIndex && i <= pageCount) {
                PageView pageView = new PageView();
                pageView.setAdapter(new PageDataAdapter(i, pageSize, adapter));
                pages.add(pageView);
            } else if (i > pageCount && i <= lastPageIndex) {
                // Surplus pages are removed at the same index each time as the list shrinks. For
                // example, 4 pages with pageCount 1 removes index 2 twice, leaving 2 pages.
                pages.remove(pageCount + 1);
            }
        }

        // The first refresh after setAdapter installs a new PagerPagesAdapter through the
        // PagerAdapter overload of super.setAdapter. Later refreshes only notify it.
        if (pageAdapter == null) {
            super.setAdapter(pageAdapter = new PagerPagesAdapter());
        } else {
            pageAdapter.notifyDataSetChanged();
        }

        // Applies a selection stored earlier by setSelection or by onRestoreInstanceState.
        if (pendingSelection >= 0) {
            setSelection(pendingSelection);
        }
    }

    /**
     * This overloads ViewPager.setAdapter with a BaseAdapter and requires a non-null argument.
     * Unregistering the old observer stops the previous adapter from rebuilding pages. Clearing
     * pages and pageAdapter makes the refresh create fresh PageViews and a new pager adapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);

        //reset data source
        pages.clear();
        pageAdapter = null;
        refreshPages();
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getPageSize() {
        return rowNumber * columnNumber;
    }
    /**
     * Returns the index of the first item on the current page. For example, page 2 with 6 cells
     * gives 12.
     */
    public int getSelection() {
        return getCurrentItem() * getPageSize();
    }

    /**
     * Converts an item index into its page, so item 13 with 6 cells per page scrolls smoothly to
     * page 2.
     */
    public void setSelection(int selection) {
        int pageSize = getPageSize();
        if (adapter == null || pageSize <= 0) {
            //Store the selection, to restore it when the data arrives
            pendingSelection = selection;
            return;
        }

        //Empty the selection
        pendingSelection = AdapterView.INVALID_POSITION;

        setCurrentItem(selection / pageSize, true);
    }

    /**
     * Needs an Activity context. It checks the requested orientation, not the current one.
     */
    public boolean isLandscape() {
        Activity a = (Activity) getContext();
        int orientation = a.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * Changes the event in place so that x becomes 2y and y becomes x/2, e.g. (100, 40) becomes
     * (80, 50). A second call restores (100, 40).
     */
    public final MotionEvent swapEventAxes(MotionEvent e) {
        e.setLocation(e.getY() * 2, e.getX() / 2);
        return e;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isLandscape()) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean handled = super.onInterceptTouchEvent(swapEventAxes(ev));
        // Swaps the coordinates back so the caller's event keeps its original position.
        swapEventAxes(ev);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isLandscape()) {
            return super.onTouchEvent(ev);
        }
        // The event is passed on with swapped coordinates.
        return super.onTouchEvent(swapEventAxes(ev));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int oldColumnNumber = columnNumber;
        int oldRowNumber = rowNumber;
        // For example, a width of 1080, padding of 40 on each side, columnMargin 20 and
        // columnWidth 180 gives floor((1080 + 20 - 80) / 200) = 5 columns.
        if (columnWidth > 0) {
            columnNumber = (int)Math.floor((View.MeasureSpec.getSize(widthMeasureSpec) + columnMargin - paddingLeft - paddingRight) / (columnWidth + columnMargin));
        }

        if (rowHeight > 0) {
            // For example, a height of 600, rowMargin 10 and rowHeight 190 gives floor(610 / 200)
            // = 3 rows.
            rowNumber = (int)Math.floor((View.MeasureSpec.getSize(heightMeasureSpec) + rowMargin) / (rowHeight + rowMargin));
        }

        // Rebuilds only when the grid size changed, not on every measure pass.
        if (oldRowNumber != rowNumber || oldColumnNumber != columnNumber) {
            refreshPages();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        Parcelable clazz = super.onSaveInstanceState();
        state.putParcelable("instanceState", clazz);
        // Saves the first item index instead of the page number, so a restore maps it back with
        // whatever page size is in force then.
        state.putInt("selection", getSelection());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Applied at the end of the next refreshPages.
            pendingSelection = bundle.getInt("selection");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Vertical padding stays on the pager. Horizontal padding moves into the grid pages through
     * paddingLeft and paddingRight.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        super.setPadding(0, top, 0, bottom);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // The transformer is held here and driven by onPageScrolled. Giving super null keeps
        // ViewPager from applying it as well.
        super.setPageTransformer(reverseDrawingOrder, null);
        pageTransformer = transformer;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);

        if (pageTransformer != null) {
            final int scrollX = getScrollX();
            final int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // Decor views are not pages, so they are not transformed.
                if (lp.isDecor) {
                    continue;
                }

                // Gives the page's offset from the current scroll in page widths: 0 when it is in
                // view and 1 one page to the right. For example, a left of 2160, scrollX 1080 and
                // width 1080 gives 1.
                final float transformPos = (float) (child.getLeft() - scrollX) / getClientWidth();
                pageTransformer.transformPage(child, transformPos);
            }
        }
    }

    /**
     * Shows one page-sized window of the source adapter, starting at pageIndex * pageSize.
     */
    public class PageDataAdapter extends BaseAdapter{
        public int pageIndex = 0;
        public int pageSize = 0;
        public BaseAdapter sourceAdapter = null;

        public PageDataAdapter(int pageIndex, int pageSize, BaseAdapter s) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            sourceAdapter = s;
        }

        @Override
        public int getCount() {
            // For example, 14 items with 6 per page gives 6, 6 and then 14 % 6 = 2 on page 2. 12
            // items gives 6 on every page.
            int count;
            if (sourceAdapter.getCount() % pageSize == 0){
                count = pageSize;
            }else{
            //The last page
                if (pageIndex < sourceAdapter.getCount() / pageSize) {
                    count = pageSize;
                } else {
                    count = sourceAdapter.getCount() % pageSize;
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // For example, page 2, position 1 with 6 cells per page reads source item 13.
            return sourceAdapter.getItem(pageIndex * pageSize + position);
        }

        @Override
        public long getItemId(int position) {
            return sourceAdapter.getItemId(pageIndex * pageSize + position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return sourceAdapter.getView(pageIndex * pageSize + position, convertView, parent);
        }
    }

    /**
     * An AdapterView that places its adapter's item views in a grid, using the pager's counts,
     * margins and padding.
     */
    public class PageView extends AdapterView<ListAdapter> {
        public ListAdapter adapter;

        public PageView() {
            super(GridViewPager.this.getContext());
        }

        public DataSetObserver dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                fillChildren();
            }
        };

        @Override
        public ListAdapter getAdapter() {
            return adapter;
        }

        /**
         * Existing children are passed to getView as convertView and the returned view is
         * discarded. Reused cells therefore update only if the source adapter binds into the view
         * it is given.
         */
        public final void fillChildren() {
            int childCount = getChildCount();
            int itemCount = adapter.getCount();

            // reuse child views
            for (int i = 0; i < childCount && i < itemCount; ++i) {
                adapter.getView(i, getChildAt(i), this);
            }
            for (int i = childCount; i < itemCount; ++i) {
                View child = adapter.getView(i, null, this);
                // New cells start as 0 by 0 placeholders. onMeasure sets their real size.
                addViewInLayout(child, i, new LayoutParams(0, 0));
            }
            if (childCount > itemCount) {
                // Drops trailing children once the page holds fewer items.
                removeViewsInLayout(itemCount, childCount - itemCount);
            }
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (this.adapter != null && dataSetObserver != null) {
                this.adapter.unregisterDataSetObserver(dataSetObserver);
            }
            this.adapter = adapter;
            this.adapter.registerDataSetObserver(dataSetObserver);
            //Data source change, you need to fill the child view again
            fillChildren();
        }

        @Override
        public int getPaddingLeft() {
            return GridViewPager.this.paddingLeft;
        }

        @Override
        public int getPaddingRight() {
            return GridViewPager.this.paddingRight;
        }

        @Override
        public View getSelectedView() {
            if (getChildCount() > 0) {
                return getChildAt(0);
            } else {
                return null;
            }
        }

        @Override
        public void setSelection(int position) {

        }

        /**
         * Places the cells row by row from the padded top-left corner, using the sizes onMeasure
         * stored in the layout params. For example, with a left of 40, a width of 320 and a margin
         * of 20, the next cell starts at 380. After the last column, top moves down by the height
         * plus rowMargin.
         */
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            int childNum = getChildCount();
            int left = getPaddingLeft();
            int top = getPaddingTop();
            // Children beyond one page of cells are not laid out.
            for (int i = 0; i < childNum && i < columnNumber * rowNumber; i++) {
                View child = getChildAt(i);
                int column = i % columnNumber;
                if (column == 0) {
                    left = getPaddingLeft();
                }

                LayoutParams lp = child.getLayoutParams();
                child.layout(left, top, left + lp.width, top + lp.height);
                left += lp.width + columnMargin;
                if (column == columnNumber - 1) {
                    top += lp.height + rowMargin;
                }
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The cast applies before the integer division. For example, a width of 1080, margin
            // 20, 3 columns and padding of 40 on each side gives (1080 - 40 - 80) / 3 = 320.
            int itemWidth = (int)(MeasureSpec.getSize(widthMeasureSpec)
                    - columnMargin * (columnNumber - 1)
                    - getPaddingLeft() - getPaddingRight()) / columnNumber;
            // For example, a height of 600, rowMargin 10 and 3 rows gives (600 - 20) / 3 = 193.
            int itemHeight = (int)(MeasureSpec.getSize(heightMeasureSpec)
                    - rowMargin * (rowNumber - 1)) / rowNumber;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = child.getLayoutParams();
                lp.width = itemWidth;
                lp.height = itemHeight;

                child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }

            // The page takes the size offered by the pager. Cells are forced to exact sizes above.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

    }

    /**
     * Serves the PageViews from pages directly, each view being its own key object.
     */
    public class PagerPagesAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the same PageView instance held in pages, so a page is created once and only
            // attached or detached here.
            container.addView(pages.get(position), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            return pages.get(position);
        }
    }
}
