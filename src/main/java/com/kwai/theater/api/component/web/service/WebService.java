package com.kwai.theater.api.component.web.service;

/**
 * web service interfaces.
 *
 */
public interface WebService {

}
