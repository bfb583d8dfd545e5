/*
 * Serializable holder for two lists of series, one for history and one for collected items, passed
 * between screens.
 */
package com.kwai.theater.component.base.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineParam implements Serializable {
    private static final long serialVersionUID = 7281938632484486182L;

    public List<TubeInfo> historyTubes;
    public List<TubeInfo> collectTubes;

    public MineParam() {
        if (PatchProxy.applyVoid(this, MineParam.class, "1")) {
            return;
        }
        // Both lists start empty rather than null, so readers can iterate without null checks.
        historyTubes = new ArrayList<>();
        collectTubes = new ArrayList<>();
    }
}
