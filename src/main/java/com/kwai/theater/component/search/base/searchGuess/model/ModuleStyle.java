/*
 * An annotation that lists the allowed int style values for a guess view.
 */
package com.kwai.theater.component.search.base.searchGuess.model;

public @interface ModuleStyle {
  // 默认风格
  int DEFAULT = 0;
}
