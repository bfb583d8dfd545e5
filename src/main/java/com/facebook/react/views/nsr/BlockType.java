/*
 * Lists three block outcomes; NsrPerfData stores the chosen one by ordinal.
 */
package com.facebook.react.views.nsr;

public enum BlockType {
  DEFAULT,
  BLOCK_BY_TEMPLATE,
  BLOCK_BY_ROOT_ALREADY_RENDER,
}
