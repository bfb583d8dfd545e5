/*
 * Wraps the UserProfile that Gson reads from the "userProfile" JSON key. It is returned by the
 * profile get and update calls.
 */
package com.velbeno.passport.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.login.model.UserProfile;

import java.io.Serializable;

public class UserProfileResponse implements Serializable {
    private static final long serialVersionUID = -5717994714063210934L;

    @SerializedName("userProfile")
    public UserProfile userProfile;
}
