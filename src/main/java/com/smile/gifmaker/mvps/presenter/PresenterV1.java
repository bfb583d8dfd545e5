package com.smile.gifmaker.mvps.presenter;

/**
 * @param <T> 数据 model 类型
 */
@Deprecated
public class PresenterV1<T> extends PresenterV1Base<T, Object> {
  /**
   * Narrows the parent's type only; the cast fails if the parent is some other PresenterV1Base
   * subtype.
   */
  @Override
  public PresenterV1 getParent() {
    return (PresenterV1) super.getParent();
  }
}
