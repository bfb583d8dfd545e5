/*
 * Serializable holder carrying a single public boolean flag.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.model;

import java.io.Serializable;

public class NovelCollectDetailParam implements Serializable {
    private static final long serialVersionUID = -5238032101385027452L;

    /**
     * Defaults to false when not set.
     */
    public boolean isFromMinePage;
}
