/*
 * Long-press gesture event, annotated as TKLongPressEvent, that copies each data entry into values
 * as a float; every value must be a Number or setData throws.
 */
package app.gesture;

import com.tk.annotation.TK_EXPORT_CLASS;

import java.util.HashMap;
import java.util.Map;

import wp.PlayerLogCallbacks;

@TK_EXPORT_CLASS("TKLongPressEvent")
public class LongPressEvent extends PlayerLogCallbacks {
    public HashMap<String, Float> values = new HashMap<>();

    @Override
    public void setData(HashMap<String, Object> map) {
        super.setData(map);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            values.put(e.getKey(), ((Number) e.getValue()).floatValue());
        }
    }
}
