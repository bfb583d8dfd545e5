/*
 * Serializable holder for the page name that the download-detail presenters put into each
 * MineEditEvent they post.
 */
package com.kwai.theater.component.mine.subTab.download.model;

import java.io.Serializable;

public class NovelDownloadDetailParam implements Serializable {

    private static final long serialVersionUID = -5238032101385027452L;

    public String pageName;
}
