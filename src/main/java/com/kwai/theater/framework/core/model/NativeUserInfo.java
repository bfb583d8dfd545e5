/*
 * Serializable JSON model with a user's name, gender and avatar, all held as plain strings.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

@KsJson
public class NativeUserInfo extends JsonModel implements Serializable {

    private static final long serialVersionUID = -4183526749405064927L;
    public String userName;
    public String gender;
    public String avatar;
}
