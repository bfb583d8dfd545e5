/*
 * has is true when every bit of bit is set in status, e.g. has(60, 4).
 */
package com.kwai.logger.io;

public class Utils {

  public static boolean has(int status, int bit) {
    return bit == (status & bit);
  }

}
