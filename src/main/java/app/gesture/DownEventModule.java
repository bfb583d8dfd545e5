/*
 * Property bridge for DownEvent: it creates instances and maps the four property names type, data,
 * motionType and position to DownEvent's setters and fields. hasProp, getProps, applyProp and
 * getProp must list the same names; a name left out of one of them is reported as supported but
 * cannot be set or read, or the reverse. Unknown names are logged only when DebugFlags.isDebug()
 * is true.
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

public class DownEventModule implements PropertyHandler<DownEvent>, PropertyAccessor {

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
        // Returns the live position map, not a copy, so callers that change it change the event.
        Map<String, Object> result = new HashMap<>();
        DownEvent downEvent = (DownEvent) object;
        result.put("data", downEvent.data);
        result.put("type", downEvent.type);
        result.put("motionType", downEvent.motionType);
        result.put("position", downEvent.position);
        return result;
    }

    @Override
    public boolean applyProp(Object tkNativeModuleInstance, String prop, Object value) {
        DownEvent event = (DownEvent) tkNativeModuleInstance;
        switch (prop) {
            case "type":
                event.setType((String) value);
                return true;
            case "data":
                // The incoming value is unwrapped by V8ObjectUtilsQuick.getValue and cast
                // unchecked; DownEvent.setData then also merges its Number entries into position.
                event.setData((HashMap<String, Object>) V8ObjectUtilsQuick.getValue(value));
                return true;
            case "motionType":
                // value must be a Number, which NumberConverter.toInt converts before it is
                // stored.
                event.setMotionType(NumberConverter.toInt((Number) value));
                return true;
            case "position":
                // Replaces the position map outright, so applying position after data drops the
                // entries data added, while applying data after position adds to the supplied map.
                event.setPosition((HashMap<String, Float>) V8ObjectUtilsQuick.getValue(value));
                return true;
            default:
                // Unsupported names return false and are logged only when debug flags are on.
                if (DebugFlags.isDebug()) {
                    Log.e("TKDownEvent", "call applyProp() with unsupported prop: " + prop);
                }
                return false;
        }
    }

    @Nullable
    @Override
    public Object getProp(Object object, String propKey) {
        DownEvent event = (DownEvent) object;
        switch (propKey) {
            case "type":
                return event.type;
            case "data":
                return event.data;
            case "motionType":
                return event.motionType;
            case "position":
                return event.position;
            default:
                if (DebugFlags.isDebug()) {
                    Log.e("TKDownEvent", "call getProp() with unsupported prop: " + propKey);
                }
                return null;
        }
    }

    @Override
    public void applyProps(Object object, Map<String, Object> map) {

    }

    @Override
    public DownEvent createInstance(NativeModuleInitParams nativeModuleInitParams) {
        return new DownEvent();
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
