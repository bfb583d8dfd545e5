/*
 * Describes the user's choices in one preference category for saving: the category name and the
 * ids of the selected options, written under the JSON keys "name" and "selected".
 */
package com.kwai.theater.component.base.popup.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.List;

@KsJson
public class UserPreferenceSaveParam extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -4345960658689917780L;
    @SerializedName("name")
    @Nullable
    public String name;
    @SerializedName("selected")
    @Nullable
    public List<Integer> selected;

    /**
     * Leaves both fields null. Unlike the two-argument form, it makes no patch proxy check.
     */
    public UserPreferenceSaveParam() {
    }

    /**
     * The name is marked non-null here even though the field itself allows null. The selected list
     * is stored as given, so an empty or null list is kept as it is.
     */
    public UserPreferenceSaveParam(@NonNull String name, @Nullable List<Integer> selected) {
        if (PatchProxy.applyVoidTwoRefs(name, selected, this, UserPreferenceSaveParam.class, "1")) {
            return;
        }
        this.name = name;
        this.selected = selected;
    }
}
