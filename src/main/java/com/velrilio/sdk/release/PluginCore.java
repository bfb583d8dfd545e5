/*
 * Adapts an IPlugin to the host's ICore view. When the plugin is a LoadedPlugin, its own context,
 * resources, package info and package name take priority. Otherwise the host context and
 * resources, a null package info and the plugin name are used. Most other getters forward to the
 * plugin, and the SDK, reporter and quick-app check are the instances passed to the constructor.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.selnovel.sdk.api.ICapability;
import com.selnovel.sdk.api.IEntry;
import com.selnovel.sdk.api.IPlugin;
import com.velrilio.sdk.core.api.IQuickAppCheck;
import com.velrilio.sdk.core.api.IWindMillCoreReporter;
import com.velrilio.sdk.core.api.IWindMillSDK;
import com.velrilio.sdk.core.api.ad.feed.IWMNativeAd;
import com.velrilio.sdk.host.ICore;

import java.util.Map;

public final class PluginCore implements ICore {

   public final IPlugin plugin;

   public final Context context;

   public final GuardedSdk sdk;

   public final IWindMillCoreReporter reporter;

   public final IQuickAppCheck quickAppCheck;

   public PluginCore(Context context, IPlugin plugin, GuardedSdk sdk, IWindMillCoreReporter reporter, IQuickAppCheck quickAppCheck) {
      this.plugin = plugin;
      this.sdk = sdk;
      this.reporter = reporter;
      this.context = context;
      this.quickAppCheck = quickAppCheck;
   }

   @Override
   public ClassLoader getClassLoader() {
      return plugin.getClassLoader();
   }

   @Override
   public Context getContext() {
      // A LoadedPlugin with a null context falls back to the host context given to the
      // constructor.
      if (plugin instanceof LoadedPlugin) {
         LoadedPlugin lp = (LoadedPlugin) plugin;
         if (null != lp.context) {
            return lp.context;
         }
      }
      return context;
   }

   @Override
   public String getName() {
      return plugin.getName();
   }

   @Override
   public PackageInfo getPackageInfo() {
      // Unlike the context and resources getters there is no host fallback: a non-LoadedPlugin
      // gives null, and a LoadedPlugin's null packageInfo is returned as is.
      if (plugin instanceof LoadedPlugin) {
         LoadedPlugin lp = (LoadedPlugin)plugin;
         return lp.packageInfo;
      }

      return null;
   }

   @Override
   public String getPackageName() {
      if (plugin instanceof LoadedPlugin) {
         LoadedPlugin lp = (LoadedPlugin)plugin;
         return lp.getPackageName();
      }

      // Without a LoadedPlugin the plugin name stands in for the package name.
      return plugin.getName();
   }

   @Override
   public IQuickAppCheck getQuickAppCheck() {
      return quickAppCheck;
   }

   @Override
   public Resources getResources() {
      if (plugin instanceof LoadedPlugin) {
         LoadedPlugin lp = (LoadedPlugin) plugin;
         if (null != lp.resources) {
            return lp.resources;
         }
      }
      return context.getResources();
   }

   @Override
   public String getSignature() {
      return plugin.getSignature();
   }

   @Override
   public int getType() {
      return plugin.getType();
   }

   @Override
   public String getVersion() {
      return plugin.getVersion();
   }

   @Override
   public IWMNativeAd getWMNative() {
      // Returns the impl of the first capability whose declared type is IWMNativeAd or a subtype
      // and whose impl really is one. A capability declaring that type with a mismatched impl is
      // skipped, and null is returned when nothing matches or the entry or capability list is
      // null.
      if (null != plugin) {
         IEntry entry = plugin.getEntry();
         if (null != entry && null != entry.getCapabilities()) {
            for (ICapability c : entry.getCapabilities()) {
               if (null != c && null != c.getType() && IWMNativeAd.class.isAssignableFrom(c.getType())) {
                  Object impl = c.getImpl();
                  if (IWMNativeAd.class.isInstance(impl)) {
                     return IWMNativeAd.class.cast(impl);
                  }
               }
            }
         }
      }
      return null;
   }

   @Override
   public IWindMillSDK getWMSdk() {
      return sdk;
   }

   @Override
   public String localPath() {
      return plugin.localPath();
   }

   @Override
   public void report(String key, Map params) {
      reporter.report(key, params);
   }

}
