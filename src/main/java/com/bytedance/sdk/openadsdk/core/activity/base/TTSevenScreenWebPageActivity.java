/*
 * Presents a web page as a bottom sheet. A content panel sits over a dimming shade inside a
 * FrameLayout, and its position is set entirely by its top margin. The panel has three positions:
 * hidden at screen height, middle at 30% of screen height, and pinned at margin 0. The root
 * layout's intercept hook sends each touch to routeTouch, which may claim a gesture so
 * handleDragEvent can move the panel on release-snapping rules. Every animator and drag writes the
 * margin through applyTopMargin. The animating, slideEnabled and expanded flags are shared by all
 * handlers and gate each other's work. addExtraViews and setupTouchListeners rely on rootLayout
 * and contentView already built by createContentView.
 */
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adsdk.utils.DimenUtils;
import com.adsdk.widget.BottomGradientHintView;

public class TTSevenScreenWebPageActivity extends TTWebPageActivity {
    private FrameLayout rootLayout;
    private View contentView;
    private View shadeView;
    private BottomGradientHintView hintView;

    /**
     * All three are pixel values filled by initDimensions. hiddenTopMargin equals the full screen
     * height, which pushes the panel just below the visible area. expandedTopMargin is the middle
     * resting position, not the pinned one.
     */
    private int screenHeight;
    private int expandedTopMargin;
    private int hiddenTopMargin;

    /**
     * expanded becomes true only when snapToTop finishes (panel at margin 0). slideEnabled turns
     * on only when the entry slide ends and turns off before finish, and every gesture handler
     * checks it.
     */
    private boolean expanded = false;
    private boolean slideEnabled = false;
    private int titleBarHeight = 0;
    /**
     * Distance in pixels (55dp) a release must exceed before the panel changes state instead of
     * springing back.
     */
    private int snapThreshold;

    /**
     * Reused on every event by routeTouch and filled from the child views' hit rects. An empty
     * Rect contains no point, so a missing view never matches.
     */
    private Rect firstIconRect = new Rect();
    private Rect secondIconRect = new Rect();
    private Rect textRect = new Rect();

    private GestureDetector overlayGestureDetector;
    private GestureDetector contentGestureDetector;

    /**
     * dragStartY is the touch y where the current gesture began. currentTopMargin is the margin
     * that the drag offset is added to.
     */
    private float dragStartY;
    /**
     * Updated by the web view's scroll listener; true only when its vertical scroll is exactly 0.
     */
    private boolean scrolledToTop = true;
    /**
     * Recomputed by routeTouch for every event and read by onTouchEvent and the web view listener,
     * so touches on these views are never dragged.
     */
    private boolean touchInFirstIcon;
    private boolean touchInSecondIcon;
    private boolean touchInTextHint;

    /**
     * Set at the start of every panel animation and cleared in its end listener. While set, drags,
     * snaps and closes are ignored.
     */
    private boolean animating = false;

    /**
     * Down position and time of the current touch, used to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    private long downTime;

    private float scrollDeltaY;
    private float currentTopMargin;

    @Override
    public View createContentView() {
        // Must run before the layout params below, which read expandedTopMargin.
        initDimensions();

        contentView = super.createContentView();

        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // 蒙层视图
        shadeView = new View(this);
        FrameLayout.LayoutParams shadeLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        shadeView.setLayoutParams(shadeLp);
        shadeView.setBackgroundColor(0x80000000);
        shadeView.setAlpha(0f);
        shadeView.setVisibility(View.GONE);
        // Added before the panel, so the FrameLayout draws the panel on top of the shade.
        rootLayout.addView(shadeView);

        // 内容面板：topMargin 控制位置
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // animateIn moves this to hiddenTopMargin on its first frame and slides it back here.
        contentLp.topMargin = expandedTopMargin;
        contentView.setLayoutParams(contentLp);
        // 设置背景
        contentView.setBackgroundColor(0xFFFFFFFF);
        rootLayout.addView(contentView);

        return rootLayout;
    }

    @Override
    public void initViews() {
        super.initViews();
        setupTouchListeners();
        // Listeners are attached first, but slideEnabled stays false until the entry slide ends,
        // so early touches are ignored.
        animateIn();
    }

    @Override
    public boolean handleBack() {
        // Lets the superclass handle back first. If it does not, the panel slides out. Returning
        // true always consumes back, even when hideAndFinish returns early because an animation is
        // running.
        if (!super.handleBack()) {
            hideAndFinish();
        }
        return true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getOrientationMode() {
        return -1;
    }

    /**
     * Root 容器，重写拦截方法
     */
    @Override
    public LinearLayout createRootLayout() {
        // When onInterceptTouchEvent returns true, Android cancels the child's gesture and sends
        // the remaining events to this layout's onTouchEvent, where handleDragEvent moves the
        // panel.
        return new LinearLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return routeTouch(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (animating || !slideEnabled) return false;
                if (touchInFirstIcon || touchInSecondIcon || touchInTextHint) return false;
                // handleDragEvent consumes MOVE, UP and CANCEL; anything else goes to the default
                // LinearLayout handling.
                if (handleDragEvent(ev)) {
                    return true;
                }
                return super.onTouchEvent(ev);
            }
        };
    }

    @Override
    public void addExtraViews() {
        super.addExtraViews();
        hintView = new BottomGradientHintView(this);
        // An 80dp strip pinned to the bottom of rootLayout. It starts hidden and transparent, and
        // animateIn fades it in together with the shade.
        FrameLayout.LayoutParams hintLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(this, 80));
        hintLp.gravity = Gravity.BOTTOM;
        hintView.setVisibility(View.GONE);
        hintView.setAlpha(0f);
        rootLayout.addView(hintView, hintLp);
    }

    private void initDimensions() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        hiddenTopMargin = screenHeight;
        // For example, a 2000px-tall display gives a middle margin of 600px and a hidden margin of
        // 2000px.
        expandedTopMargin = (int) (screenHeight * 0.3f);
        snapThreshold = DimenUtils.dp2px(this, 55);
        titleBarHeight = DimenUtils.dp2px(this, 44);
    }

    private void setupTouchListeners() {
        // 蒙层手势 — 点击或滑动关闭
        overlayGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!slideEnabled || animating) return false;
                hideAndFinish();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!slideEnabled || animating) return false;
                hideAndFinish();
                return true;
            }
        });

        // 面板整体手势 — 跟手滑动
        contentGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Records where the drag starts and the margin it starts from. It returns true
                // even when sliding is disabled, so the panel still receives the whole gesture.
                if (!slideEnabled || animating) return true;
                dragStartY = e.getY();
                currentTopMargin = readTopMargin();
                return true;
            }
        });

        // 蒙层触摸
        shadeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!slideEnabled) return false;
                return overlayGestureDetector.onTouchEvent(event);
            }
        });

        // Content面板触摸
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!slideEnabled) return false;
                return contentGestureDetector.onTouchEvent(event);
            }
        });

        // WebView 容器触摸与滚动监听
        if (wv != null) {
            // Active only while the panel is in the middle position. Consuming MOVE stops the page
            // from scrolling there. An UP counts as a tap and reaches the web view only when it
            // comes under 200ms after DOWN and within 5dp in both axes. For example, at density 3
            // the slop is 15px, so a 150ms touch that moved 4px is passed through, while a 250ms
            // one is swallowed.
            wv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!slideEnabled) return false;
                    if (expanded) return false;
                    if (touchInFirstIcon || touchInSecondIcon || touchInTextHint) {
                        return false;
                    }
                    int slop = DimenUtils.dp2px(context, 5);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTime = System.currentTimeMillis();
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            long duration = System.currentTimeMillis() - downTime;
                            float dx = Math.abs(event.getX() - downX);
                            float dy = Math.abs(event.getY() - downY);
                            if (duration < 200L && dx < slop && dy < slop) {
                                return false;
                            }
                            return true;
                    }

                    return false;
                }
            });
            // A page scrolled even 1px down clears the flag. handleExpandedTouch then leaves
            // downward moves to the web view so it can scroll back up.
            wv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrolledToTop = (scrollY == 0);
                }
            });
        }

        if (firstIconView != null) {
            // Consumes every event so the view's own touch handling never runs, and fires its
            // click listener only on UP. The two listeners below follow the same pattern.
            firstIconView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return true;
                }
            });
        }

        if (secondIconView != null) {
            secondIconView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return true;
                }
            });
        }

        if (hintTextView != null) {
            hintTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 弹出：蒙层淡入 + 面板从底部滑入
     */
    private void animateIn() {
        animating = true;

        // 蒙层淡入
        shadeView.setVisibility(View.VISIBLE);
        // The hint strip appears at once and its alpha follows the shade's fade. Its own animation
        // starts only when the fade ends.
        hintView.setVisibility(View.VISIBLE);
        ValueAnimator shadeAnim = ValueAnimator.ofFloat(0f, 1f);
        shadeAnim.setDuration(300);
        shadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shadeView.setAlpha((Float) animation.getAnimatedValue());
                hintView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        shadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hintView.startHintAnimation();
            }
        });
        shadeAnim.start();

        // 面板从底部滑到1/3位置
        ValueAnimator slideAnim = ValueAnimator.ofInt(hiddenTopMargin, expandedTopMargin);
        slideAnim.setDuration(300);
        slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyTopMargin((int) animation.getAnimatedValue());
            }
        });
        slideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the only place sliding is enabled, so the sheet reacts to gestures only
                // after it has fully arrived.
                slideEnabled = true;
                animating = false;
                currentTopMargin = expandedTopMargin;
                hintView.setVisibility(View.VISIBLE); // 动画完成后显示
            }
        });
        slideAnim.start();
        // Rounded 20dp corners are applied at entry; snapToTop removes them and snapToMiddle
        // restores them.
        applyContentCornerRadius(DimenUtils.dp2px(this, 20));
    }

    /**
     * 关闭：蒙层淡出 + 面板滑出屏幕底部
     */
    private void hideAndFinish() {
        // A close request made while any animation is running is dropped.
        if (animating) return;
        animating = true;

        ValueAnimator shadeAnim = ValueAnimator.ofFloat(1f, 0f);
        shadeAnim.setDuration(300);
        shadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shadeView.setAlpha((Float) animation.getAnimatedValue());
                hintView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        shadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shadeView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }
        });
        shadeAnim.start();

        // 面板滑出
        ValueAnimator slideAnim = ValueAnimator.ofInt(readTopMargin(), hiddenTopMargin);
        slideAnim.setDuration(300);
        slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyTopMargin((int) animation.getAnimatedValue());
            }
        });
        slideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                slideEnabled = false;
                expanded = false;
                animating = false;
                // Called only after the panel is off screen, so the slide-out is seen before the
                // activity ends.
                finish();
            }
        });
        slideAnim.start();
    }

    // 处理跟手拖拽
    private boolean handleDragEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // dragStartY comes from DOWN (contentGestureDetector or the route handlers). A
                // positive delta means the finger moved down.
                float dragDelta = moveY - dragStartY;
                // 基于当前位置偏移
                float newMargin = currentTopMargin + dragDelta;
                // 限制范围：不能上移超过顶部（0），不能下移超过屏幕底部
                newMargin = Math.max(newMargin, 0);
                // Keeps the margin between 0 (pinned) and hiddenTopMargin (off screen).
                newMargin = Math.min(newMargin, hiddenTopMargin);
                applyTopMargin((int) newMargin);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int currentMargin = readTopMargin();
                int distFromExpanded = currentMargin - expandedTopMargin;

                // Example with middle margin 600 and threshold 165. In the middle state, a release
                // at 800 gives 200 and closes the sheet. A release at 400 gives -200, and since it
                // is past the threshold upward, the panel pins to the top. A release at 650
                // springs back to the middle. When pinned, a release at 200 (more than 165 below
                // the top) returns to the middle, and a release at 100 stays pinned.
                if (!expanded) {
                    // 收起状态(1/3位置)
                    if (distFromExpanded > snapThreshold) {
                        // 下滑超过阈值 → 关闭
                        hideAndFinish();
                    } else if (Math.abs(distFromExpanded) > snapThreshold) {
                        // 上滑超过阈值 → 贴顶
                        snapToTop();
                    } else {
                        // 未超阈值 → 回弹到1/3
                        snapToMiddle();
                    }
                } else {
                    // 贴顶状态
                    if (currentMargin > snapThreshold) {
                        // 明显下滑 → 回弹到1/3
                        snapToMiddle();
                    } else {
                        // 轻微拖动 → 留在顶部
                        expanded = false;
                        // Clearing expanded first is what lets snapToTop run, since it returns at
                        // once while expanded is true. Its end listener sets the flag back to
                        // true.
                        snapToTop();
                    }
                }
                return true;
        }
        return false;
    }

    // 路由触摸事件到正确的处理器
    private boolean routeTouch(MotionEvent event) {
        // Refreshed on every event because the icons move with the panel as its margin changes.
        if (firstIconView != null) firstIconView.getHitRect(firstIconRect);
        if (secondIconView != null) secondIconView.getHitRect(secondIconRect);
        if (hintTextView != null) hintTextView.getHitRect(textRect);

        touchInFirstIcon = firstIconRect.contains((int) event.getX(), (int) event.getY());
        touchInSecondIcon = secondIconRect.contains((int) event.getX(), (int) event.getY());
        touchInTextHint = textRect.contains((int) event.getX(), (int) event.getY());

        // Touches on the icons or the hint text are never intercepted, so their own listeners get
        // them.
        if (touchInFirstIcon || touchInSecondIcon || touchInTextHint) {
            return false;
        }

        if (animating || !slideEnabled) {
            return false;
        }

        if (expanded) {
            return handleExpandedTouch(event);
        } else {
            return handleCollapsedTouch(event);
        }
    }

    // 处理收起状态(1/3位置)下的触摸
    private boolean handleCollapsedTouch(MotionEvent event) {
        // In the middle state, DOWN is never intercepted, so children still see it. The gesture is
        // taken once it moves more than 5dp from the down point in either axis.
        int slop = DimenUtils.dp2px(context, 5);
        boolean consumed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                dragStartY = event.getY();
                scrollDeltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > slop || dy > slop) {
                    consumed = true;
                }
                break;
        }
        // 隐藏引导条（如果正在显示）
        if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
            // Any routed touch, including DOWN, hides the hint strip.
            hintView.setVisibility(View.GONE);
        }
        return consumed;
    }

    // 处理贴顶状态下的触摸
    private boolean handleExpandedTouch(MotionEvent event) {
        // When pinned, only a downward pull while the page is at its top is intercepted. For
        // example, DOWN at y=500 then MOVE to 530 gives +30 and the panel is dragged. Upward
        // moves, or any move while the page is scrolled, stay with the web view.
        boolean consumed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                scrollDeltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                scrollDeltaY = moveY - dragStartY;
                // 网页已滚动到顶部时下滑 → 拦截，交给面板拖拽
                if (scrolledToTop && scrollDeltaY > 0) {
                    consumed = true;
                }
                break;
        }

        return consumed;
    }

    // ========================= 中间状态 (1/3) =========================

    private void snapToMiddle() {
        // Also requires slideEnabled, so it does nothing during the entry slide or after closing
        // starts.
        if (animating || !slideEnabled) return;
        animating = true;

        ValueAnimator slide = ValueAnimator.ofInt(readTopMargin(), expandedTopMargin);
        slide.setDuration(300);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyTopMargin((int) animation.getAnimatedValue());
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanded = false;
                animating = false;
                currentTopMargin = expandedTopMargin;
            }
        });
        slide.start();
        applyContentCornerRadius(DimenUtils.dp2px(this, 20));
    }

    // ========================= 贴顶状态 =========================

    private void snapToTop() {
        if (animating || expanded) return;
        animating = true;

        // Slides from wherever the drag left the panel up to margin 0.
        ValueAnimator slide = ValueAnimator.ofInt(readTopMargin(), 0);
        slide.setDuration(300);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyTopMargin((int) animation.getAnimatedValue());
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanded = true;
                animating = false;
                currentTopMargin = 0;
                if (hintView != null) {
                    hintView.setVisibility(View.GONE);
                }
                // Square corners while pinned to the top. snapToMiddle restores the 20dp radius.
                applyContentCornerRadius(0f);
            }
        });
        slide.start();
    }

    // ========================= 工具方法 =========================

    private int readTopMargin() {
        // Relies on the FrameLayout.LayoutParams set in createContentView; other params types
        // would fail this cast.
        return ((FrameLayout.LayoutParams) contentView.getLayoutParams()).topMargin;
    }

    private void applyTopMargin(int margin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.topMargin = margin;
        contentView.setLayoutParams(lp);
        // Keeps currentTopMargin matched to the drawn position, so the next drag offset is added
        // to where the panel actually is.
        currentTopMargin = margin;
    }

    private void applyContentCornerRadius(float radius) {
        // The provider captures this radius. Clipping to the outline keeps the web content inside
        // the rounded shape.
        contentView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 四角统一使用 radius 圆角
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        contentView.setClipToOutline(true);
    }

    @Override
    public void onSkip() {
        // 上报后关闭并结束 Activity
        reportEvent("detail_skip");
        // After reporting, the sheet closes by the same animated path that back presses and shade
        // taps use.
        hideAndFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hintView != null) {
            // hintView is created in addExtraViews; the null check covers destruction before that
            // method ran.
            hintView.release();
        }
    }
}
