/*
 * Maps a component's current and target lifecycle states to the ordered states it must pass
 * through, then reports those states through a callback. A static table keyed by the (current,
 * target) pair holds each allowed path. moveToState looks up the pair and calls the caller's
 * StateCallback once per step, in order. A pair missing from the table is rejected without any
 * callback.
 */
package com.kwai.component;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableTable;

import java.util.List;

/**
 * 负责处理Component在各个状态之间的转移图.
 * <p>
 * 支持的状态转移路径如下：
 * {INIT, CREATE},
 * {CREATE, BIND}
 * {BIND, BIND}
 * {BIND, UNBIND}
 * {UNBIND, BIND}
 * {UNBIND, DESTROY}
 * {BIND, DESTROY}
 * {CREATE, DESTROY}
 * {INIT, DESTROY}
 **/
class ComponentStateGraph {
  public static enum ComponentState {
    INIT(0),
    CREATE(1),
    BIND(2),
    UNBIND(3),
    DESTROY(4);

    private final int mIndex;

    private ComponentState(int index) {
      this.mIndex = index;
    }

    public int index() {
      return mIndex;
    }
  }

  /**
   * Receives each state on the path in turn, so the caller can apply the work for that state.
   */
  public static interface StateCallback {
    void onState(ComponentState state);
  }

  /**
   * The row key is the current state, the column key is the target state, and the list holds the
   * steps to report. Every list ends at the target except INIT to DESTROY, which is empty.
   */
  private static final ImmutableTable<ComponentState, ComponentState, List<ComponentState>>
      sStateGraph = ImmutableTable.<ComponentState, ComponentState, List<ComponentState>>builder()
      .put(ComponentState.INIT, ComponentState.CREATE, ImmutableList.of(ComponentState.CREATE))
      .put(ComponentState.CREATE, ComponentState.BIND, ImmutableList.of(ComponentState.BIND))
      .put(ComponentState.BIND, ComponentState.BIND,
        ImmutableList.of(ComponentState.UNBIND, ComponentState.BIND))
      .put(ComponentState.UNBIND, ComponentState.BIND, ImmutableList.of(ComponentState.BIND))
      .put(ComponentState.BIND, ComponentState.UNBIND, ImmutableList.of(ComponentState.UNBIND))
      .put(ComponentState.INIT, ComponentState.DESTROY, ImmutableList.of())
      .put(ComponentState.CREATE, ComponentState.DESTROY, ImmutableList.of(ComponentState.DESTROY))
      .put(ComponentState.BIND, ComponentState.DESTROY,
        ImmutableList.of(ComponentState.UNBIND, ComponentState.DESTROY))
      .put(ComponentState.UNBIND, ComponentState.DESTROY, ImmutableList.of(ComponentState.DESTROY))
      .build();

  /**
   * 按转移图依次回调从当前状态到目标状态所经过的各个状态.
   *
   * @return true: 表示最终到达了目标状态。
   * false: 表示不能直接或间接转换到目标状态
   */
  public static boolean moveToState(@NonNull ComponentState curState,
                                    @NonNull ComponentState targetState, @NonNull StateCallback cback) {

    // For example, the pair (BIND, BIND) yields [UNBIND, BIND], so a rebind reports an unbind
    // first.
    List<ComponentState> stateList = sStateGraph.get(curState, targetState);
    // Pairs missing from the table get null here, including same-state pairs such as CREATE to
    // CREATE; BIND to BIND is the only same-state pair present.
    if (stateList == null) {
      return false;
    }
    for (ComponentState state : stateList) {
      cback.onState(state);
    }
    // Returns true even for an empty list, so INIT to DESTROY succeeds without invoking the
    // callback.
    return true;
  }
}
