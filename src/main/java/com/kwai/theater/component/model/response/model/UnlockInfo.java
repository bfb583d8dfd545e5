/*
 * Carries an unlock summary parsed from JSON, made of a list of user avatar strings and a
 * description string, and serves both through IUnlockInfo.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IUnlockInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.List;

@KsJson
public class UnlockInfo extends BaseJsonParse implements Serializable, IUnlockInfo {
    private static final long serialVersionUID = 7468133685087538249L;

    /**
     * No defaults are set here, so both getters return null until the fields are assigned.
     */
    public List<String> unlockedUserAvatars;
    public String unlockedUserDesc;

    @Override
    public List<String> getUnlockedUserAvatars() {
        return this.unlockedUserAvatars;
    }

    @Override
    public String getUnlockedUserDesc() {
        return this.unlockedUserDesc;
    }

    /**
     * Public no-argument constructor; unlike the other model classes it has no proxy check.
     */
    public UnlockInfo() {
    }
}
