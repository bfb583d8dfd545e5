/*
 * Holds one actor's id and the tubes linked to that actor, filled per array element by
 * ActorPlayInfoResultData through parseJson.
 */
package com.kwai.theater.component.slide.detail.photo.actor.request;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.io.Serializable;
import java.util.List;

@KsJson
public class ActorPlayInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 6415721722587540416L;

    public String actorId;
    public List<TubeInfo> tubeInfoList;
}
