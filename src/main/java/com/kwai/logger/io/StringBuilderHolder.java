/*
 * Gives each thread one reusable StringBuilder, first created with capacity 512 and emptied on
 * every getLocal call, so a caller must be done with it before the same thread calls getLocal
 * again.
 */
package com.kwai.logger.io;

public class StringBuilderHolder {
  private static int CAPACITY = 512;
  private static ThreadLocal<StringBuilder> sLocalBuilder = new ThreadLocal<StringBuilder>(){
    @Override
    public StringBuilder initialValue() {
      return new StringBuilder(CAPACITY);
    }
  };

  public static StringBuilder getLocal() {
    StringBuilder builder = sLocalBuilder.get();
    builder.setLength(0);
    return builder;
  }
}
