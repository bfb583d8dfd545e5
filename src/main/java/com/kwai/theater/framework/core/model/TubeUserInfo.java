/*
 * Holds a user's avatar, nickname, gender, status and toast text, and compares instances by those
 * five values.
 */
package com.kwai.theater.framework.core.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class TubeUserInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 8522853807439954433L;
    public String avatar;
    public int gender;
    public String nickName;
    public int status;
    public String toast;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof TubeUserInfo)) {
            return false;
        }
        TubeUserInfo tubeUserInfo = (TubeUserInfo) obj;
        return TextUtils.equals(this.nickName, tubeUserInfo.nickName) &&
                TextUtils.equals(this.avatar, tubeUserInfo.avatar) &&
                this.gender == tubeUserInfo.gender && this.status == tubeUserInfo.status &&
                TextUtils.equals(this.toast, tubeUserInfo.toast);
    }

    @Override
    public int hashCode() {
        return toJson().toString().hashCode();
    }
}
