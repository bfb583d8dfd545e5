// Stand-in for the KRN fork's registry of the node wrappers of one data view's subtree, by react
// tag, that its synchronous list rendering hands the data view with the subtree.
package node;

import android.util.SparseArray;

import androidx.annotation.Nullable;

public class NodeWrapperRegistry {
  private final SparseArray<NodeWrapper> mWrappers = new SparseArray<>();

  /** Registers the wrapper and, recursively, its children's. */
  public void register(NodeWrapper wrapper) {
    mWrappers.put(wrapper.getNodeInfo().getReactTag(), wrapper);
    for (int i = 0; i < wrapper.getChildCount(); i++) {
      register(wrapper.getChildAt(i));
    }
  }

  public @Nullable NodeWrapper getNodeWrapper(int reactTag) {
    return mWrappers.get(reactTag);
  }
}
