/*
 * Serializable page parameter for the download list; isMineDownload selects 16dp row padding
 * instead of 12dp.
 */
package com.kwai.theater.component.chase.novel.download.model;

import java.io.Serializable;

public class NovelDownloadDetailParam implements Serializable {
    private static final long serialVersionUID = -5238032101385027452L;
    public boolean isMineDownload;

    public NovelDownloadDetailParam() {

    }
}
