/*
 * Holds a user id plus third-party age, gender, interest, id and name. create() returns a new
 * instance and setUserId chains; the other fields are assigned directly.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class UserInfo extends BaseJsonParse {
    public int thirdAge;
    public int thirdGender;
    public String thirdInterest;
    public String thirdUserId;
    public String thirdUserName;
    public long userId;

    public static UserInfo create() {
        return new UserInfo();
    }

    public UserInfo setUserId(long userId) {
        this.userId = userId;
        return this;
    }
}
