/*
 * Shows nested-scrolling tab pages and clips them to a rounded outline. It also forwards app-bar
 * flings and stop-scroll requests to the scrolling view inside the current page. setBorderRadius
 * reduces five corner values to one pixel radius and a RadiusDirection, and passes both to
 * mProcessor. OutlineRoundProcessor keeps a rect that it enlarges past the view edges, so only the
 * chosen corners are rounded inside the visible bounds. Outline clipping is switched on only when
 * onSizeChanged reaches the processor, so rounding appears after the first size change. Each
 * method first asks PatchProxy and returns early when that call reports the work as handled.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.multitab.scrollview.NestedScrollViewPager;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.gifshow.widget.ScrollToTopUtility;

public class KrnMultiTabScrollViewPager extends NestedScrollViewPager {

    /**
     * Set in both constructors to an OutlineRoundProcessor. The draw, size and radius methods
     * below all go through it, so it must be in place before the view is laid out or drawn.
     */
    private RoundProcessor mProcessor;

    public KrnMultiTabScrollViewPager(@NonNull final Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, KrnMultiTabScrollViewPager.class, "1")) {
            return;
        }
        mProcessor = new OutlineRoundProcessor();
    }

    public KrnMultiTabScrollViewPager(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, KrnMultiTabScrollViewPager.class, "2")) {
            return;
        }
        mProcessor = new OutlineRoundProcessor();
    }

    /**
     * Depth-first, pre-order search that returns the first view, starting with the argument
     * itself, that implements NestedScrollingChild2. It returns null for a null view or when
     * nothing matches. For a FrameLayout holding a LinearLayout that holds a RecyclerView, the
     * FrameLayout and LinearLayout fail the check and are descended into, and the RecyclerView is
     * returned.
     */
    private View getNestedScrollingChild(@Nullable final View view) {
        final Object result = PatchProxy.applyOneRefs(view, this, KrnMultiTabScrollViewPager.class, "8");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        if (view == null) {
            return null;
        }
        if (view instanceof NestedScrollingChild2) {
            return view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) view;
            // Children are tried in index order, so an earlier sibling's subtree wins over a later
            // one.
            for (int i = 0; i < vg.getChildCount(); ++i) {
                View match = getNestedScrollingChild(vg.getChildAt(i));
                if (match != null) {
                    return match;
                }
            }
        }
        return null;
    }

    /**
     * After the parent handles the fling, the same dx and dy are applied as a scrollBy on the
     * scrolling view inside the current page's fragment. Nothing more happens when the adapter is
     * not a FragmentProvider, when the fragment is null, or when no nested-scrolling child is
     * found.
     */
    @Override
    public void consumeAppBarFling(int dx, int dy) {
        if (PatchProxy.applyVoidIntInt(KrnMultiTabScrollViewPager.class, "6", this, dx, dy)) {
            return;
        }
        super.consumeAppBarFling(dx, dy);
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof ScrollToTopUtility.FragmentProvider) {
            final Fragment childFragment = ((ScrollToTopUtility.FragmentProvider) adapter).getFragment(getCurrentItem());
            if (childFragment == null) {
                return;
            }
            final View nestedScrollerChild = getNestedScrollingChild(childFragment.getView());
            if (nestedScrollerChild != null) {
                nestedScrollerChild.scrollBy(dx, dy);
            }
        }
    }

    /**
     * Surrounds child drawing with the processor hooks and passes true. draw passes false, so a
     * processor can tell the two passes apart. The outline processor's hooks are empty, so its
     * rounding comes only from outline clipping.
     */
    @Override
    public void dispatchDraw(final Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KrnMultiTabScrollViewPager.class, "4")) {
            return;
        }
        mProcessor.beforeDraw(canvas, true);
        super.dispatchDraw(canvas);
        mProcessor.afterDraw(canvas, true);
    }

    @Override
    public void draw(final Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KrnMultiTabScrollViewPager.class, "3")) {
            return;
        }
        mProcessor.beforeDraw(canvas, false);
        super.draw(canvas);
        mProcessor.afterDraw(canvas, false);
    }

    /**
     * An IllegalStateException thrown by the parent's measure pass is swallowed, and the method
     * returns normally without any further measuring.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(KrnMultiTabScrollViewPager.class, "9", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    /**
     * Hands the new pixel size to the processor, which rebuilds its outline rect and enables
     * outline clipping.
     */
    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        if (PatchProxy.isSupport(KrnMultiTabScrollViewPager.class) && PatchProxy.applyVoidFourRefs(w, h, oldw, oldh, this, KrnMultiTabScrollViewPager.class, "5")) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        mProcessor.sizeChanged(w, h);
    }

    /**
     * All five values are treated as dp. The largest one becomes the single radius, converted with
     * CommonUtil.dip2px. The direction comes from which corners are positive. For example,
     * boxRadius 0, topLeft 8, topRight 8 and both bottoms 0 give a radius of 8 dp in pixels and
     * the direction TOP. A positive boxRadius always gives FULL. Three positive corners, or one
     * diagonal pair, match no branch, and the previous direction stays.
     */
    public void setBorderRadius(double boxRadius, double topLeft, double topRight, double bottomLeft, double bottomRight) {
        if (PatchProxy.isSupport(KrnMultiTabScrollViewPager.class) && PatchProxy.applyVoid(new Object[]{Double.valueOf(boxRadius), Double.valueOf(topLeft), Double.valueOf(topRight), Double.valueOf(bottomLeft), Double.valueOf(bottomRight)}, this, KrnMultiTabScrollViewPager.class, "10")) {
            return;
        }
        double borderRadius = Math.max(topLeft, topRight);
        borderRadius = Math.max(borderRadius, bottomLeft);
        borderRadius = Math.max(borderRadius, bottomRight);
        borderRadius = Math.max(borderRadius, boxRadius);
        borderRadius = CommonUtil.dip2px((float) borderRadius);
        // The radius is set before the direction, so this first editRect uses the old direction.
        // setRadiusDirection then rebuilds the rect from the view size, so the final outline
        // reflects the new pair.
        mProcessor.setCornerRadius((float) borderRadius);
        if (boxRadius > 0) {
            mProcessor.setRadiusDirection(RadiusDirection.FULL);
        } else if (topLeft > 0 && topRight <= 0 && bottomLeft <= 0 && bottomRight <= 0) {
            mProcessor.setRadiusDirection(RadiusDirection.TOP_LEFT);
        } else if (topLeft <= 0 && topRight > 0 && bottomLeft <= 0 && bottomRight <= 0) {
            mProcessor.setRadiusDirection(RadiusDirection.TOP_RIGHT);
        } else if (topLeft <= 0 && topRight <= 0 && bottomLeft > 0 && bottomRight <= 0) {
            mProcessor.setRadiusDirection(RadiusDirection.BOTTOM_LEFT);
        } else if (topLeft <= 0 && topRight <= 0 && bottomLeft <= 0 && bottomRight > 0) {
            mProcessor.setRadiusDirection(RadiusDirection.BOTTOM_RIGHT);
        } else if (topLeft > 0 && topRight > 0 && bottomLeft <= 0 && bottomRight <= 0) {
            mProcessor.setRadiusDirection(RadiusDirection.TOP);
        } else if (topLeft > 0 && topRight <= 0 && bottomLeft > 0 && bottomRight <= 0) {
            mProcessor.setRadiusDirection(RadiusDirection.LEFT);
        } else if (topLeft <= 0 && topRight > 0 && bottomLeft <= 0 && bottomRight > 0) {
            mProcessor.setRadiusDirection(RadiusDirection.RIGHT);
        } else if (topLeft <= 0 && topRight <= 0 && bottomLeft > 0 && bottomRight > 0) {
            mProcessor.setRadiusDirection(RadiusDirection.BOTTOM);
        } else if (topLeft > 0 && topRight > 0 && bottomLeft > 0 && bottomRight > 0) {
            mProcessor.setRadiusDirection(RadiusDirection.FULL);
        }
    }

    @Override
    public void stopChildNestedScroll() {
        if (PatchProxy.applyVoid(this, KrnMultiTabScrollViewPager.class, "7")) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof ScrollToTopUtility.FragmentProvider) {
            final Fragment childFragment = ((ScrollToTopUtility.FragmentProvider) adapter).getFragment(getCurrentItem());
            if (childFragment == null) {
                return;
            }
            // 停止当前子页面的非触摸（type 1）嵌套滚动
            final View nestedScrollerChild = getNestedScrollingChild(childFragment.getView());
            if (nestedScrollerChild instanceof NestedScrollingChild2) {
                ((NestedScrollingChild2) nestedScrollerChild).stopNestedScroll(1);
            }
        }
    }

    /**
     * Plain int codes that editRect compares by value. FULL, the default of 0, leaves the rect at
     * the view bounds so all four corners are rounded.
     */
    public static class RadiusDirection {
        public static int FULL = 0;
        public static int TOP_LEFT = 1;
        public static int TOP_RIGHT = 2;
        public static int BOTTOM_LEFT = 3;
        public static int BOTTOM_RIGHT = 4;
        public static int LEFT = 5;
        public static int TOP = 6;
        public static int BOTTOM = 7;
        public static int RIGHT = 8;
    }
    /**
     * A processor receives its radius in pixels and the view's size from onSizeChanged. draw and
     * dispatchDraw call it before and after the parent's drawing.
     */
    public interface RoundProcessor {
        /**
         * 初始化
         */
        void init();

        /**
         * 设置圆角大小
         *
         * @param radius 圆角大小
         */
        void setCornerRadius(float radius);

        /**
         * 作用于哪些方向的圆角
         *
         * @param direction 方向
         */
        void setRadiusDirection(int direction);

        /**
         * 宽高变化
         *
         * @param width  宽度
         * @param height 高度
         */
        void sizeChanged(int width, int height);

        /**
         * draw执行之前
         *
         * @param canvas         画布
         * @param fromDispatcher 是否从dispatchDraw调用的
         */
        public void beforeDraw(Canvas canvas, boolean fromDispatcher);

        /**
         * draw 执行之后
         *
         * @param canvas         画布
         * @param fromDispatcher 是否从dispatchDraw调用的
         */
        public void afterDraw(Canvas canvas, boolean fromDispatcher);
    }

    /**
     * Inner non-static class, so it can enable clipping on, set the outline of, and invalidate the
     * enclosing pager.
     */
    public final class OutlineRoundProcessor implements RoundProcessor {

        private final Rect mRect = new Rect();
        /**
         * Reads mRect and mRadius each time the framework asks for the outline. Every change below
         * ends with invalidateOutline so that the new values are picked up.
         */
        private final ViewOutlineProvider mViewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(final View view, final Outline outline) {
                if (PatchProxy.applyVoidTwoRefs(view, outline, this, getClass(), "1")) {
                    return;
                }
                outline.setRoundRect(mRect, mRadius);
            }
        };
        private float mRadius = 0.0f;
        /**
         * Starts at 0, which is RadiusDirection.FULL.
         */
        private int mRadiusDirection;

        private OutlineRoundProcessor() {
        }

        /**
         * Runs on every size change through sizeChanged. Before the first one, no outline provider
         * is installed and clipping stays off.
         */
        @Override
        public void init() {
            if (PatchProxy.applyVoid(this, OutlineRoundProcessor.class, "3")) {
                return;
            }
            KrnMultiTabScrollViewPager.this.setClipToOutline(true);
            KrnMultiTabScrollViewPager.this.setOutlineProvider(mViewOutlineProvider);
        }

        @Override
        public void setCornerRadius(float radius) {
            if (PatchProxy.applyVoidFloat(OutlineRoundProcessor.class, "1", this, radius)) {
                return;
            }
            // getWidth and getHeight are 0 before layout, so this rect is not meaningful until
            // sizeChanged runs.
            mRect.set(0, 0, KrnMultiTabScrollViewPager.this.getWidth(), KrnMultiTabScrollViewPager.this.getHeight());
            mRadius = radius;
            this.editRect(this.mRadiusDirection);
            KrnMultiTabScrollViewPager.this.invalidateOutline();
        }

        /**
         * The rect is reset to the current view size before editRect. editRect grows it in place,
         * so without the reset, repeated calls would keep enlarging it.
         */
        @Override
        public void setRadiusDirection(final int direction) {
            if (PatchProxy.applyVoidInt(OutlineRoundProcessor.class, "4", this, direction)) {
                return;
            }
            mRect.set(0, 0, KrnMultiTabScrollViewPager.this.getWidth(), KrnMultiTabScrollViewPager.this.getHeight());
            this.mRadiusDirection = direction;
            this.editRect(direction);
            KrnMultiTabScrollViewPager.this.invalidateOutline();
        }

        /**
         * Rebuilds the rect from the reported size and the stored direction, then installs the
         * provider and enables clipping.
         */
        @Override
        public void sizeChanged(final int width, final int height) {
            if (PatchProxy.applyVoidIntInt(OutlineRoundProcessor.class, "2", this, width, height)) {
                return;
            }
            mRect.set(0, 0, width, height);
            this.editRect(this.mRadiusDirection);
            this.init();
        }

        @Override
        public void beforeDraw(final Canvas canvas, final boolean fromDispatcher) {
            // do nothing
        }

        @Override
        public void afterDraw(final Canvas canvas, final boolean fromDispatcher) {
            // do nothing
        }

        /**
         * Grows mRect in place by mRadius on the sides whose corners must look square, so those
         * rounded corners fall outside the view and are clipped away. For a 300 by 200 view with
         * radius 24 and TOP_LEFT, the rect (0,0,300,200) becomes (0,0,324,224), and only the
         * top-left curve stays visible. The float results are truncated by the int casts. The
         * caller must reset the rect first, because calling twice grows it twice.
         */
        public void editRect(int radiusDirection) {
            if (PatchProxy.applyVoidInt(OutlineRoundProcessor.class, "5", this, radiusDirection)) {
                return;
            }
            if (radiusDirection == RadiusDirection.TOP_LEFT) {
                mRect.set(mRect.left, mRect.top, (int) (mRect.right + mRadius), (int) (mRect.bottom + mRadius));
            } else if (radiusDirection == RadiusDirection.TOP_RIGHT) {
                mRect.set((int) (mRect.left - mRadius), mRect.top, mRect.right, (int) (mRect.bottom + mRadius));
            } else if (radiusDirection == RadiusDirection.BOTTOM_LEFT) {
                mRect.set(mRect.left, (int) (mRect.top - mRadius), (int) (mRect.right + mRadius), mRect.bottom);
            } else if (radiusDirection == RadiusDirection.BOTTOM_RIGHT) {
                mRect.set((int) (mRect.left - mRadius), (int) (mRect.top - mRadius), mRect.right, mRect.bottom);
            } else if (radiusDirection == RadiusDirection.TOP) {
                // TOP extends only the bottom edge, so both bottom corners move out of view and
                // both top corners stay rounded.
                mRect.set(mRect.left, mRect.top, mRect.right, (int) (mRect.bottom + mRadius));
            } else if (radiusDirection == RadiusDirection.BOTTOM) {
                mRect.set(mRect.left, (int) (mRect.top - mRadius), mRect.right, mRect.bottom);
            } else if (radiusDirection == RadiusDirection.LEFT) {
                mRect.set(mRect.left, mRect.top, (int) (mRect.right + mRadius), mRect.bottom);
            } else if (radiusDirection == RadiusDirection.RIGHT) {
                mRect.set((int) (mRect.left - mRadius), mRect.top, mRect.right, mRect.bottom);
            }
        }
    }
}
