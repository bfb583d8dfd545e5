/*
 * Turns style maps into Android colors. A "color" or "backgroundColor" string entry is read
 * through ColorParser, with black as the default for text and white for backgrounds. A map from
 * state name to style map becomes a ColorStateList for the disabled, pressed and normal states,
 * and buildColorStateList calls parseColor once for each state it recognizes.
 */
package app.valsalin;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import iq.ColorParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ButtonColors {
    public static final String COLOR_KEY = "color";
    public static final String NORMAL_KEY = "normal";
    public static final String PRESSED_KEY = "pressed";
    public static final String DISABLED_KEY = "disabled";
    private static final String BACKGROUND_COLOR_KEY = "backgroundColor";


    /**
     * Scans the entries for the key "color" with a String value and returns the first one that
     * ColorParser accepts. Non-string values and strings that fail to parse are skipped, so a map
     * with no usable color gives Color.BLACK.
     */
    public static int parseColor(HashMap map) {
        Iterator iKey = map.entrySet().iterator();
        int color = Color.BLACK;
        while (iKey.hasNext()) {
            Map.Entry entry = (Map.Entry) iKey.next();
            String key = entry.getKey().toString();
            Object obj = entry.getValue();

            if (!(obj instanceof String)) {
                continue;
            }

            String value = (String) obj;

            if (COLOR_KEY.equals(key)) {
                Integer col = ColorParser.parseColor(value);
                if (col == null) continue;
                color = col;
                break;
            }
        }

        return color;
    }

    /**
     * Same scan as parseColor, but for "backgroundColor", with white as the fallback. A null or
     * empty map returns white without iterating.
     */
    @ColorInt
    public static int parseBackgroundColor(HashMap map) {
        if (map == null || map.size() <= 0)
            return Color.WHITE;

        Iterator iKey = map.entrySet().iterator();

        while (iKey.hasNext()) {
            Map.Entry entry = (Map.Entry) iKey.next();
            String key = entry.getKey().toString();
            Object obj = entry.getValue();

            if (!(obj instanceof String)) {
                continue;
            }

            String value = (String) obj;

            if (BACKGROUND_COLOR_KEY.equals(key)) {
                Integer col = ColorParser.parseColor(value);
                if (col == null) continue;
                return col;
            }
        }

        return Color.WHITE;
    }


    /**
     * Returns null for a null or empty map and also when no entry is usable, so callers can keep
     * the current text color. Entries are skipped if their value is not a HashMap or their key is
     * not "disabled", "pressed" or "normal".
     */
    public static ColorStateList buildColorStateList(HashMap mStateStyles) {

        if (mStateStyles == null || mStateStyles.size() <= 0)
            return null;

        Iterator<Map.Entry<String, Object>> iKey = mStateStyles.entrySet().iterator();

        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        while (iKey.hasNext()) {
            Map.Entry<String, Object> entry = iKey.next();
            String key = entry.getKey().toString();
            int color;

            Object obj = entry.getValue();
            if (!(obj instanceof HashMap)) {
                continue;
            }
            color = parseColor((HashMap) obj);
            if (DISABLED_KEY.equals(key)) {
                // A negated attribute matches when the view is not enabled.
                states.add(new int[]{-android.R.attr.state_enabled});
                colors.add(color);
            } else if (PRESSED_KEY.equals(key)) {
                states.add(new int[]{android.R.attr.state_pressed});
                colors.add(color);
            } else if (NORMAL_KEY.equals(key)) {
                // An empty state set matches every state, so it works as the fallback color.
                states.add(new int[]{});
                colors.add(color);
            }
        }

        if (states.size() <= 0)
            return null;

        // Entries are added to the state list in reverse order of collection
        int[][] sss = new int[states.size()][];
        int[] ccc = new int[colors.size()];
        int i = 0;
        // ColorStateList uses the first spec that matches, and the empty normal spec matches
        // anything, so this order decides which color wins. For example, collected [normal,
        // pressed] becomes [pressed, normal], so a pressed button shows the pressed color.
        for (int l = states.size() - 1; l >= 0; l--) {
            sss[i] = states.get(l);
            ccc[i] = colors.get(l);
            i++;
        }
        return new ColorStateList(sss, ccc);
    }

}
