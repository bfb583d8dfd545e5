package com.kwai.theater.api.core.activity;

/**
 * Marks a plug-in object that stands behind a host shell (an activity proxy); the plug-in's
 * component service hands it out for the shell class.
 */
public interface IComponentProxy {
}
