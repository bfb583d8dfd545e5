package com.kwai.theater.component.novel.read.setting.entry.common;

import com.kwai.theater.component.novel.read.setting.IconResource;
import com.kwai.theater.component.novel.read.setting.TextResource;

/**
 * What a common settings row shows; {@link EntryBuilder} changes it in place and publishes it to
 * the row's presenter: title, subtitle, the icon at the row's end, the row's type and its style
 * (its place in a card, as {@code EntryBackground} reads it), the key with its label and kind, and
 * whether the row is on.
 */
public class EntryData {
    public final TextResource title = new TextResource();
    public final TextResource subtitle = new TextResource();
    public final IconResource icon = new IconResource();
    public final Type type = new Type();
    public final Style style = new Style();
    public String key;
    public String label;
    public int kind;
    public boolean enabled;

    public static class Type {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class Style {
        private int style;

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }
}
