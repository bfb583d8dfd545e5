/*
 * Reply type for both login-success reports; it keeps only the base result fields.
 */
package com.kwai.theater.component.login.request;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public class TubeLoginSuccessResponse extends BaseResultData {
}
