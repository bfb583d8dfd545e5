/*
 * Level flags use one bit each, so enabled sets are bitwise ORs; ABOVE_DEBUG is 4|8|16|32 = 60 and
 * excludes DEBUG itself.
 */
package com.kwai.logger.io;

public interface TraceLevel {

  int VERBOSE = 1;

  int DEBUG = 2;

  int INFO = 4;

  int WARN = 8;

  int ERROR = 16;

  int ASSERT = 32;


  /**
   * 以下为高于对应级别的组合
   */

  int ABOVE_DEBUG = INFO | WARN | ERROR | ASSERT;

  int ABOVE_INFO = WARN | ERROR | ASSERT;

  int ABOVE_VERBOSE = DEBUG | INFO | WARN | ERROR | ASSERT;

  int ABOVE_WARN = ERROR | ASSERT;

  int ALL = VERBOSE | DEBUG | INFO | WARN | ERROR | ASSERT;

}
