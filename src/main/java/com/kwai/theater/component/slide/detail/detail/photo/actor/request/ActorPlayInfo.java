/*
 * One actor's id with the works listed for that actor; ActorPlayInfoResultData creates one per
 * element of the decoded response array and fills it through the inherited parseJson.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor.request;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.io.Serializable;
import java.util.List;

@KsJson
public class ActorPlayInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 6415721722587540416L;
    /**
     * 演员id
     */
    public String actorId;

    /**
     * 作品列表
     */
    public List<TubeInfo> tubeInfoList;
}
