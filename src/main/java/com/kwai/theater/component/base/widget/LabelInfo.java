/*
 * Holds one label string, which ActionViewHolder.bind shows as its text.
 */
package com.kwai.theater.component.base.widget;

public class LabelInfo {

    public String text;

    public LabelInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
