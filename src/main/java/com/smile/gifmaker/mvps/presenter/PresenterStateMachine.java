/*
 * Turns a requested presenter lifecycle move into the ordered states a caller must pass through,
 * and hands them one at a time to a callback. A fixed immutable table keyed by (from, to) holds
 * each supported move. A pair not in the table is rejected with false and no callbacks. Rebinding
 * a bound presenter passes through UNBIND and then BIND.
 */
package com.smile.gifmaker.mvps.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableTable;

import java.util.List;

@VisibleForTesting
public class PresenterStateMachine {

  public enum PresenterState {

    /**
     * 初始化
     */
    INIT(0),

    /**
     * 创建完成
     */
    CREATE(1),

    /**
     * 绑定完成
     */
    BIND(2),

    /**
     * 解绑完成
     */
    UNBIND(3),

    /**
     * 销毁完成
     */
    DESTROY(4);

    private int mIndex;

    PresenterState(int index) {
      mIndex = index;
    }

    public int index() {
      return mIndex;
    }
  }

  /**
   * INIT to DESTROY maps to an empty list, so dispatch returns true but reports no state. No entry
   * starts from DESTROY, so every move out of it is unsupported.
   */
  private static final ImmutableTable<PresenterState, PresenterState, List<PresenterState>> TRANSITIONS =
      ImmutableTable.<PresenterState, PresenterState, List<PresenterState>>builder()
          .put(PresenterState.INIT, PresenterState.CREATE, ImmutableList.of(PresenterState.CREATE))
          .put(PresenterState.CREATE, PresenterState.BIND, ImmutableList.of(PresenterState.BIND))
          .put(
              PresenterState.BIND,
              PresenterState.BIND,
              ImmutableList.of(PresenterState.UNBIND, PresenterState.BIND))
          .put(PresenterState.UNBIND, PresenterState.BIND, ImmutableList.of(PresenterState.BIND))
          .put(PresenterState.BIND, PresenterState.UNBIND, ImmutableList.of(PresenterState.UNBIND))
          .put(PresenterState.INIT, PresenterState.DESTROY, ImmutableList.of())
          .put(
              PresenterState.CREATE,
              PresenterState.DESTROY,
              ImmutableList.of(PresenterState.DESTROY))
          .put(
              PresenterState.BIND,
              PresenterState.DESTROY,
              ImmutableList.of(PresenterState.UNBIND, PresenterState.DESTROY))
          .put(
              PresenterState.UNBIND,
              PresenterState.DESTROY,
              ImmutableList.of(PresenterState.DESTROY))
          .build();

  /**
   * 按状态转换表依次回调途经的状态。
   *
   * @param fromState 初始状态
   * @param toState 目标状态
   * @param stateCallback 状态回调
   * @return 当前转换是否被状态机支持
   */
  public static boolean dispatchTransition(
      @NonNull PresenterState fromState,
      @NonNull PresenterState toState,
      @NonNull StateCallback stateCallback) {
    // Table.get yields null for a pair with no entry, such as INIT to BIND, which would skip
    // CREATE.
    List<PresenterState> results = TRANSITIONS.get(fromState, toState);
    if (results == null) {
      return false;
    }
    // States are reported in list order; for BIND to DESTROY the callback gets UNBIND, then
    // DESTROY.
    for (final PresenterState state : results) {
      stateCallback.onState(state);
    }
    return true;
  }

  public interface StateCallback {
    void onState(PresenterState presenter);
  }
}
