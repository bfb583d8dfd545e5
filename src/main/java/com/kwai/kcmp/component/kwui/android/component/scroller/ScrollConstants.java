/*
 * Gathers the scroll view's shared constants: animation and timing values in milliseconds, and the
 * scroll state codes 0, 1 and 2, which match the numbers listed for ScrollState. It also holds
 * direction signs of +1 and -1, an invalid pointer id of -1, float scale factors, and the property
 * and event name strings. The constructor is private, so the class is only used for its static
 * fields and the INSTANCE below.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import org.jetbrains.annotations.NotNull;

/**
 * ScrollView常量定义类
 * 集中管理所有ScrollView相关的常量
 */
public final class ScrollConstants {

  /**
   * 私有构造函数
   */
  private ScrollConstants() {
  }

  // 滚动相关常量
  /** 默认滚动动画时长（毫秒） */
  public static final int DEFAULT_SCROLL_ANIMATION_DURATION_MS = 250;
  
  /** 最大滚动动画时长（毫秒） */
  public static final int MAX_SCROLL_DURATION_MS = 300;
  
  /** 滑动快速结束阈值（毫秒） */
  public static final int FLING_DURATION_THRESHOLD_MS = 300;

  /** 分页滚动动画时长（毫秒） */
  public static final int PAGING_SCROLL_ANIMATION_DURATION_MS = 200;

  // 分页相关常量
  /** 分页事件节流间隔（毫秒） */
  public static final long PAGING_THROTTLE_INTERVAL_MS = 16;

  // 滚动状态常量
  /** 空闲状态 */
  public static final int SCROLL_STATE_IDLE = 0;
  
  /** 拖拽状态 */
  public static final int SCROLL_STATE_DRAGGING = 1;
  
  /** 惯性滚动状态 */
  public static final int SCROLL_STATE_SETTLING = 2;

  // 方向常量
  /** 向右滚动方向 */
  public static final int SCROLL_DIRECTION_RIGHT = 1;
  
  /** 向左滚动方向 */
  public static final int SCROLL_DIRECTION_LEFT = -1;

  // 其他常量
  /** 无效指针ID */
  public static final int INVALID_POINTER = -1;
  
  /** 速度计算单位时间（毫秒） */
  public static final int VELOCITY_COMPUTE_TIME_MS = 1000;

  /**
   * Multiplying by 0.5 halves a value; for example, 16 becomes 8.
   */
  public static final float ADJUSTED_TOUCH_SLOP_SCALE_FACTOR = 0.5f;
  
  /**
   * A factor above 1 enlarges a value; for example, 1.5 turns 8000 into 12000.
   */
  public static final float MAXIMUM_VELOCITY_SCALE_FACTOR = 1.5f;

  /**
   * At 0.3 less than a third of the value remains; for example, 300 becomes 90.
   */
  public static final float OVERSCROLL_DISTANCE_SCALE_FACTOR = 0.3f;

  /**
   * 1.2 raises a value by a fifth, so 1000 becomes 1200.
   */
  public static final float FLING_VELOCITY_SCALE_FACTOR = 1.2f;

  /**
   * 0.6 lowers a value, so 1000 becomes 600.
   */
  public static final float MINIMUM_VELOCITY_SCALE_FACTOR = 0.6f;
  
  /**
   * 1.3 turns 1000 into 1300.
   */
  public static final float AMPLIFIED_VELOCITY_SCALE_FACTOR = 1.3f;

  // 内容尺寸变化检测相关常量
  /** 内容尺寸缓存持续时间（毫秒） */
  public static final long CONTENT_SIZE_CACHE_DURATION_MS = 100;
  
  /** 水平滚动内容尺寸缓存持续时间（毫秒） */
  public static final long HORIZONTAL_CONTENT_SIZE_CACHE_DURATION_MS = 50;

  // 定时器延迟常量
  /** 滚动停止检测延迟（毫秒） */
  public static final long SCROLL_END_CHECK_DELAY_MS = 100;


  // 属性名称常量
  @NotNull
  public static final String SCROLL_ENABLED = "scrollEnabled";

  /**
   * From here through ON_SCROLL, each string is its constant's name written in lower camel case.
   */
  @NotNull
  public static final String SCROLL_EVENT_THROTTLE = "scrollEventThrottle";

  @NotNull
  public static final String SHOW_SCROLL_INDICATOR = "showScrollIndicator";

  @NotNull
  public static final String SET_CONTENT_INSET = "setContentInset";

  @NotNull
  public static final String SET_CONTENT_INSET_WHEN_END_DRAG = "setContentInsetWhenEndDrag";

  @NotNull
  public static final String BOUNCES = "bounces";

  @NotNull
  public static final String SOFT_INPUT_MODE = "softInputMode";

  @NotNull
  public static final String PAGING_ENABLED = "pagingEnabled";

  @NotNull
  public static final String NESTED_SCROLL = "nestedScroll";

  /**
   * The names from here through ON_SCROLL all begin with on.
   */
  @NotNull
  public static final String ON_REACH_START = "onReachStart";

  @NotNull
  public static final String ON_REACH_END = "onReachEnd";

  @NotNull
  public static final String ON_WILL_DRAG_END = "onWillDragEnd";

  @NotNull
  public static final String ON_CONTENT_SIZE_CHANGED = "onContentSizeChanged";

  @NotNull
  public static final String ON_MOMENTUM_SCROLL_BEGIN = "onMomentumScrollBegin";

  @NotNull
  public static final String ON_MOMENTUM_SCROLL_END = "onMomentumScrollEnd";

  @NotNull
  public static final String ON_DRAG_BEGIN = "onDragBegin";

  @NotNull
  public static final String ON_DRAG_END = "onDragEnd";

  @NotNull
  public static final String ON_SCROLL_STATE_CHANGED = "onScrollStateChanged";

  @NotNull
  public static final String ON_SCROLL_END = "onScrollEnd";

  @NotNull
  public static final String ON_SCROLL = "onScroll";

  /**
   * Unlike the strings above, this value does not follow the constant's name.
   */
  @NotNull
  public static final String VIEW_NAME = "KCMPScrollView";

  @NotNull
  public static final String SCROLL_TO = "scrollTo";

  /**
   * All other members are static, so this single instance carries no state of its own; it is built
   * with the private constructor, which only this class can call.
   */
  @NotNull
  public static final ScrollConstants INSTANCE = new ScrollConstants();
}
