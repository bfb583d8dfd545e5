/*
 * Down gesture event, annotated as TKDownEvent, that keeps a float map named position filled from
 * the data map; DownEventModule reads and writes it by property name.
 */
package app.gesture;

import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_PROPERTY;

import java.util.HashMap;
import java.util.Map;

import wp.PlayerLogCallbacks;

@TK_EXPORT_CLASS("TKDownEvent")
public class DownEvent extends PlayerLogCallbacks {

    @TK_EXPORT_PROPERTY(method = "setPosition", value = "position")
    public HashMap<String, Float> position = new HashMap<>();

    @Override
    public void setData(HashMap<String, Object> map) {
        super.setData(map);
        // Merges into whatever map position holds now; null or non-Number values are
        // skipped.
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!(e.getValue() instanceof Number)) continue;
            position.put(e.getKey(), ((Number) e.getValue()).floatValue());
        }
    }

    /**
     * Keeps the caller's map object rather than a copy; a null here makes the next setData with
     * any Number entry throw on put.
     */
    public void setPosition(HashMap<String, Float> position) {
        this.position = position;
    }
}
