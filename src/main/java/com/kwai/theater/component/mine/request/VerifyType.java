/*
 * Int constants for the account verification type: none, personal or organization.
 */
package com.kwai.theater.component.mine.request;

public @interface VerifyType {
    int UNAUTHENTICATED = 0;     //未认证
    int PERSONAL_AUTHENTICATION = 1;    //个人认证
    int ORGANIZATION_AUTHENTICATION = 2;    //团队认证
}
