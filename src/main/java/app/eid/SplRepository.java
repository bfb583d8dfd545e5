/*
 * Keeps a locally cached service list in LocalDataStore and refreshes it from a remote endpoint
 * once its age passes the stored expiry. handleSpl checks the age with isUpdateNeeded, calls
 * syncSpl when a refresh is due, then parses whatever text is stored, so a failed fetch falls back
 * to any previous copy. syncSpl encrypts the statistics report from EidUtils, sends it through
 * fetchSpl, then decrypts the reply and saves it with its fetch time. The expiry from the parser
 * is saved for the next age check. handleSpl and syncSpl lock the same instance, and the lock is
 * reentrant, so the nested call does not deadlock.
 */
package app.eid;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.core.common.TeID_RespParams;
import cn.telvotec.mobile.opensdk.core.http.RespParams;

import java.util.ArrayList;

import config.ConfigManager;
import spl.CardHelper;
import spl.ServiceEntry;
import spl.SplParser;
import util.Logger2;
import util.TimeFormatter;
import http.HttpClient;

public class SplRepository {
   private static volatile SplRepository instance;
   private Context context;
   private String status;

   public static SplRepository getInstance(Context context) {
      if (null == instance) {
         synchronized(SplRepository.class) {
            if (null == instance) {
               instance = new SplRepository(context);
            }
         }
      }

      return instance;
   }

   /**
    * The saved time is in milliseconds and the expiry is in seconds, with a default of 86400 (one
    * day). Example: saved at 1,000 ms and now 86,401,000 ms gives 86,400,000, which is not below
    * 86,400,000, so an update is due. A non-numeric stored value throws NumberFormatException.
    */
   public static boolean isUpdateNeeded(Context context) {
      LocalDataStore prefs = LocalDataStore.getInstance(context);
      String savedTime = prefs.getString("SP_SAVED_TIME", "");
      if (TextUtils.isEmpty(savedTime)) {
         Logger2.log("needUpdateSPL - SP_SAVED_TIME is empty");
         return true;
      } else {
         Logger2.log("needUpdateSPL - savedTime = " + savedTime);
         long savedTimeInMillis = Long.parseLong(savedTime, 10);
         String updateInternal = prefs.getString("SP_EXPIRED_TIME", "86400");
         Logger2.log("needUpdateSPL - updateInternal = " + updateInternal);
         long updateInternalInMillis = 1000L * Long.parseLong(updateInternal, 10);
         long currentTimeInMilis = System.currentTimeMillis();
         Logger2.log("needUpdateSPL - currentTimeInMilis = " + currentTimeInMilis);
         Logger2.log("needUpdateSPL - currentTimeInMilis = " + TimeFormatter.format(currentTimeInMilis));
         Logger2.log("needUpdateSPL - savedTimeInMillis = " + savedTimeInMillis);
         Logger2.log("needUpdateSPL - savedTimeInMillis = " + TimeFormatter.format(savedTimeInMillis));
         long interval = currentTimeInMilis - savedTimeInMillis;
         Logger2.log("needUpdateSPL - currentTimeInMilis - savedTimeInMillis = " + interval);
         Logger2.log("needUpdateSPL - updateInternalInMillis = " + updateInternalInMillis);
         return interval < updateInternalInMillis ? false : true;
      }
   }

   public TeID_RespParams fetchSpl(Context context, String querySPL, String keyIndex, String cipheredData) {
      Logger2.log("pullSPL - url = " + querySPL);
      Logger2.log("pullSPL - key = " + keyIndex);
      Logger2.log("pullSPL - attachMent = " + cipheredData);
      TeID_RespParams result = new TeID_RespParams();
      // Without a network no request is made, and the failure carries an empty message.
      if (!EidUtils.isNetworkAvailable(context)) {
         String info = "";
         result.build(false, info);
         Logger2.log("pullSPL - result = " + info);
         return result;
      } else {
         // The request URL is formatted from the base URL, the key index and the encoded payload
         String strContent = "";
         String urlEncoded = EidUtils.toUrlEncoded(cipheredData);
         strContent = String.format(strContent, querySPL, keyIndex, urlEncoded);
         Logger2.log("pullSPL - fullURL = " + strContent);
         HttpClient httpClient = HttpClient.getInstance();
         RespParams params = httpClient.request(strContent);
         // Both outcomes carry params.more: the error text on failure, the payload on success,
         // which syncSpl then decrypts.
         if (!params.isOK) {
            String info = params.more;
            result.build(false, info);
            Logger2.log("pullSPL - result = " + info);
         } else {
            result.build(true, params.more);
         }

         return result;
      }
   }

   public ArrayList<ServiceEntry> handleSpl(String key, String simNo, boolean verifyFlag) {
      LocalDataStore prefs = LocalDataStore.getInstance(this.context);
      // The age check, sync and parse run under one lock, so two callers cannot fetch and
      // overwrite the stored list at the same time.
      synchronized(this) {
         boolean isNeedUpdate = isUpdateNeeded(this.context);
         Logger2.log("handleSPL - isNeedUpdate = " + isNeedUpdate);
         long startTime;
         if (isNeedUpdate) {
            startTime = System.currentTimeMillis();
            Logger2.log("");
            if (!this.syncSpl()) {
               Logger2.log("handleSPL - doSPL END and failed / elapse = " + (System.currentTimeMillis() - startTime) / 1000L + "");
            } else {
               Logger2.log("handleSPL - pullSPL END and success / elapse = " + (System.currentTimeMillis() - startTime) / 1000L + "");
            }
         } else {
            Logger2.log("handleSPL - isNeedUpdate is FALSE and read from SP");
         }

         String SPL = prefs.getString("", "");
         SplParser parser = SplParser.getInstance(this.context);
         // Codes 1 and 2 both store the code as the status and return null; any other code counts
         // as success and returns the parsed channels.
         long err = parser.parse(key, SPL, simNo, verifyFlag);
         if (1L == err) {
            Logger2.log("SPL数据解析出错 = " + parser.getErrorMessage());
            this.setStatus(String.valueOf(err));
            return null;
         } else if (2L == err) {
            Logger2.log("");
            this.setStatus(String.valueOf(err));
            return null;
         } else {
            Logger2.log("handleSPL - version = " + parser.getVersion());
            Logger2.log("handleSPL - updatedTime = " + parser.getUpdatedTime());
            String expiredTime = parser.getExpiredTime();
            Logger2.log("handleSPL - expiredTime = " + expiredTime);
            // Saving the parsed expiry sets the interval for the next isUpdateNeeded call.
            prefs.putString2("SP_EXPIRED_TIME", expiredTime);
            return parser.getChannels();
         }
      }
   }

   public void setStatus(String status) {
      this.status = status;
   }

   /**
    * Returns false if encryption throws, the request fails or decryption gives empty text. New
    * data and the fetch time are stored only when every step succeeds.
    */
   public synchronized boolean syncSpl() {
      LocalDataStore prefs = LocalDataStore.getInstance(this.context);
      String encrypted = null;

      try {
         encrypted = CardHelper.encrypt(EidUtils.buildStatisticsInfo(this.context), "");
      } catch (Exception e) {
         Logger2.log("doSPL - encrypt failed：" + e.getMessage());
         return false;
      }

      String defaultQuerySPL = "";
      Logger2.log("doSPL - QUERY_URL = " + "");
      // A non-empty configured URL replaces the built-in default.
      String url = ConfigManager.getInstance(this.context).getConfig().getString("");
      if (!TextUtils.isEmpty(url)) {
         defaultQuerySPL = url;
      }

      Logger2.log("" + defaultQuerySPL);
      TeID_RespParams resp = this.fetchSpl(this.context, defaultQuerySPL, "", encrypted);
      if (!resp.isOK) {
         Logger2.log("" + resp.more);
         return false;
      } else {
         String raw = CardHelper.decrypt(resp.more, "");
         if (TextUtils.isEmpty(raw)) {
            Logger2.log("doSPL - parse failed!");
            return false;
         } else {
            // Stores the time as a decimal millisecond string because isUpdateNeeded reads it back
            // with Long.parseLong.
            prefs.putString2("SP_SAVED_TIME", "" + System.currentTimeMillis());
            prefs.putString2("", raw);
            return true;
         }
      }
   }

   public String getStatus() {
      return this.status;
   }

   private SplRepository(Context context) {
      // Keeps the application context so the singleton does not hold an activity alive.
      this.context = context.getApplicationContext();
   }
}
