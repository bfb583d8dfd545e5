/*
 * Pan gesture event, annotated as TKPanEvent, whose setData converts each data entry to a float
 * and stores it in translation.
 */
package app.gesture;

import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_PROPERTY;

import java.util.HashMap;
import java.util.Map;

import wp.PlayerLogCallbacks;

@TK_EXPORT_CLASS("TKPanEvent")
public class PanEvent extends PlayerLogCallbacks {

    @TK_EXPORT_PROPERTY(method = "setTranslation", value = "translation")
    public HashMap<String, Float> translation = new HashMap<>();

    @Override
    public void setData(HashMap<String, Object> map) {
        super.setData(map);
        // Entries are added to the current translation map, so keys from earlier calls stay; a
        // null or non-Number value throws.
        for (Map.Entry<String, Object> e : map.entrySet()) {
            translation.put(e.getKey(), ((Number) e.getValue()).floatValue());
        }
    }

    public void setTranslation(HashMap<String, Float> translation) {
        this.translation = translation;
    }
}
