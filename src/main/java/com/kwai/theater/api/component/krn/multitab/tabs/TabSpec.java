/*
 * Names a tab and can give it a display title. hasNotice starts false and is a public field.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

public class TabSpec {
    public String name;
    public CharSequence title;
    public boolean hasNotice = false;

    public TabSpec(String name, CharSequence title) {
        this(name);
        this.title = title;
    }

    public TabSpec(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
