/*
 * Holds the settings for one slide feed: scene name, jump source, ad parameters, tube ids for the
 * next tube and draw select tabs. It exposes them through ISlideLocalScene. Callers get an
 * instance from obtain() and fill it with chained setters that each return this.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.ISlideAdParam;
import com.kwai.kmp.sdk.models.ISlideLocalScene;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class SlideLocalScene extends BaseJsonParse implements Serializable, ISlideLocalScene {
    /**
     * A fixed serialVersionUID keeps serialized instances readable for as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 211097127629705656L;

    /**
     * Marked with SlidePage as holding one of that annotation's scene names, for example
     * REC_SLIDE.
     */
    @SlidePage
    public String mSlideScene;
    public int jumpSource;

    /**
     * Stored as the concrete SlideAdParam but handed out by getSlideAdParam as ISlideAdParam.
     */
    public SlideAdParam mSlideAdParam;

    public List<String> tubeIdsForNextTube;

    /**
     * This class has no getter for it, so it is read through the public field.
     */
    public List<DrawSelectTab> mDrawSelectTabs;

    public static SlideLocalScene obtain() {
        // A result from the proxy is returned in place of a new instance.
        Object result = PatchProxy.apply(null, SlideLocalScene.class, "2");
        if (result != PatchProxyResult.class) {
            return (SlideLocalScene) result;
        }

        return new SlideLocalScene();
    }

    @Override
    public int getJumpSource() {
        return this.jumpSource;
    }

    @Override
    public ISlideAdParam getSlideAdParam() {
        return this.mSlideAdParam;
    }

    @Override
    public String getSlideScene() {
        return this.mSlideScene;
    }

    @Override
    public List<String> getTubeIdsForNextTube() {
        return this.tubeIdsForNextTube;
    }

    public SlideLocalScene setJumpSource(int jumpSource) {
        this.jumpSource = jumpSource;
        return this;
    }

    public SlideLocalScene setSlideAdParam(SlideAdParam slideAdParam) {
        this.mSlideAdParam = slideAdParam;
        return this;
    }

    public SlideLocalScene setSlideScene(String slideScene) {
        this.mSlideScene = slideScene;
        return this;
    }

    public SlideLocalScene() {
        // Unless the proxy handles construction, both lists start empty, so getTubeIdsForNextTube
        // returns an empty list rather than null until the field is replaced.
        if (PatchProxy.applyVoid(this, SlideLocalScene.class, "1")) {
            return;
        }
        tubeIdsForNextTube = new ArrayList<>();
        mDrawSelectTabs = new ArrayList<>();
    }
}
