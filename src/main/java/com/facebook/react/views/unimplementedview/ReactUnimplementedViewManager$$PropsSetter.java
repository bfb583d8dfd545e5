/*
 * Routes prop updates for the unimplemented-view manager by prop name and reports the props it
 * accepts. setProperty matches propName against 22 names, unboxes the value to the setter's type
 * and calls the matching manager method. getProperties lists the same 22 names, each with a type
 * label. Adding or removing a prop therefore means changing both the switch and the list.
 */
package com.facebook.react.views.unimplementedview;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerPropertyUpdater;
import com.kwai.robust.PatchProxy;

import com.facebook.react.views.unimplementedview.ReactUnimplementedView;

import java.util.Map;

public class ReactUnimplementedViewManager$$PropsSetter implements ViewManagerPropertyUpdater.ViewManagerSetter<ReactUnimplementedViewManager, ReactUnimplementedView> {
  @Override
  public void setProperty(ReactUnimplementedViewManager manager, ReactUnimplementedView node, String propName, Object value){
    // A true result from the patch proxy means the update was handled there, and nothing below
    // runs.
    if (PatchProxy.applyVoidFourRefs(manager, node, propName, value, this, ReactUnimplementedViewManager$$PropsSetter.class, "1")) {
      return;
    }
    // Names that are not listed fall to default and are ignored.
    switch (propName) {
      case "zIndex":
        // Numbers must arrive boxed as Double, since another Number subclass would throw
        // ClassCastException. A null value gives the default, which is 0 here.
        manager.setZIndex(node, value != null ? (float)(double) (Double) value : 0f);
        break;
      case "backgroundColor":
        // The double is truncated to an int, so 16711935.0 becomes 16711935; a null value gives
        // color 0.
        manager.setBackgroundColor(node, value != null ? (int)(double) (Double) value : 0);
        break;
      case "scaleX":
        // Scale and opacity fall back to 1, not 0, when the value is null.
        manager.setScaleX(node, value != null ? (float)(double) (Double) value : 1f);
        break;
      case "testID":
        // String, map and array props are cast directly, so a null value reaches the setter
        // unchanged.
        manager.setTestId(node, (String) value);
        break;
      case "opacity":
        manager.setOpacity(node, value != null ? (float)(double) (Double) value : 1f);
        break;
      case "scaleY":
        manager.setScaleY(node, value != null ? (float)(double) (Double) value : 1f);
        break;
      case "accessibilityHint":
        manager.setAccessibilityHint(node, (String) value);
        break;
      case "renderToHardwareTextureAndroid":
        // A null value maps to false.
        manager.setRenderToHardwareTexture(node, value != null ? (boolean) (Boolean) value : false);
        break;
      case "translateY":
        manager.setTranslateY(node, value != null ? (float)(double) (Double) value : 0f);
        break;
      case "translateX":
        manager.setTranslateX(node, value != null ? (float)(double) (Double) value : 0f);
        break;
      case "nativeID":
        manager.setNativeId(node, (String) value);
        break;
      case "accessibilityState":
        // The prop name accessibilityState is routed to setViewState.
        manager.setViewState(node, (ReadableMap) value);
        break;
      case "transform":
        manager.setTransform(node, (ReadableArray) value);
        break;
      case "name":
        manager.setName(node, (String) value);
        break;
      case "accessibilityLiveRegion":
        manager.setAccessibilityLiveRegion(node, (String) value);
        break;
      case "accessibilityValue":
        manager.setAccessibilityValue(node, (ReadableMap) value);
        break;
      case "importantForAccessibility":
        manager.setImportantForAccessibility(node, (String) value);
        break;
      case "accessibilityLabel":
        manager.setAccessibilityLabel(node, (String) value);
        break;
      case "accessibilityRole":
        manager.setAccessibilityRole(node, (String) value);
        break;
      case "accessibilityActions":
        manager.setAccessibilityActions(node, (ReadableArray) value);
        break;
      case "elevation":
        manager.setElevation(node, value != null ? (float)(double) (Double) value : 0f);
        break;
      case "rotation":
        manager.setRotation(node, value != null ? (float)(double) (Double) value : 0f);
        break;
      default:break;
    }
  }

  @Override
  public void getProperties(Map<String, String> props){
    if (PatchProxy.applyVoidOneRefs(props, this, ReactUnimplementedViewManager$$PropsSetter.class, "2")) {
      return;
    }
    // The type labels are plain strings: "number" for the Double-backed props, "Color" for
    // backgroundColor, and "String", "Map", "Array" or "boolean" for the rest.
    props.put("accessibilityHint", "String");
    props.put("opacity", "number");
    props.put("rotation", "number");
    props.put("accessibilityLiveRegion", "String");
    props.put("accessibilityLabel", "String");
    props.put("transform", "Array");
    props.put("translateY", "number");
    props.put("importantForAccessibility", "String");
    props.put("accessibilityValue", "Map");
    props.put("accessibilityActions", "Array");
    props.put("scaleX", "number");
    props.put("backgroundColor", "Color");
    props.put("name", "String");
    props.put("elevation", "number");
    props.put("scaleY", "number");
    props.put("accessibilityState", "Map");
    props.put("accessibilityRole", "String");
    props.put("nativeID", "String");
    props.put("zIndex", "number");
    props.put("renderToHardwareTextureAndroid", "boolean");
    props.put("testID", "String");
    props.put("translateX", "number");
  }
}
