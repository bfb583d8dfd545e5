/*
 * Swipe gesture event, annotated as TKSwipeEvent, whose setData sorts the motion into one of four
 * direction strings using the begin and end coordinates and the velocities in the data map.
 */
package app.gesture;

import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_PROPERTY;

import java.util.HashMap;

import wp.PlayerLogCallbacks;

@TK_EXPORT_CLASS("TKSwipeEvent")
public class SwipeEvent extends PlayerLogCallbacks {

    public static final String DIRECTION_RIGHT = "right";
    public static final String DIRECTION_LEFT = "left";
    public static final String DIRECTION_UP = "up";
    public static final String DIRECTION_DOWN = "down";

    @TK_EXPORT_PROPERTY(method = "setDirection", value = "direction")
    public String direction;

    @Override
    public void setData(HashMap<String, Object> map) {
        super.setData(map);
        // Missing or non-Number keys read as 0 through toFloat.
        float beginX = toFloat(map.get("beginX"));
        float beginY = toFloat(map.get("beginY"));
        float endX = toFloat(map.get("endX"));
        float endY = toFloat(map.get("endY"));
        float velocityX = toFloat(map.get("velocityX"));
        float velocityY = toFloat(map.get("velocityY"));
        float distance = 120;
        // Horizontal tests run first, so a diagonal move past 120 on both axes counts as left or
        // right; for example beginX 300 and endX 100 give 200 > 120, and with velocityX -5 the
        // result is left.
        if (beginX - endX > distance && Math.abs(velocityX) > 0) {
            direction = DIRECTION_LEFT;
        } else if (endX - beginX > distance && Math.abs(velocityX) > 0) {
            direction = DIRECTION_RIGHT;
        } else if (beginY - endY > distance && Math.abs(velocityY) > 0) {
            direction = DIRECTION_UP;
        } else if (endY - beginY > distance && Math.abs(velocityY) > 0) {
            // If no test passes, direction keeps its earlier value, which is null on a new event.
            direction = DIRECTION_DOWN;
        }
    }

    public final float toFloat(Object object) {
        if (object instanceof Number) {
            return ((Number) object).floatValue();
        }
        return 0;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
