/*
 * Serializable launch param for the history detail page; it carries only the entry source used in
 * logging and by item presenters.
 */
package com.kwai.theater.component.newmine.history.tube;

import com.kwai.theater.component.ct.model.conan.param.HistoryPageEnterSource;

import java.io.Serializable;

public class TubeHistoryDetailParam implements Serializable {
    private static final long serialVersionUID = -5238032101385027452L;

    @HistoryPageEnterSource
    public String enterSource;
}
