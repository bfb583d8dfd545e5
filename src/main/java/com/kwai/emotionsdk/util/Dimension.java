/*
 * Holds a width/height pair and computes aspect-preserving geometry: a centered rectangle that
 * fits one ratio inside a box, a centered crop of one ratio out of another area, and a View's
 * measured size from intrinsic dimensions plus MeasureSpecs. getMeasuredDimension calls
 * getRectWithRatioKept when both axes are bounded. The rectangle math uses long and
 * cross-multiplication before casting results back to int.
 */
package com.kwai.emotionsdk.util;

import android.graphics.Rect;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 针对一些常见场景，封装一些API.
 */

public final class Dimension {
  public int width;
  public int height;

  public Dimension() {
  }

  public Dimension(int width, int height) {
    this();
    if (PatchProxy.applyVoidIntInt(Dimension.class, "1", this, width, height)) {
      return;
    }
    this.width = width;
    this.height = height;
  }

  /**
   * 获取目标区域的矩形框
   *
   * @param aw x方向长度
   * @param ah y方向长度
   * @param bw x方向目标区域长度
   * @param bh y方向目标区域长度
   */
  public static Rect getRectWithRatioKept(long aw, long ah, long bw, long bh) {
    if (PatchProxy.isSupport(Dimension.class)) {
      Object applySixRefs;
      applySixRefs = PatchProxy.applyFourRefs(aw, ah, bw, bh, null, Dimension.class, "3");
      if (applySixRefs != PatchProxyResult.class) {
        return ((Rect) applySixRefs);
      }
    }
    long left = 0, top = 0, right = bw, bottom = bh;
    if (aw != 0 && ah != 0) {
      // Cross-multiplying compares aw/ah with bw/bh without division. Example: aw=200, ah=100 in a
      // 100x100 box gives 20000 > 10000, so width fills, bottom=50 and top=25, giving
      // Rect(0,25,100,75). A zero aw or ah returns the whole box.
      if (aw * bh > bw * ah) {//宽
        right = bw;
        bottom = right * ah / aw;
        top = (bh - bottom) / 2;
        bottom += top;
      } else {//高
        bottom = bh;
        right = bottom * aw / ah;
        left = (bw - right) / 2;
        right += left;
      }
    }
    return new Rect((int) left, (int) top, (int) right, (int) bottom);
  }

  /**
   * 获取目标区域的矩形框（比较难理解）
   *
   * @param origin x方向长度
   * @param target y方向长度
   */
  public static Rect getCropRect(long origin, long target, long bw, long bh) {
    if (PatchProxy.isSupport(Dimension.class)) {
      Object result = PatchProxy.applyFourRefs(origin, target, bw, bh, null, Dimension.class, "4");
      if (result != PatchProxyResult.class) {
        return (Rect) result;
      }
    }
    long left = 0, top = 0, right = origin, bottom = target;
    // Finds the centered part of an origin x target area that matches bw:bh. Example: 200x100
    // cropped to 1:1 gives 20000 > 10000, right=100 and left=50, so Rect(50,0,150,100). Equal
    // ratios keep the whole area.
    if (origin * bh > bw * target) {//宽 裁剪
      right = (bw * target / bh);
      left = (origin - right) / 2;
      right += left;
    } else if (origin * bh < bw * target) {//高 裁剪
      bottom = (origin * bh / bw);
      top = (target - bottom) / 2;
      bottom += top;
    }
    return new Rect((int) left, (int) top, (int) right, (int) bottom);
  }

  @Override
  public String toString() {
    Object applySixRefs;
    applySixRefs = PatchProxy.apply(this, Dimension.class, "2");
    if (applySixRefs != PatchProxyResult.class) {
      return ((String) applySixRefs);
    }
    return String.format("Dimension[width=%d,height=%d]", width, height);
  }


  public static Dimension getMeasuredDimension(int w, int h, int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.isSupport(Dimension.class)) {
      Object applySixRefs;
      applySixRefs = PatchProxy.applyFourRefs(w, h, widthMeasureSpec, heightMeasureSpec, null, Dimension.class, "5");
      if (applySixRefs != PatchProxyResult.class) {
        return ((Dimension) applySixRefs);
      }
    }


    // The mode variables are reused: they first hold MeasureSpec modes and are overwritten with
    // pixel sizes in each branch.
    int dstWidth = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int dstHeight = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);


    if (dstWidth == View.MeasureSpec.EXACTLY && dstHeight == View.MeasureSpec.EXACTLY) {//精确模式
      dstWidth = widthSize;
      dstHeight = heightSize;
    } else if (dstWidth == View.MeasureSpec.AT_MOST) {//最大模式
      if (dstHeight != View.MeasureSpec.UNSPECIFIED) {

        // With both axes bounded, the intrinsic ratio is fitted inside widthSize x heightSize, so
        // the result may be smaller than either bound.
        Rect rect = getRectWithRatioKept(w, h, widthSize, heightSize);
        dstWidth = rect.width();
        dstHeight = rect.height();
      } else {
        dstWidth = widthSize;
        // With unbounded height, the width fills widthSize and the height scales; w=200, h=100,
        // widthSize=400 gives 400x200. w must be nonzero here.
        dstHeight = h * dstWidth / w;
      }
    } else if (dstWidth == View.MeasureSpec.UNSPECIFIED) {//不指定大小
      if (dstHeight != View.MeasureSpec.UNSPECIFIED) {
        dstHeight = heightSize;
        dstWidth = w * dstHeight / h;
      } else {// 保持原始尺寸
        // With no constraints, the intrinsic size is returned unchanged.
        dstWidth = w;
        dstHeight = h;
      }

    } else if (dstWidth == View.MeasureSpec.EXACTLY) {//要和高度保持宽比
      if (dstHeight != View.MeasureSpec.UNSPECIFIED) {

        Rect rect = getRectWithRatioKept(w, h, widthSize, heightSize);
        dstWidth = rect.width();
        dstHeight = rect.height();


      } else {
        dstWidth = widthSize;
        dstHeight = h * dstWidth / w;
      }

    } else {//都为0
      dstWidth = 0;
      dstHeight = 0;
    }

    return new Dimension(dstWidth, dstHeight);
  }

}
