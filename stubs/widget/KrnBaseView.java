// Stand-in for the KRN fork's data view base: a view that the fork's synchronous list rendering
// hands its data (the list's items) together with its shadow subtree and that subtree's registry,
// through notifyUpdateData. React Native 0.70's UI manager has no such pass, so nothing hands a
// data view its subtree here; the view lays out its native children itself, as a FrameLayout.
package widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableArray;

import node.NodeWrapper;
import node.NodeWrapperRegistry;

public class KrnBaseView extends FrameLayout {

  public KrnBaseView(Context context) {
    super(context);
  }

  /** Takes new data with the shadow subtree it was laid out into. */
  public void notifyUpdateData(ReadableArray data, NodeWrapper nodeWrapper, NodeWrapperRegistry nodeWrapperRegistry) {}
}
