/*
 * Serializable argument for the history fragment. Its enterSource there selects the layout, the
 * presenters and the page name.
 */
package com.kwai.theater.component.history.tube;

import com.kwai.theater.component.ct.model.conan.param.HistoryPageEnterSource;

import java.io.Serializable;

public class TubeHistoryDetailParam implements Serializable {
    private static final long serialVersionUID = -5238032101385027452L;
    @HistoryPageEnterSource
    public String enterSource;
}
