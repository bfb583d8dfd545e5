/*
 * A serializable value object that holds the options for opening a detail page panel; callers get
 * a fresh instance from obtain() and chain setters on it, each returning the same object.
 */
package com.kwai.theater.component.api.slide;

import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.tube.HalfScreenDialogType;

import java.io.Serializable;

public class DetailPagePanelParam implements Serializable {
    /**
     * Fixed so that serialized instances stay readable across compatible changes to the fields.
     */
    private static final long serialVersionUID = 1275660928645086784L;
    public boolean mDetailExpanded;
    public CtAdTemplate mEnterTemplate;
    public boolean mIsFullPage;
    public boolean mOpenFromEpisode;
    public int mPosition;
    /**
     * Starts at 1, while the other fields keep Java defaults (false, null, 0) until set.
     */
    @HalfScreenDialogType
    public int mHalfScreenDialogType = 1;

    /**
     * Creates a new instance on each call rather than reusing one.
     */
    public static DetailPagePanelParam obtain() {
        return new DetailPagePanelParam();
    }

    /**
     * Every setter returns this, so obtain().setFullPage(true).setPosition(3) yields one object
     * with mIsFullPage true and mPosition 3.
     */
    public DetailPagePanelParam setDetailExpanded(boolean detailExpanded) {
        mDetailExpanded = detailExpanded;
        return this;
    }

    public DetailPagePanelParam setEnterTemplate(CtAdTemplate enterTemplate) {
        mEnterTemplate = enterTemplate;
        return this;
    }

    public DetailPagePanelParam setFullPage(boolean fullPage) {
        mIsFullPage = fullPage;
        return this;
    }

    public DetailPagePanelParam setHalfScreenDialogType(@HalfScreenDialogType int halfScreenDialogType) {
        mHalfScreenDialogType = halfScreenDialogType;
        return this;
    }

    public DetailPagePanelParam setOpenFromEpisode(boolean openFromEpisode) {
        mOpenFromEpisode = openFromEpisode;
        return this;
    }

    public DetailPagePanelParam setPosition(int position) {
        mPosition = position;
        return this;
    }
}
