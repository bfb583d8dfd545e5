/*
 * String constants naming the outcome of a login: success or failure.
 */
package com.kwai.theater.api.component.login.sso.model;

public interface LoginStatus {
    String SUCCESS = "SUCCESS";
    String FAILED = "FAILED";
}
