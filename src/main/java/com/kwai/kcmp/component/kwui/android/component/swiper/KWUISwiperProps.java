/*
 * Stores the swiper's configurable properties on top of KWUIBaseProps as plain mutable fields with
 * getters and setters, none of which validate or convert input. The defaults are scrolling
 * enabled, horizontal layout, a 3000 ms autoplay interval (the same as AutoScrollHandler's
 * default) and an offscreen page limit of 1. Every other field starts at false or 0.
 */
package com.kwai.kcmp.component.kwui.android.component.swiper;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KWUISwiperProps extends KWUIBaseProps {

  /**
   * 是否开启无限滚动 (仅循环展示一组数据)
   */
  private boolean loop;

  /**
   * 是否自动滚动
   */
  private boolean autoPlay;

  /**
   * 是否能够手动滚动
   */
  private boolean scrollEnabled = true;

  /**
   * 横向滚动
   */
  private boolean horizontal = true;

  /**
   * 自动滚动一页的时间间隔, 单位 ms
   */
  private int duration = 3000;

  /**
   * 初始页面的位置
   */
  private int initialPage;

  /**
   * 上一次设置的初始页面位置
   */
  private int lastInitialPage;

  /**
   * 页面间距
   */
  private int pageMargin;

  /**
   * 离屏预加载的页面数, 默认为1
   */
  private int offscreenPageLimit = 1;

  /**
   * 滑动视图的item数量
   */
  private int itemCount;

  /**
   * 是否开启边界回弹
   */
  private boolean bounces;

  /**
   * 控制clipChildren属性
   */
  private boolean clipChildren;

  // 控制事件回调的频率
  private int scrollEventThrottle;

  /**
   * The context goes to KWUIBaseProps first; the field initializers above then apply the defaults
   * before the null check runs.
   */
  public KWUISwiperProps(@NotNull Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
  }


  public final boolean getAutoPlay() {
    return this.autoPlay;
  }

  public final boolean getBounces() {
    return this.bounces;
  }

  public final boolean getClipChildren() {
    return this.clipChildren;
  }

  public final int getDuration() {
    return this.duration;
  }

  public final boolean getHorizontal() {
    return this.horizontal;
  }

  public final int getInitialPage() {
    return this.initialPage;
  }

  public final int getItemCount() {
    return this.itemCount;
  }

  public final int getLastInitialPage() {
    return this.lastInitialPage;
  }

  public final boolean getLoop() {
    return this.loop;
  }

  public final int getOffscreenPageLimit() {
    return this.offscreenPageLimit;
  }

  public final int getPageMargin() {
    return this.pageMargin;
  }

  public final boolean getScrollEnabled() {
    return this.scrollEnabled;
  }

  public final int getScrollEventThrottle() {
    return this.scrollEventThrottle;
  }

  public final void setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
  }

  public final void setBounces(boolean bounces) {
    this.bounces = bounces;
  }

  public final void setClipChildren(boolean clipChildren) {
    this.clipChildren = clipChildren;
  }

  /**
   * The value is stored as given; 0 or a negative interval is not rejected here.
   */
  public final void setDuration(int duration) {
    this.duration = duration;
  }

  public final void setHorizontal(boolean horizontal) {
    this.horizontal = horizontal;
  }

  /**
   * This leaves lastInitialPage untouched; each of the two changes only through its own setter.
   */
  public final void setInitialPage(int initialPage) {
    this.initialPage = initialPage;
  }

  /**
   * This is only a stored number; it is not derived from or checked against any list of pages.
   */
  public final void setItemCount(int itemCount) {
    this.itemCount = itemCount;
  }

  public final void setLastInitialPage(int lastInitialPage) {
    this.lastInitialPage = lastInitialPage;
  }

  public final void setLoop(boolean loop) {
    this.loop = loop;
  }

  /**
   * There is no range check, so a 0 or negative limit is stored unchanged.
   */
  public final void setOffscreenPageLimit(int offscreenPageLimit) {
    this.offscreenPageLimit = offscreenPageLimit;
  }

  public final void setPageMargin(int pageMargin) {
    this.pageMargin = pageMargin;
  }

  public final void setScrollEnabled(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
  }

  public final void setScrollEventThrottle(int scrollEventThrottle) {
    this.scrollEventThrottle = scrollEventThrottle;
  }
}
