/*
 * Serializable model holding a single public string, mSlideScene; the fixed serialVersionUID keeps
 * serialized instances compatible.
 */
package com.kwai.theater.component.ct.model.response.model;

import com.kwai.theater.framework.core.mvp.BaseModel;

import java.io.Serializable;

public class SlideScene
        extends BaseModel
        implements Serializable {
    private static final long serialVersionUID = 211097127629705656L;
    public String mSlideScene;

}
