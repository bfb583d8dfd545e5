// Stand-in for the KRN fork's props of a shadow node as its synchronous list rendering keeps them:
// React Native's ReactStylesDiffMap, with the props map it was made from.
package node;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;

public class StyleProps extends ReactStylesDiffMap {
  private final ReadableMap mMap;

  public StyleProps(ReadableMap props) {
    super(props);
    mMap = props;
  }

  public ReadableMap getMap() {
    return mMap;
  }
}
