/*
 * React Native module that JavaScript calls to register backup CDN hosts for the current catalyst
 * instance. configBackupCDNs takes a map from host to backup list. configBackupCDNsArray turns a
 * flat list into such a map. Both go through the same validation and then merge into the host map
 * kept by KRNComponentHelp, which getBackupCDNInfo later reads.
 */
package com.kwai.kds.componenthelp;

import logging.AppLogger;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

@ReactModule(name = KrnComponentHelpModule.NAME)
public class KrnComponentHelpModule extends ReactContextBaseJavaModule {

  public static final String NAME = "KRNComponentHelp";
  private static final String TAG = "KwaiKrnComponentHelpJSAPI";
  private static final Pattern pattern = Pattern.compile("^[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");

  public KrnComponentHelpModule(@NonNull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void configBackupCDNs(ReadableMap cdnDic) {
    if (PatchProxy.applyVoidOneRefs(cdnDic, this, KrnComponentHelpModule.class, "1")) {
      return;
    }

    configBackupCDNMap(cdnDic);
  }

  @ReactMethod
  public void configBackupCDNsArray(ReadableArray cdnArray) {
    if (PatchProxy.applyVoidOneRefs(cdnArray, this, KrnComponentHelpModule.class, "2")) {
      return;
    }

    if (cdnArray == null || cdnArray.size() == 0) {
      AppLogger.error(TAG, "Parameter cdnArray is nil.");
      return;
    }

    WritableMap cdnMap = Arguments.createMap();
    // Each host's backups are all the other entries. Example: [a.com, b.com, c.com] gives a.com to
    // [b.com, c.com], b.com to [a.com, c.com] and c.com to [a.com, b.com].
    for (int i = 0; i < cdnArray.size(); i++) {
      String key = cdnArray.getString(i);
      WritableArray valueArray = Arguments.createArray();
      for (int j = 0; j < cdnArray.size(); j++) {
        if (!cdnArray.getString(j).equals(key)) {
          valueArray.pushString(cdnArray.getString(j));
        }
      }
      cdnMap.putArray(key, valueArray);
    }

    configBackupCDNMap(cdnMap);
  }

  private boolean checkParamsValid(ReadableMap cdnDic) {
    Object result = PatchProxy.applyOneRefs(cdnDic, this, KrnComponentHelpModule.class, "4");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    // A null or empty map is rejected before any key is read.
    if (cdnDic == null || !cdnDic.keySetIterator().hasNextKey()) {
      AppLogger.error(TAG, "Parameter cdnDic is nil.");
      return false;
    }

    ReadableMapKeySetIterator keySetIterator = cdnDic.keySetIterator();
    while (keySetIterator.hasNextKey()) {
      String key = keySetIterator.nextKey();
      ReadableArray backupCDNsArray = cdnDic.getArray(key);

      String[] cdns = new String[backupCDNsArray.size()];
      for (int i = 0; i < backupCDNsArray.size(); i++) {
        cdns[i] = backupCDNsArray.getString(i);
      }

      // A key whose list is empty only gets a warning, and its own format is not checked.
      if (cdns.length == 0) {
        AppLogger.warn(TAG, "Backup cdn for key: " + key + " is not set.");
        continue;
      }

      // check key format
      boolean isMatch = pattern.matcher(key).matches();
      if (!isMatch) {
        AppLogger.error(TAG, "Key: " + key + " does not match the format.");
        // One bad key or host rejects the whole call, and nothing is stored.
        return false;
      }

      // check value format
      for (String cdn : cdns) {
        isMatch = pattern.matcher(cdn).matches();
        if (!isMatch) {
          AppLogger.error(TAG, "Value: " + cdn + " does not match the format.");
          return false;
        }
      }

      // check if contains duplicate value
      HashSet<String> cdnSet = new HashSet<>(Arrays.asList(cdns));
      // Duplicates only produce a warning here. configBackupCDNMap removes them later.
      if (cdnSet.size() != cdns.length) {
        AppLogger.warn(TAG, "BackupCDNs array: " + Arrays.toString(cdns) + " contains duplicate value.");
      }
    }

    return true;
  }

  private void configBackupCDNMap(ReadableMap cdnDic) {
    if (PatchProxy.applyVoidOneRefs(cdnDic, this, KrnComponentHelpModule.class, "3")) {
      return;
    }

    if (!checkParamsValid(cdnDic)) {
      return;
    }

    // The existing map is fetched so new hosts are merged in. A host already present is
    // overwritten after a warning.
    HashMap<String, String[]> cdnMapForCatalyst = KRNComponentHelp.getInstance().getCDNMapForCatalyst(getReactApplicationContext().getCatalystInstance());
    if (cdnMapForCatalyst == null) {
      cdnMapForCatalyst = new HashMap<>();
    }
    ReadableMapKeySetIterator keySetIterator = cdnDic.keySetIterator();
    while (keySetIterator.hasNextKey()) {
      String host = keySetIterator.nextKey();
      if (cdnMapForCatalyst.containsKey(host)) {
        AppLogger.warn(TAG, "Duplicate key " + host + " is set.");
      }

      ReadableArray backupCDNsArray = cdnDic.getArray(host);
      String[] cdns = new String[backupCDNsArray.size()];
      for (int i = 0; i < backupCDNsArray.size(); i++) {
        cdns[i] = backupCDNsArray.getString(i);
      }

      // The set removes duplicates, but the array then follows the set's iteration order, not the
      // order JavaScript sent.
      HashSet<String> cdnSet = new HashSet<>(Arrays.asList(cdns));
      String[] cdnArray = cdnSet.toArray(new String[0]);
      cdnMapForCatalyst.put(host, cdnArray);
    }

    // The merged map is stored back under the same catalyst instance that was read above.
    KRNComponentHelp.getInstance().addCDNMapForCatalyst(getReactApplicationContext().getCatalystInstance(), cdnMapForCatalyst);
  }
}
