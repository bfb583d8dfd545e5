/*
 * Value object carrying the text that TitleBar.setTitle writes into the title view.
 */
package com.kwai.theater.component.base.widget;

public class TitleInfo {
    public String title;

    public TitleInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
