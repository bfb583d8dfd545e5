package qa;

import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.views.nsr.uimanager.TemplateNsrNode;

import java.util.Map;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): how the template renderer
 * turns a template's props into a view's native props (KRN's NsrPropsConvertHandlerImpl).
 */
public interface CustomPropsHandler {
    JavaOnlyMap getConvertProps(String viewName, String propName, JavaOnlyMap jsNsrProps);

    ReactShadowNode getDescendantNodeNsrPropBelongsTo(String bundleId, ReactShadowNode rootNode, String propName);

    String getNativePropNameFromNsr(String viewName, String propName, String nsrPropName);

    Object handleCustomProps(String viewName, String propName, Object propValue, Map<String, Object> resultMap, Bundle bundle);

    boolean isDescendantNodeProp(String bundleId, String propName, String nsrPropName);

    void setPropToDescendantNode(String bundleId, TemplateNsrNode targetNodes, String nsrPropName, Object propValue);
}
