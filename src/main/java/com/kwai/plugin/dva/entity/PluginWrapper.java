/*
 * Mutable holder for one plugin's Application, ClassLoader, PluginInfo, Resources, PackageInfo,
 * name and type. Each setter stores its value as given, and the matching Plugin getter returns it
 * unchanged, with no validation or derivation. Until its setter runs, each getter returns null, or
 * 0 for the type.
 */
package com.kwai.plugin.dva.entity;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.kwai.plugin.dva.repository.model.PluginInfo;

public class PluginWrapper implements Plugin {
    private Application application;
    private ClassLoader classLoader;
    private PluginInfo pluginInfo;
    private Resources resources;
    private PackageInfo packageInfo;
    private String name;
    /**
     * Stays 0 until setPluginType is called.
     */
    private int type;

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public String getName() {
        return name;
    }

    @Nullable
    @Override
    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    @Override
    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    @Override
    public int getPluginType() {
        return type;
    }

    @Nullable
    @Override
    public Resources getResources() {
        return resources;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPluginInfo(PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public void setPluginType(int type) {
        this.type = type;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }
}
