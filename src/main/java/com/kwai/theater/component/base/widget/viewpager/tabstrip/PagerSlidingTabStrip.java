package com.kwai.theater.component.base.widget.viewpager.tabstrip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.framework.core.widget.slide.OnSlideListener;

/**
 * The tab row over a ViewPager (TabHostFragment and the tabbed pages): one tab per page, given by
 * the pager's adapter as a {@link Tab.Provider}; a tap runs the tab's own click listener, if any,
 * then selects its page unless that listener takes the tap over; the selected tab is marked
 * selected and drawn with the selected typeface, and an indicator under it follows the pager's
 * scrolling.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int DEFAULT_TEXT_SIZE_SP = 16;
    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 2;
    private static final int DEFAULT_TAB_PADDING_DP = 12;

    /** One tab: an id, and either a text or a view of its own. */
    public static class Tab {
        /** Gives the tab of each page: the adapter of a pager shown with this strip implements it. */
        public interface Provider {
            Tab getTab(int position);
        }

        private final String mId;
        private CharSequence mText;
        private View mTabView;
        private View.OnClickListener mTabClickListener;
        private boolean mInterceptClick;
        private int mTextVerticalGravity = Gravity.CENTER_VERTICAL;

        public Tab(String id, CharSequence text) {
            mId = id;
            mText = text;
        }

        public Tab(String id, View tabView) {
            mId = id;
            mTabView = tabView;
        }

        public String getId() {
            return mId;
        }

        public CharSequence getText() {
            return mText;
        }

        public View getTabView() {
            return mTabView;
        }

        public void setTabClickListener(View.OnClickListener listener) {
            setTabClickListener(listener, false);
        }

        /** With {@code intercept} the listener takes the tap over; else the tab's page is selected after it. */
        public void setTabClickListener(View.OnClickListener listener, boolean intercept) {
            mTabClickListener = listener;
            mInterceptClick = intercept;
        }

        public View.OnClickListener getTabClickListener() {
            return mTabClickListener;
        }

        /** Where a text tab's text sits up and down in the strip (a vertical {@link Gravity}). */
        public void setTextVerticalGravity(int gravity) {
            mTextVerticalGravity = gravity;
        }
    }

    /** A tab under the name that the newer pages give it. */
    public static class PagerTabItem extends Tab {
        public PagerTabItem(String id, CharSequence text) {
            super(id, text);
        }

        public PagerTabItem(String id, View tabView) {
            super(id, tabView);
        }
    }

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener mPageListener = new PageListener();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    private int mSelectedPosition;
    private int mSelectedTypefaceStyle = Typeface.BOLD;
    private int mUnselectedTypefaceStyle = Typeface.NORMAL;
    private ColorStateList mTextColor;
    private int mTabBackgroundRes;
    /** -1 until set: text tabs keep the padding they are made with, tab views their own. */
    private int mTabLeftPadding = -1;
    private int mTabRightPadding;
    private int mTabRightMargin;
    private boolean mShouldExpand;
    private float mShadowRadius;
    private float mShadowDx;
    private float mShadowDy;
    private int mShadowColor;
    private int mIndicatorStart = 0;
    private int mIndicatorEnd = Integer.MAX_VALUE;
    private final int mIndicatorHeight;
    /** Also gets every touch on the strip (the home screen's seek bar is dragged from here). */
    public OnSlideListener mSlideListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSlideListener != null) {
            mSlideListener.onSlide(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_INDICATOR_HEIGHT_DP, getResources().getDisplayMetrics());
        // The indicator shows on light and dark strips alike.
        mIndicatorPaint.setColor(0xFFFE3666);
    }

    public LinearLayout getTabsContainer() {
        return mTabsContainer;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /** Builds the tabs anew from the pager's adapter. */
    public void notifyDataSetChanged() {
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = adapter instanceof Tab.Provider ? ((Tab.Provider) adapter).getTab(i) : null;
            if (tab == null) {
                CharSequence title = adapter.getPageTitle(i);
                tab = new Tab(String.valueOf(i), title == null ? "" : title);
            }
            addTab(i, tab);
        }
        mCurrentPosition = mPager.getCurrentItem();
        mSelectedPosition = mCurrentPosition;
        updateTabStyles();
    }

    private void addTab(final int position, Tab tab) {
        View tabView = tab.getTabView();
        if (tabView == null) {
            TextView textView = new TextView(getContext());
            textView.setText(tab.getText());
            textView.setGravity(Gravity.CENTER_HORIZONTAL | tab.mTextVerticalGravity);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
            // Text tabs side by side keep apart.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_TAB_PADDING_DP, getResources().getDisplayMetrics());
            textView.setPadding(padding, 0, padding, 0);
            tabView = textView;
        } else if (tabView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tabView.getParent()).removeView(tabView);
        }
        tabView.setFocusable(true);
        final View.OnClickListener tabClickListener = tab.getTabClickListener();
        final boolean interceptClick = tab.mInterceptClick;
        tabView.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onClick(v);
                if (interceptClick) {
                    return;
                }
            }
            if (mPager != null) {
                mPager.setCurrentItem(position);
            }
        });
        mTabsContainer.addView(tabView, position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tabView = mTabsContainer.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            tabView.setSelected(selected);
            if (mTabLeftPadding >= 0) {
                tabView.setPadding(mTabLeftPadding, tabView.getPaddingTop(), mTabRightPadding,
                        tabView.getPaddingBottom());
            }
            if (mTabBackgroundRes != 0) {
                tabView.setBackgroundResource(mTabBackgroundRes);
            }
            ViewGroup.LayoutParams params = tabView.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).rightMargin = mTabRightMargin;
                if (mShouldExpand) {
                    params.width = 0;
                    ((LinearLayout.LayoutParams) params).weight = 1;
                }
            }
            if (tabView instanceof TextView) {
                TextView textView = (TextView) tabView;
                textView.setTypeface(Typeface.create(textView.getTypeface(),
                        selected ? mSelectedTypefaceStyle : mUnselectedTypefaceStyle));
                if (mTextColor != null) {
                    textView.setTextColor(mTextColor);
                }
                textView.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
            }
        }
    }

    /** The typefaces of the selected and of the other tabs (Typeface.NORMAL, BOLD, ...). */
    public void setTabTypefaceStyle(int selectedStyle, int unselectedStyle) {
        mSelectedTypefaceStyle = selectedStyle;
        mUnselectedTypefaceStyle = unselectedStyle;
        updateTabStyles();
    }

    public void setTabStyle(int selectedStyle, int unselectedStyle) {
        setTabTypefaceStyle(selectedStyle, unselectedStyle);
    }

    /** The text colour of the tabs: a colour state list resource (selected / not selected). */
    public void setTextColor(int colorResId) {
        mTextColor = getResources().getColorStateList(colorResId, getContext().getTheme());
        updateTabStyles();
    }

    public void setBackgroundRes(int backgroundResId) {
        mTabBackgroundRes = backgroundResId;
        updateTabStyles();
    }

    public void setTabLeftPadding(int padding) {
        mTabLeftPadding = padding;
        updateTabStyles();
    }

    public void setTabRightPadding(int padding) {
        mTabRightPadding = padding;
        updateTabStyles();
    }

    /** Whether the tabs share the strip's width evenly (the home's bottom tabs), not each its own. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setTabRightMargin(int margin) {
        mTabRightMargin = margin;
        updateTabStyles();
    }

    public void setTextShadowLayer(float radius, float dx, float dy, int color) {
        mShadowRadius = radius;
        mShadowDx = dx;
        mShadowDy = dy;
        mShadowColor = color;
        updateTabStyles();
    }

    public void clearShadowLayer() {
        setTextShadowLayer(0, 0, 0, 0);
    }

    /** The indicator is drawn only while the selected page lies between these positions. */
    public void setIndicatorRange(int start, int end) {
        mIndicatorStart = start;
        mIndicatorEnd = end;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0 || mCurrentPosition < mIndicatorStart || mCurrentPosition > mIndicatorEnd
                || mCurrentPosition >= count) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (mCurrentPositionOffset > 0f && mCurrentPosition < count - 1
                && mCurrentPosition + 1 <= mIndicatorEnd) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private void scrollToChild(int position) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View child = mTabsContainer.getChildAt(position);
        smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            scrollToChild(position);
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentPositionOffset = 0f;
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
