/*
 * Small numeric helpers for a scaled square root, clamping, fixed-decimal rounding, straight-line
 * interpolation and bounded random ints. Each method except linear first asks PatchProxy for a
 * result and returns it whenever it is not PatchProxyResult.class. Only then does its own body
 * run. The only shared state is the Random used by random.
 */
package com.velbeno.gifshow.util;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class MathUtil {

  public static final int SCALE_1 = 1;
  public static final int SCALE_2 = 2;
  public static final int SCALE_3 = 3;
  public static final int SCALE_4 = 4;
  public static final int SCALE_5 = 5;
  private static final Random sRandom = new Random();

  /**
   * 10倍根号下的范围
   */
  public static int adjustSqrt10(int value) {
    Object result = PatchProxy.applyInt(MathUtil.class, "3", null, value);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // The cast truncates toward zero, so 50 gives 7.071 * 10 = 70.71 and returns 70. A negative
    // value makes sqrt return NaN, which the cast turns into 0.
    return (int) (Math.sqrt(value) * 10);
  }

  /**
   * value在min和max范围内
   */
  public static int constrain(int val, int min, int max) {
    Object result = PatchProxy.applyIntIntInt(MathUtil.class, "1", null, val, min, max);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // An inverted range returns val untouched, so constrain(5, 10, 0) is 5. Otherwise the value is
    // clamped, so constrain(15, 0, 10) is 10 and constrain(-3, 0, 10) is 0.
    return min > max ? val : Math.max(min, Math.min(max, val));
  }

  /**
   * value在min和max范围内
   */
  public static float constrain(float val, float min, float max) {
    if (PatchProxy.isSupport(MathUtil.class)) {
      Object result = PatchProxy.applyThreeRefs(val, min, max, null, MathUtil.class, "2");
      if (result != PatchProxyResult.class) {
        return ((Number) result).floatValue();
      }
    }
    return min > max ? val : Math.max(min, Math.min(max, val));
  }

  /**
   * 四舍五入保留 scale 位小数
   */
  public static double doubleValue(int scale, double value) {
    if (PatchProxy.isSupport(MathUtil.class)) {
      Object result = PatchProxy.applyTwoRefs(scale, value, null, MathUtil.class, "5");
      if (result != PatchProxyResult.class) {
        return ((Number) result).doubleValue();
      }
    }
    // new BigDecimal(double) keeps the exact binary value, and HALF_UP rounds that: 2.675 is
    // stored slightly below itself, so scale 2 gives 2.67. NaN or infinite input throws
    // NumberFormatException here.
    BigDecimal bigDecimal = new BigDecimal(value);
    return bigDecimal.setScale(scale, RoundingMode.HALF_UP).doubleValue();
  }

  public static float floatValue(int scale, double value) {
    if (PatchProxy.isSupport(MathUtil.class)) {
      Object result = PatchProxy.applyTwoRefs(scale, value, null, MathUtil.class, "6");
      if (result != PatchProxyResult.class) {
        return ((Number) result).floatValue();
      }
    }
    BigDecimal bigDecimal = new BigDecimal(value);
    return bigDecimal.setScale(scale, RoundingMode.HALF_UP).floatValue();
  }

  /**
   * 线性方程
   */
  public static float linear(float x1, float y1, float x2, float y2,
       float x) {
    // Equal x values would divide by zero, so y1 is returned. Otherwise the result is not clamped:
    // points (0,0) and (10,100) give 25 at x = 2.5 and 150 at x = 15.
    if (x1 == x2) {
      return y1;
    }
    return (y2 - y1) / (x2 - x1) * (x - x1) + y1;
  }

  /**
   * 返回 [start, end) 区间内的随机数，start >= end 时返回 start
   */
  public static int random(int start, int end) {
    Object result = PatchProxy.applyIntInt(MathUtil.class, "4", null, start, end);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    if (start >= end) {
      return start;
    }
    // nextInt(end - start) yields 0 to end - start - 1, so random(3, 6) returns 3, 4 or 5.
    return sRandom.nextInt(end - start) + start;
  }
}
