package com.kwai.theater.component.model.response.model;

/**
 * The feed item under its older name: the slide, panel and ad code hold a CtAdTemplate where the
 * newer code holds a DetailInfo, so it is one and adds only the two click-time marks that
 * CtAdTemplateHelper keeps (-1 until set).
 */
public class CtAdTemplate extends DetailInfo {
    private static final long serialVersionUID = -2538141853476154961L;
    public long mOutClickTimeParam = -1;
    public long mVisibleTimeParam = -1;
}
