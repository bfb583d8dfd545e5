// Stand-in for the KRN fork's shadow node as its synchronous list rendering hands it to a data view
// (the fork's own ReactShadowNode under another name): here a view over React Native 0.70's
// ReactShadowNode, with the props the node was created with and, for a self-layout node, the size
// read back from its created view. Two infos are equal when they stand for the same shadow node.
package node;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

public class NodeInfo<T extends NodeInfo> {
  private final ReactShadowNode<?> mNode;
  private final @Nullable StyleProps mStylesMap;
  private boolean mSelfLayout;
  private int mSelfWidth = -1;
  private int mSelfHeight = -1;

  public NodeInfo(ReactShadowNode<?> node, @Nullable StyleProps stylesMap) {
    mNode = node;
    mStylesMap = stylesMap;
  }

  public ReactShadowNode<?> getShadowNode() {
    return mNode;
  }

  public int getReactTag() {
    return mNode.getReactTag();
  }

  public String getViewClass() {
    return mNode.getViewClass();
  }

  public @Nullable StyleProps getStylesMap() {
    return mStylesMap;
  }

  public boolean isVirtual() {
    return mNode.isVirtual();
  }

  public ThemedReactContext getThemedContext() {
    return mNode.getThemedContext();
  }

  public float getLayoutX() {
    return mNode.getLayoutX();
  }

  public float getLayoutY() {
    return mNode.getLayoutY();
  }

  public int getScreenX() {
    return mNode.getScreenX();
  }

  public int getScreenY() {
    return mNode.getScreenY();
  }

  public int getScreenWidth() {
    return mSelfWidth >= 0 ? mSelfWidth : mNode.getScreenWidth();
  }

  public int getScreenHeight() {
    return mSelfHeight >= 0 ? mSelfHeight : mNode.getScreenHeight();
  }

  public int getChildCount() {
    return mNode.getChildCount();
  }

  public NodeInfo<T> getChildAt(int index) {
    return new NodeInfo<>(mNode.getChildAt(index), null);
  }

  /** Whether the node's size comes from its own view rather than from the layout pass. */
  public boolean getSelfLayoutFlag() {
    return mSelfLayout;
  }

  public void setSelfLayoutFlag(boolean selfLayout) {
    mSelfLayout = selfLayout;
  }

  /** A self-layout node takes the measured size of its created view. */
  public void synchronouslyUpdateLayoutInfoForKdsList(ViewManager viewManager, View view) {
    if (view == null) {
      return;
    }
    mSelfWidth = view.getMeasuredWidth();
    mSelfHeight = view.getMeasuredHeight();
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof NodeInfo && ((NodeInfo<?>) other).mNode == mNode;
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(mNode);
  }

  @Override
  public String toString() {
    return "NodeInfo{tag=" + getReactTag() + ", class=" + getViewClass() + "}";
  }
}
