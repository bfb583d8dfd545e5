/*
 * Gathers small device, ability-tag and channel helpers used across the eID code. Tag checks
 * compare a long against fixed TeIDAbilitiesTag indices, and the channel checks sort adapters and
 * services by concrete type. buildStatisticsInfo packs values saved in LocalDataStore together
 * with build fields into JSON, which SplRepository.syncSpl encrypts before sending. toUrlEncoded
 * and isNetworkAvailable support the request in SplRepository.fetchSpl.
 */
package app.eid;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.core.solsalia.SolsaLiaResultCode;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;
import org.solsalia.sdk.defines.SolsaLiaChannelSelectPolicy;

import adapter.EidAdapter;
import service.EidService;
import util.Base64Util;
import util.Logger2;
import channel.SimChannelManager;
import pay.eid.HuaweiEidAdapter;
import pay.eid.IdEidAdapter;
import pay.eid.PayServiceEid;
import pay.eid.TeIdEngine;
import pay.eid2.EseEngine;
import pay.eid2.PayEidService;
import pay.eid2.SecondaryEngineAdapter;
import pay.eid2.TeIdEidService;
import model.ChannelListHolder;
import model.EidResponsePacket;

public class EidUtils {
   /**
    * Lower-cases with Locale.US so the result does not depend on the device language, then removes
    * every space, so "Some Brand" becomes "somebrand".
    */
   public static String getManufacturer() {
      String rawManufacturer = Build.MANUFACTURER;
      String manufacturer = rawManufacturer.toLowerCase(Locale.US).replaceAll(" ", "");
      Logger2.log("getManufacturer - manufacturer = \"" + manufacturer + "\"");
      return manufacturer;
   }

   /**
    * All numeric and boolean values are written as strings, and unsaved entries fall back to an
    * empty name, priority -1, false and tag 255.
    */
   public static String buildStatisticsInfo(Context context) {
      try {
         JSONObject json = new JSONObject();
         LocalDataStore prefs = LocalDataStore.getInstance(context);
         String hitAppName = prefs.getString("SP_HIT_APP_NAME", "");
         String hitPkgName = prefs.getString("SP_HIT_PKG_NAME", "");
         String hitServiceName = prefs.getString("SP_HIT_SERVICE_NAME", "");
         int hitPriority = prefs.getInt("SP_HIT_PRIORITY", -1);
         String hitChannel = prefs.getString("SP_HIT_CHANNEL", "");
         boolean hitEidFlag = prefs.getBoolean("SP_HIT_EID_STATE", false);
         long tagState = prefs.getLong("SP_HIT_EID_ABILITIES_TAG", 255L);
         json.put("hit_app_name", hitAppName);
         json.put("hit_pkg_name", hitPkgName);
         json.put("hit_service_name", hitServiceName);
         json.put("hit_priority", String.valueOf(hitPriority));
         json.put("hit_channel", hitChannel);
         json.put("hit_eid_available", String.valueOf(hitEidFlag));
         json.put("hit_eid_abilitiesTag", String.valueOf(tagState));
         json.put("model", Build.MODEL);
         json.put("brand", Build.BRAND);
         json.put("release", Build.VERSION.RELEASE);
         json.put("version_name", "v3.1.15.5-build-2021-0115-1");
         json.put("version_code", "1");
         json.put("current_time", Base64Util.currentTime());
         return json.toString();
      } catch (Exception e) {
         Logger2.log("buildStatisticsInfo异常：" + e.toString());
         return "";
      }
   }

   /**
    * Effectively returns the current process name: serviceId comes back only when it matches that
    * name ignoring case, e.g. "com.a" against "COM.A" gives "com.a". A null serviceId throws
    * NullPointerException.
    */
   public static String makeServiceId(Context context, String serviceId) {
      String currentPkgName = getCurrentProcessName(context);
      Logger2.log("makeServiceId - currentPackageName = \"" + currentPkgName + "\"");
      return !serviceId.equalsIgnoreCase(currentPkgName) ? currentPkgName : serviceId;
   }

   /**
    * Joins the parts with no separator, so "AB"+"C" and "A"+"BC" give the same key; a null or
    * empty part gives an empty key.
    */
   public static String makeKey(String issuer, String idCarrier) {
      if (!TextUtils.isEmpty(issuer) && !TextUtils.isEmpty(idCarrier)) {
         issuer = issuer + idCarrier;
         return issuer;
      } else {
         Logger2.log("makeKey failed aince -> null == issuer and null == idcarrier");
         return "";
      }
   }

   public static void releaseChannel(SimChannelManager router) {
      if (null == router) {
         Logger2.log("releaseChannel - router = null");
      } else {
         Logger2.log("releaseChannel BEGIN");
         router.release();
         Logger2.log("releaseChannel END");
      }

   }

   /**
    * True only when the tag equals one of three ability indices; any other value gives false.
    */
   public static boolean isEidAvailable(long tag) {
      return TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex() != tag && TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID.getIndex() != tag && TeIDAbilitiesTag.TEID_AVAILABLE_EID.getIndex() != tag ? false : true;
   }

   /**
    * Matching is by type only, so subclasses of the four listed adapters also count, while null or
    * any other adapter gives false.
    */
   public static boolean isEidChannel(EidAdapter adapter) {
      if (null == adapter) {
         return false;
      } else {
         return adapter instanceof HuaweiEidAdapter || adapter instanceof IdEidAdapter || adapter instanceof PayServiceEid || adapter instanceof TeIdEngine;
      }
   }

   public static boolean isDigitalIdChannel(EidService eid) {
      if (null == eid) {
         return false;
      } else {
         return eid instanceof EseEngine || eid instanceof SecondaryEngineAdapter || eid instanceof PayEidService || eid instanceof TeIdEidService;
      }
   }

   public static boolean isHonorDevice(String manufacturer) {
      return "".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer);
   }

   /**
    * Returns true only when the query succeeds and yields at least one channel. resp.error gets
    * the router's last error on failure and is cleared on success, so an empty list returns false
    * with an empty error. router must be non-null.
    */
   public static boolean isLocalChannelAvailable(SolsaLiaChannelSelectPolicy policy, SimChannelManager router, EidResponsePacket resp) {
      long res = 1L;
      ChannelListHolder channelList = new ChannelListHolder();
      if (router.queryChannel(policy, channelList) != SolsaLiaResultCode.RC_00.getIndex()) {
         String error = router.getLastError();
         Logger2.log("localChannelAvailable - error = " + error);
         resp.error = error;
         return false;
      } else {
         resp.error = "";
         if (channelList.list.isEmpty()) {
            res = 0L;
         }

         boolean result;
         if (0L != res) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }
   }

   /**
    * Scans the running-process list for the entry whose pid equals this process's pid and returns
    * its name, or an empty string when none matches.
    */
   @TargetApi(3)
   public static String getCurrentProcessName(Context context) {
      int pid = android.os.Process.myPid();
      String processName = "";
      ActivityManager manager = (ActivityManager)context.getSystemService("activity");

      boolean found = false;
      for(ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
         if (found) {
            break;
         }

         if (process.pid == pid) {
            processName = process.processName;
            found = true;
         }
      }

      return processName;
   }

   /**
    * Encodes for a URL query: spaces become '+' and reserved characters become %XX of their UTF-8
    * bytes, e.g. "a b&c" gives "a+b%26c". Null, empty or failing input gives an empty string.
    */
   public static String toUrlEncoded(String source) {
      if (TextUtils.isEmpty(source)) {
         Logger2.log("toURLEncoded - input为空");
         return "";
      } else {
         try {
            // Decodes the default-charset bytes as UTF-8; the text stays unchanged when the
            // default charset is UTF-8, as on Android.
            String temp = new String(source.getBytes(), "UTF-8");
            String target = URLEncoder.encode(temp, "UTF-8");
            return target;
         } catch (Exception e) {
            Logger2.log("toURLEncoded error = " + e.toString());
            return "";
         }
      }
   }

   /**
    * Uses three other indices and is not the negation of isEidAvailable: a tag outside all six
    * fails both checks.
    */
   public static boolean isNotAvailable(long tag) {
      return TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_ALL.getIndex() != tag && TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex() != tag && TeIDAbilitiesTag.TEID_NOT_AVAILABLE_SUPPORT_EID.getIndex() != tag ? false : true;
   }

   /**
    * Accepts five indices, the three of isEidAvailable plus two more, so it holds for every tag
    * isEidAvailable accepts.
    */
   public static boolean isAnyEidAvailable(long tag) {
      return TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID_DIGITAL_ID.getIndex() == tag
            || TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID.getIndex() == tag
            || TeIDAbilitiesTag.TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID.getIndex() == tag
            || TeIDAbilitiesTag.TEID_AVAILABLE_EID.getIndex() == tag
            || TeIDAbilitiesTag.TEID_AVAILABLE_SUPPORT_EID.getIndex() == tag;
   }

   /**
    * A null context, a missing connectivity service or no active network gives false; otherwise
    * the active network's availability decides.
    */
   public static boolean isNetworkAvailable(Context context) {
      if (null != context) {
         ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
         if (null == connectivity) {
            return false;
         }

         NetworkInfo info = connectivity.getActiveNetworkInfo();
         if (null != info) {
            return info.isAvailable();
         }
      }

      return false;
   }
}
