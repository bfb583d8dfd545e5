/*
 * Gson model that maps the JSON keys "name" and "icon" to a login provider's name and icon.
 */
package com.kwai.theater.framework.core.login;

import com.google.gson.annotations.SerializedName;

public class LoginProviderInfo {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;

    public String getIcon() {
        return icon;
    }
}
