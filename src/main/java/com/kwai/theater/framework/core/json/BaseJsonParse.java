package com.kwai.theater.framework.core.json;

/** The base of the plug-in's response models: a {@link JsonModel} read through its registered holder. */
public class BaseJsonParse extends JsonModel {
}
