/*
 * Gesture event that, besides the inherited data handling, copies each incoming data entry into
 * values as a float.
 */
package app.gesture;

import java.util.HashMap;
import java.util.Map;

import wp.PlayerLogCallbacks;

public class CustomGestureEvent extends PlayerLogCallbacks {
    public HashMap<String, Float> values = new HashMap<>();

    @Override
    public void setData(HashMap<String, Object> map) {
        super.setData(map);
        // Each value must be a Number; a null or any other type throws here.
        for (Map.Entry<String, Object> e : map.entrySet()) {
            values.put(e.getKey(), ((Number) e.getValue()).floatValue());
        }
    }

    public void setValues(HashMap<String, Float> values) {
        this.values = values;
    }
}
