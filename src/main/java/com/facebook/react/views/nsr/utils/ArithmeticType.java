/*
 * Lists the four basic arithmetic operations, plus NONE for no operation.
 */
package com.facebook.react.views.nsr.utils;

public enum ArithmeticType {
  NONE,
  ADDITION,
  SUBTRACTION,
  MULTIPLICATION,
  DIVISION
}
