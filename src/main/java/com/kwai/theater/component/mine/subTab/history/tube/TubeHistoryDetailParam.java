/*
 * Serializable page parameter carrying the source that opened the tube history page.
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import com.kwai.theater.component.ct.model.conan.param.HistoryPageEnterSource;

import java.io.Serializable;

public class TubeHistoryDetailParam implements Serializable {

    private static final long serialVersionUID = -5238032101385027452L;

    /**
     * Values are limited by the HistoryPageEnterSource annotation.
     */
    @HistoryPageEnterSource
    public String enterSource;
}
