/*
 * Property bridge for PanEvent: createInstance makes a new event, and hasProp, getProps, applyProp
 * and getProp route the names type, data, motionType and translation to its setters and fields.
 * Adding a property means adding it to all four switches. No methods are exposed, and unknown
 * names yield false or null, logged only when DebugFlags.isDebug() is true.
 */
package app.gesture;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.Nullable;
import com.tkruntime.v8.utils.V8ObjectUtilsQuick;

import dq.NumberConverter;
import dq.PropertyAccessor;
import dq.PropertyHandler;
import iq.DebugFlags;

import java.util.HashMap;
import java.util.Map;

public class PanEventModule implements PropertyHandler<PanEvent>, PropertyAccessor {

    @Override
    public boolean hasProp(String prop) {
        switch (prop) {
            case "type":
            case "data":
            case "motionType":
            case "translation":
                return true;
            default:
                return false;
        }
    }

    @Override
    public Map<String, Object> getProps(Object object) {
        // A fresh HashMap on each call, but the translation value inside it is the event's own
        // map.
        Map<String, Object> result = new HashMap<>();
        PanEvent panEvent = (PanEvent) object;
        result.put("translation", panEvent.translation);
        result.put("motionType", panEvent.motionType);
        result.put("type", panEvent.type);
        result.put("data", panEvent.data);
        return result;
    }

    @Override
    public boolean applyProp(Object object, String prop, Object value) {
        PanEvent panEvent = (PanEvent) object;
        switch (prop) {
            case "type":
                panEvent.setType((String) value);
                return true;
            case "data":
                // V8ObjectUtilsQuick.getValue unwraps the value before the unchecked cast;
                // PanEvent.setData then merges every entry into translation as floats, so each
                // entry must be a Number.
                panEvent.setData((HashMap<String, Object>) V8ObjectUtilsQuick.getValue(value));
                return true;
            case "motionType":
                // Throws ClassCastException if the value is not a Number.
                panEvent.setMotionType(NumberConverter.toInt((Number) value));
                return true;
            case "translation":
                // Swaps in the given map, discarding entries an earlier data call merged; a later
                // data call writes into this new map.
                panEvent.setTranslation((HashMap<String, Float>) V8ObjectUtilsQuick.getValue(value));
                return true;
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("TKPanEvent", "call applyProp() with unsupported prop: " + prop);
                }
                return false;
        }
    }

    @Nullable
    @Override
    public Object getProp(Object object, String propKey) {
        PanEvent panEvent = (PanEvent) object;
        // Same four names as hasProp and applyProp; any other key yields null.
        switch (propKey) {
            case "type":
                return panEvent.type;
            case "data":
                return panEvent.data;
            case "motionType":
                return panEvent.motionType;
            case "translation":
                return panEvent.translation;
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("TKPanEvent", "call getProp() with unsupported prop: " + propKey);
                }
                return null;
        }
    }

    @Override
    public void applyProps(Object object, Map<String, Object> map) {

    }

    @Override
    public PanEvent createInstance(NativeModuleInitParams nativeModuleInitParams) {
        return new PanEvent();
    }

    @Override
    public boolean hasMethod(String methodName) {
        return false;
    }

    @Override
    public void updateProp(Object object, String s, Object o) {

    }

    @Override
    public Object invokeMethod(Object object, String s, @Nullable Object[] objects) {
        return null;
    }
}
