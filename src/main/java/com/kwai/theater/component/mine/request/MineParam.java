/*
 * Serializable holder for two lists of TubeInfo; each list starts empty rather than null, so
 * callers can add to it right away.
 */
package com.kwai.theater.component.mine.request;

import com.kwai.theater.framework.core.model.TubeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineParam implements Serializable {

    private static final long serialVersionUID = 7281938632484486182L;
    // 短剧历史拉取
    public List<TubeInfo> historyTubes = new ArrayList<>();
    // 短剧收藏拉取
    public List<TubeInfo> collectTubes = new ArrayList<>();
}
