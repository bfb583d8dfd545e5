/*
 * Model of an actor profile (id, name, head icon URL and role names) exposed through the
 * IActorProfileInfo getters. The constructor starts the role list empty. parseJson runs the base
 * parse and then reads each field by hand from the JSON object.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IActorProfileInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@KsJson
public class ActorProfileInfo extends BaseJsonParse implements Serializable, IActorProfileInfo {
    private static final long serialVersionUID = 3068284426510442243L;

    public String actorId;
    public String name;
    public String headIcon;
    public List<String> roleNames;

    public ActorProfileInfo() {
        if (PatchProxy.applyVoid(this, ActorProfileInfo.class, "1")) {
            return;
        }
        roleNames = new ArrayList<>();
    }

    @Override
    public String getActorId() {
        return actorId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getHeadIcon() {
        return headIcon;
    }

    @Override
    public List<String> getRoleNames() {
        return roleNames;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, ActorProfileInfo.class, "2")) {
            return;
        }
        // The base parse runs first, so the explicit reads below set the final values of these
        // fields.
        super.parseJson(json);
        if (json == null) {
            return;
        }

        // optString gives an empty string, not null, for a missing key.
        actorId = json.optString("actorId");
        name = json.optString("name");
        headIcon = json.optString("headIcon");
        JSONArray rolesArray = json.optJSONArray("roleNames");
        // Roles are appended to the existing list, and a missing or empty array leaves it
        // unchanged. Non-string items are added in their string form.
        if (rolesArray != null && rolesArray.length() != 0) {
            for (int i = 0; i < rolesArray.length(); i++) {
                roleNames.add(rolesArray.optString(i));
            }
        }
    }
}
