/*
 * Registers a new UploaderComponentImpl with ComponentsManager, keyed by the components type it
 * reports.
 */
package com.kwai.theater.framework.core.components.service;

import android.content.Context;

import com.kwai.theater.component.uploader.UploaderComponentImpl;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class ComponentsInit_ComponentsFeatureuploader {
  public static void init(Context context) throws Exception {
    final Components components = new UploaderComponentImpl();
    // getComponentsType on the new instance supplies the key, so that method decides where the
    // component is stored.
    ComponentsManager.register(components.getComponentsType(), components);
  }
}
