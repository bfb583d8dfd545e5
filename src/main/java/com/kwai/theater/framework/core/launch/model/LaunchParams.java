/*
 * Holds JSON-annotated launch settings: a function switch left at 0, a page list size defaulting
 * to 5 and a preload delay defaulting to 300.
 */
package com.kwai.theater.framework.core.launch.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class LaunchParams extends BaseJsonParse implements Serializable {
    public int funcSwitch;
    public int pageListSize;
    public int preloadDelayTime;

    public LaunchParams() {
        if (PatchProxy.applyVoid(this, LaunchParams.class, "1")) {
            return;
        }
        this.pageListSize = 5;
        this.preloadDelayTime = 300;
    }
}
