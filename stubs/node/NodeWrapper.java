// Stand-in for the KRN fork's node wrapper, through which its synchronous list rendering hands a
// data view one shadow subtree: the wrapped node's info and a wrapper per child, in order.
package node;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ReactShadowNode;

import java.util.ArrayList;
import java.util.List;

public class NodeWrapper {
  private final NodeInfo<NodeInfo> mNodeInfo;
  private final List<NodeWrapper> mChildren = new ArrayList<>();

  public NodeWrapper(ReactShadowNode<?> node, @Nullable StyleProps stylesMap) {
    mNodeInfo = new NodeInfo<>(node, stylesMap);
  }

  public NodeInfo<NodeInfo> getNodeInfo() {
    return mNodeInfo;
  }

  /** The same node info, under the name the list's adapter reads. */
  public NodeInfo<NodeInfo> getReactShadowNode() {
    return mNodeInfo;
  }

  public void addChild(NodeWrapper child) {
    mChildren.add(child);
  }

  public int getChildCount() {
    return mChildren.size();
  }

  public NodeWrapper getChildAt(int index) {
    return mChildren.get(index);
  }

  /** The child at a position, or null past the end. */
  public @Nullable NodeWrapper getNodeWrapperAt(int index) {
    return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
  }
}
