/*
 * Holds one TubeInfo row for the recycler plus lists of integer and string values used for click
 * reporting; every list starts empty rather than null.
 */
package com.kwai.theater.component.recfeed.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class TubeItemModel extends RecyclerItemHolder.ItemHolder<TubeInfo> {
    // conan数据上报
    public List<Integer> pageIndexes = new ArrayList<>();
    public List<Integer> sceneTypes = new ArrayList<>();

    public List<Integer> sourceTypes = new ArrayList<>();
    public List<Integer> styleTypes = new ArrayList<>();

    public List<Integer> adTypes = new ArrayList<>();

    /**
     * The string lists carry tags and parameters beside the integer type lists above, and nothing
     * here keeps their lengths in step.
     */
    public List<String> pageTags = new ArrayList<>();
    public List<String> pageParams = new ArrayList<>();
    public List<String> sourceParams = new ArrayList<>();
    public List<String> styleParams = new ArrayList<>();
    public List<String> adParams = new ArrayList<>();
}
