/*
 * Enumerates the four line-count choices, each bound to a DanmuLinesInfo with a count from 1 to 4
 * and a display label.
 */
package com.kwai.theater.component.slide.detail.danmaku.model;

import org.jetbrains.annotations.NotNull;

public enum DanmuLines {
    ONE(new DanmuLinesInfo(1, "1行")),
    TWO(new DanmuLinesInfo(2, "2行")),
    THREE(new DanmuLinesInfo(3, "3行")),
    FOUR(new DanmuLinesInfo(4, "4行"));
    @NotNull
    private final DanmuLinesInfo linesInfo;

    DanmuLines(DanmuLinesInfo linesInfo) {
        this.linesInfo = linesInfo;
    }

    @NotNull
    public final DanmuLinesInfo getLinesInfo() {
        return linesInfo;
    }
}
