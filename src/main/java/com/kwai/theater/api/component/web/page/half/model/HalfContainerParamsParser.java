/*
 * Contract for turning a settings string into HalfContainerParams.
 */
package com.kwai.theater.api.component.web.page.half.model;

public interface HalfContainerParamsParser {
    HalfContainerParams parse(String params);
}
