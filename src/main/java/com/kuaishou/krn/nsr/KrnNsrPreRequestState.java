/*
 * Five constants, ZERO through FOUR, in ascending declaration order.
 */
package com.kuaishou.krn.nsr;

public enum KrnNsrPreRequestState {
  ZERO,
  ONE,
  TWO,
  THREE,
  FOUR
}
