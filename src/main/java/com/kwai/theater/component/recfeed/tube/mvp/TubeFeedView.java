/*
 * Holds the feed fragment, a bubble view and lists of integer and string report values for
 * presenters to read. Each list starts empty rather than null. TubePresenter reaches this object
 * through getView and keeps it in feedView.
 */
package com.kwai.theater.component.recfeed.tube.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.recfeed.tube.TubeFeedFragment;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.widget.BubbleView;

import java.util.ArrayList;
import java.util.List;

public class TubeFeedView extends BaseMvpModel<RecFeedResultData, TubeInfo> {
    public TubeFeedFragment loadHelper;

    public BubbleView bubbleView;

    public List<Integer> pageIndexes = new ArrayList<>();
    public List<Integer> sceneTypes = new ArrayList<>();
    public List<Integer> sourceTypes = new ArrayList<>();
    public List<Integer> styleTypes = new ArrayList<>();
    public List<Integer> adTypes = new ArrayList<>();
    /**
     * Unlike the other integer lists, extraTypes has no matching string list.
     */
    public List<Integer> extraTypes = new ArrayList<>();
    public List<String> pageTags = new ArrayList<>();
    public List<String> pageParams = new ArrayList<>();
    public List<String> sourceParams = new ArrayList<>();
    public List<String> styleParams = new ArrayList<>();
    public List<String> adParams = new ArrayList<>();
}
