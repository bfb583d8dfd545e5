/*
 * Serializable holder of a single int, type, which stays 0 until assigned.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class UserFissionInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -4828254829862160950L;
    public int type;
}
