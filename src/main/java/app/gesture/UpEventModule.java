/*
 * Property bridge for UpEvent: createInstance supplies new events, and hasProp, getProps,
 * applyProp and getProp each switch over type, data, motionType and position, so the four lists
 * must stay in step. hasMethod returns false, so no methods are offered; unknown names give false
 * or null and are logged only in debug.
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

public class UpEventModule implements PropertyHandler<UpEvent>, PropertyAccessor {

    @Override
    public boolean hasProp(String prop) {
        switch (prop) {
            case "type":
            case "data":
            case "motionType":
            case "position":
                return true;
            default:
                return false;
        }
    }

    @Override
    public Map<String, Object> getProps(Object object) {
        Map<String, Object> result = new HashMap<>();
        UpEvent upEvent = (UpEvent) object;
        result.put("motionType", upEvent.motionType);
        result.put("type", upEvent.type);
        result.put("data", upEvent.data);
        // position goes in by reference, so changes to the returned map reach the event.
        result.put("position", upEvent.position);
        return result;
    }

    @Override
    public boolean applyProp(Object object, String prop, Object value) {
        UpEvent upEvent = (UpEvent) object;
        switch (prop) {
            case "type":
                upEvent.setType((String) value);
                return true;
            case "data":
                // Unwrapped by V8ObjectUtilsQuick.getValue, then cast unchecked; UpEvent.setData
                // converts each entry to a float, so a non-Number entry throws.
                upEvent.setData((HashMap<String, Object>) V8ObjectUtilsQuick.getValue(value));
                return true;
            case "motionType":
                // A non-Number value fails the cast before conversion.
                upEvent.setMotionType(NumberConverter.toInt((Number) value));
                return true;
            case "position":
                // Replaces position rather than merging: data applied before this is lost, and
                // data applied after adds into this map.
                upEvent.setPosition((HashMap<String, Float>) V8ObjectUtilsQuick.getValue(value));
                return true;
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("TKUpEvent", "call applyProp() with unsupported prop: " + prop);
                }
                return false;
        }
    }

    @Nullable
    @Override
    public Object getProp(Object object, String propKey) {
        UpEvent upEvent = (UpEvent) object;
        // Mirrors the names in applyProp; unknown keys return null.
        switch (propKey) {
            case "type":
                return upEvent.type;
            case "data":
                return upEvent.data;
            case "motionType":
                return upEvent.motionType;
            case "position":
                return upEvent.position;
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("TKUpEvent", "call getProp() with unsupported prop: " + propKey);
                }
                return null;
        }
    }

    @Override
    public void applyProps(Object object, Map<String, Object> map) {

    }

    @Override
    public UpEvent createInstance(NativeModuleInitParams nativeModuleInitParams) {
        // Builds a new event on every call; nothing is shared between instances here.
        return new UpEvent();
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
