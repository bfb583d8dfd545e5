/*
 * Exposes the wallet app's eID operations by binding to its exported eID service and forwarding
 * each request over that binding. Every public operation first calls bindWalletService, which
 * binds once and then blocks on the shared static LOCK until EIDServiceConnection stores the
 * service proxy. The operation then makes one remote call, or several for sign, and copies the
 * VerifyResult into a result object or an int code. Bind failures and remote exceptions become
 * DEFAULT_ERROR_CODE, and in most operations a null VerifyResult becomes "1008". Android delivers
 * the connection callback on the main thread, so these methods must run on another thread or the
 * wait never ends.
 */
package com.huawei.wallet.eidsdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.eidcard.service.IEIDService;
import com.huawei.wallet.eidcard.service.SignRequest;
import com.huawei.wallet.eidcard.service.VerifyResult;

import java.util.Base64;
import java.util.List;

import org.json.JSONObject;

public class EIDAuthApi {

  /**
   * Int codes returned before any binding is tried: 1014 when the wallet package is absent and
   * 1015 when the device maker check fails.
   */
  public static final int RETURN_CODE_ERROR_NOT_INSTALL_WALLET = 1014;
  public static final int RETURN_CODE_ERROR_NOT_HUAWEI_PHONE = 1015;
  /**
   * String result codes that callers compare against resultCode. Of these, this class itself sets
   * only "1008", for a missing interface or an old wallet.
   */
  public static final String EID_AUTH_APP_NOT_AUTHORIZE = "1001";
  public static final String EID_AUTH_SERVICE_NOT_AUTHORIZE = "1002";
  public static final String EID_AUTH_SIGN_CHECK_FAILED = "1003";
  public static final String EID_AUTH_SIGN_NOT_MATCH_SERVICEID = "1004";
  public static final String EID_AUTH_READ_FACE_FAILED = "1005";
  public static final String EID_AUTH_FACE_CHECK_FAILED = "1006";

  public static final String EID_AUTH_READ_SE_FAILED = "1007";

  public static final String EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED = "1008";

  /**
   * Generic failure code. The int-returning methods parse it to 1000.
   */
  private static String DEFAULT_ERROR_CODE = "1000";
  private static final String LOG_TAG = "EidAuthApi";
  private Context context;
  private IEIDService service;
  /**
   * Static, so every instance and EIDServiceConnection share it through getLock. It guards service
   * and is the monitor that bindWalletService waits on.
   */
  private static Object LOCK = new Object();

  /**
   * Passes this instance, so the callback sets this instance's service field.
   */
  private ServiceConnection serviceConnection = new EIDServiceConnection(this);

  public EIDAuthApi(Context context) {
    // Keeps the application context, so later binding and package lookups do not hold on to the
    // caller's Activity.
    this.context = context.getApplicationContext();
  }

  /**
   * Checks that the wallet is installed, binds, then calls the remote createeID and returns its
   * return code. Unlike eIDAvailable, it does no device maker check.
   */
  public int createeID() {

    // Stays 1008 when the service returns a null result.
    int createeIDResult = 1008;

    if (!isPackageInstalled(this.context, "com.huawei.wallet")) {
      return RETURN_CODE_ERROR_NOT_INSTALL_WALLET;
    }
    Log.i("EidAuthApi", "createeID begin");

    try {
      bindWalletService();
    } catch (Exception e) {
      Log.e("EidAuthApi", "createeID initService exception");
      createeIDResult = Integer.parseInt(DEFAULT_ERROR_CODE);
      return createeIDResult;
    }

    try {
      VerifyResult verifyResult = this.service.createeID();
      if(null != verifyResult){
        createeIDResult = verifyResult.getReturnCode();
      }
    } catch (RemoteException e) {
      Log.e("EidAuthApi", "createeID RemoteException");
      createeIDResult = Integer.parseInt(DEFAULT_ERROR_CODE);
      return createeIDResult;
    }
    Log.i("EidAuthApi", "createeID end: " + createeIDResult);

    return createeIDResult;
  }

  public int eIDAvailable(){
    return checkEIDAvailable(false);
  }

  public int eIDAvailable(boolean isAvailableNoInterface){
    return checkEIDAvailable(isAvailableNoInterface);
  }

  /**
   * Checks run in a fixed order: device maker (1015), wallet installed (1014), bind (1000), an
   * optional version gate (1008), then the remote call. A non-zero return code is passed straight
   * through. On zero, the info string is parsed as the answer, so returnCode 0 with info "0"
   * returns 0.
   */
  private int checkEIDAvailable(boolean isAvailableNoInterface){

    Log.i(LOG_TAG, "eidAvailable begin \uff0c" + "noInterface is " + isAvailableNoInterface);
    if (!isHuaweiDevice()) {
      return RETURN_CODE_ERROR_NOT_HUAWEI_PHONE;
    }
    if (!isPackageInstalled(this.context, "com.huawei.wallet")) {
      return RETURN_CODE_ERROR_NOT_INSTALL_WALLET;
    }
    // Remains 1000 if the service returns a null result.
    int eIDAvailableResult = 1000;
    try {
      bindWalletService();
    } catch (Exception e) {
      Log.e(LOG_TAG, "eIDAvailable initService exception");
      eIDAvailableResult = Integer.parseInt(DEFAULT_ERROR_CODE);
      return eIDAvailableResult;
    }

    try {
      Log.i(LOG_TAG, "eIDAvailable start");
      VerifyResult verifyResult;
      if(isAvailableNoInterface){
        long walletVersionCode = getWalletVersionCode("com.huawei.wallet");
        // The no-interface variant needs a wallet whose versionCode is at least this value. A
        // versionCode of 0, meaning the lookup failed, also lands here.
        if (walletVersionCode < 900123000) {
          Log.i("EidAuthApi", "eidAvailable wallet version not support");
          eIDAvailableResult = Integer.parseInt(EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED);
          return eIDAvailableResult;
        }
        verifyResult = this.service.eidAvailableNoInterface();
      }else {
        verifyResult = this.service.eidAvailable();
      }
      if(null != verifyResult) {
        int resultCode = verifyResult.getReturnCode();
        if(0 != resultCode) {
          Log.i(LOG_TAG, "eidAvailable return code is " + resultCode);
          return resultCode;
        }
        String resultInfo = verifyResult.getInfo();
        eIDAvailableResult = Integer.parseInt(resultInfo);
      }
    } catch (RemoteException e) {
      Log.e(LOG_TAG, "eIDAvailable RemoteException");
      eIDAvailableResult = Integer.parseInt(DEFAULT_ERROR_CODE);
      return eIDAvailableResult;
    }
    Log.i(LOG_TAG, "eIDAvailable end: " + eIDAvailableResult);
    return eIDAvailableResult;
  }

  /**
   * Has no device or install check and relies on binding alone. A null result keeps "1008", which
   * parses to 1008. A non-zero code is returned as is, and otherwise the info string is parsed.
   */
  public int eIDSupportImageCompress(){
    Log.i(LOG_TAG, "eIDSupportImageCompress begin");
    int eIDAvailableResult = 1000;
    try {
      bindWalletService();
    } catch (Exception e) {
      Log.e(LOG_TAG, "eIDSupportImageCompress initService exception");
      eIDAvailableResult = Integer.parseInt(DEFAULT_ERROR_CODE);
      return eIDAvailableResult;
    }

    try {
      VerifyResult verifyResult = this.service.eIDSupportImageCompress();
      String resultInfo = "1008";
      if(null != verifyResult) {
        int resultCode = verifyResult.getReturnCode();
        if(0 != resultCode) {
          return resultCode;
        }
        resultInfo = verifyResult.getInfo();
      }
      eIDAvailableResult = Integer.parseInt(resultInfo);
    } catch (RemoteException e) {
      Log.e(LOG_TAG, "eIDSupportImageCompress RemoteException");
      eIDAvailableResult = Integer.parseInt(DEFAULT_ERROR_CODE);
      return eIDAvailableResult;
    }
    Log.i(LOG_TAG, "eIDSupportImageCompress end: " + eIDAvailableResult);
    return eIDAvailableResult;
  }
  //判断应用是否安装
  private static boolean isPackageInstalled(Context ctx, String appName) {
    PackageManager packageManager = ctx.getPackageManager();
    List packs = packageManager.getInstalledPackages(0);
    if (packs != null) for (int i = 0; i < packs.size(); i++) {
        PackageInfo p = (PackageInfo) packs.get(i);
        if (appName.equals(p.packageName)) {
          return true;
        }
      }
    return false;
  }

  /**
   * Matches Build.MANUFACTURER, ignoring case, against either of two accepted names.
   */
  private static boolean isHuaweiDevice() {
    String manufacturer = Build.MANUFACTURER;
    return ("huawei".equalsIgnoreCase(manufacturer))||("honor".equalsIgnoreCase(manufacturer));
  }

  /**
   * Binds at most once while service is non-null, then blocks on LOCK until onServiceConnected
   * sets service. The wait has no timeout, so it only returns once the service is set, and throws
   * if the waiting thread is interrupted. A bind that bindService refuses throws instead of waiting,
   * as no callback follows it.
   */
  private void bindWalletService() throws EIDServiceException {
    synchronized (LOCK) {

      if (this.service == null) {
        Intent intent = new Intent("com.huawei.wallet.eid.service.VERIFY_EID");
        intent.setPackage("com.huawei.wallet");
        boolean srvResolvable = isServiceResolvable(intent);
        if (srvResolvable) {
          // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running. A
          // false return means no callback will come, so the code throws rather than waits.
          if (!context.bindService(intent, this.serviceConnection, 1)) {
            throw new EIDServiceException("Bind failed");
          }
        } else {
          Log.e(LOG_TAG, "not find package:com.huawei.wallet");
          // Wakes threads already waiting on LOCK. They recheck service in their loop.
          LOCK.notifyAll();
          throw new EIDServiceException("No package");
        }
      }

      // The loop absorbs spurious wakeups and notifications meant for other instances, since LOCK
      // is shared.
      while (this.service == null) {
        try {
          LOCK.wait();
        } catch (InterruptedException e) {
          Log.e(LOG_TAG, "initService InterruptedException");
          // Restores the interrupt flag so the caller can still see the interruption.
          Thread.currentThread().interrupt();
          throw new EIDServiceException("Interrupted");
        }
      }
    }
  }

  /**
   * On success the wallet's info string is returned as the QR code. A bind failure sets only the
   * result code and leaves the description unset.
   */
  public QRCodeResult getQRCode() {
    Log.i("EidAuthApi", "geteIDQrcode begin");
    QRCodeResult qrCodeResult = new QRCodeResult();
    try {
      bindWalletService();
    } catch (Exception e) {
      Log.e("EidAuthApi", "getEIDAppCode initService exception");
      qrCodeResult.setResultCode(DEFAULT_ERROR_CODE);
      return qrCodeResult;
    }
    try {
      VerifyResult verifyResult = this.service.geteIDQrcode();
      if(null != verifyResult){
        qrCodeResult.setResultCode(String.valueOf(verifyResult.getReturnCode()));
        qrCodeResult.setResultDesc(verifyResult.getReturnDesc());
        qrCodeResult.setQrCode(verifyResult.getInfo());
      }else{ //old wallet, not support
        qrCodeResult.setResultCode(EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED);
        qrCodeResult.setResultDesc("old wallet version not support");
      }
    } catch (RemoteException e) {
      Log.e("EidAuthApi", "geteIDQrcode RemoteException");
      qrCodeResult.setResultCode(DEFAULT_ERROR_CODE);
      qrCodeResult.setResultDesc("remote exception");
      return qrCodeResult;
    }
    Log.i("EidAuthApi", "geteIDQrcode end code=" + qrCodeResult.getResultCode() + ", desc=" + qrCodeResult.getResultDesc());

    return qrCodeResult;
  }

  public AppeIDCodeAuthResult authAppeIDCode(AppeIDCodeAuthRequest authAppCodeRequest) {
    Log.i("EidAuthApi", "authEIDAppCode begin");
    AppeIDCodeAuthResult result = new AppeIDCodeAuthResult();
    try {
      bindWalletService();
    } catch (Exception e) {
      Log.e("EidAuthApi", "authEIDAppCode initService exception");
      result.setResultCode(DEFAULT_ERROR_CODE);
      return result;
    }
    try {
      // Sends the caller's service id with authData as the payload.
      SignRequest request = new SignRequest(authAppCodeRequest.getServiceId(), authAppCodeRequest.getAuthData());
      VerifyResult verifyResult = this.service.authAppCode(request);
      if (null == verifyResult) {
        result.setResultCode(EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED);
        result.setResultDesc("old wallet version not support");
        return result;
      }
      result.setResultCode(String.valueOf(verifyResult.getReturnCode()));
      result.setResultDesc(verifyResult.getReturnDesc());
    } catch (RemoteException e) {
      Log.e("EidAuthApi", "authEIDAppCode RemoteException");
      result.setResultCode(DEFAULT_ERROR_CODE);
      result.setResultDesc("remote exception");
    }
    Log.i("EidAuthApi", "authEIDAppCode end code=" + result.getResultCode() + ", desc=" + result.getResultDesc());
    return result;
  }

  /**
   * Applies for signing and returns the eID info reported by the wallet.
   */
  public SigneIDApplyResult signApply(SigneIDApplyRequest signeIDApplyRequest) {
    Log.i("EidAuthApi", "getSigneIDApply begin");
    SigneIDApplyResult signeIDApplyResult = new SigneIDApplyResult();
    // Pre-filled so that bind failures and null results still return non-null info. On success it
    // is replaced by parseEIDInfo, which may return null.
    signeIDApplyResult.seteIDInfo(new SigneIDInfo());
    try {
      bindWalletService();
    } catch (Exception e) {
      Log.e("EidAuthApi", "getSigneIDApply initService exception");
      signeIDApplyResult.setResultCode(DEFAULT_ERROR_CODE);
      return signeIDApplyResult;
    }
    try {
      SignRequest request = new SignRequest(signeIDApplyRequest.getServiceId(), "");
      VerifyResult verifyResult = this.service.getSigneIDApply(request);
      if (null == verifyResult) {
        signeIDApplyResult.setResultCode(EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED);
        signeIDApplyResult.setResultDesc("old wallet version not support");
        return signeIDApplyResult;
      }
      signeIDApplyResult.setResultCode(String.valueOf(verifyResult.getReturnCode()));
      signeIDApplyResult.setResultDesc(verifyResult.getReturnDesc());
      signeIDApplyResult.seteIDInfo(parseEIDInfo(verifyResult.getInfo()));
    } catch (RemoteException e) {
      Log.e("EidAuthApi", "getSigneIDApply RemoteException");
      signeIDApplyResult.setResultCode(DEFAULT_ERROR_CODE);
      signeIDApplyResult.setResultDesc("remote exception");
      return signeIDApplyResult;
    }
    Log.i("EidAuthApi", "getSigneIDApply end code=" + signeIDApplyResult.getResultCode() + ", desc=" + signeIDApplyResult.getResultDesc());
    return signeIDApplyResult;
  }

  /**
   * Sends the caller's JSON with formatVersion forced to "2", then collects the signature slice by
   * slice. Each response's info is JSON holding a "data" slice; while "leftIndex" is present, that
   * JSON minus "data" is sent back as the next request. When the last slice arrives, the joined
   * Base64 text is decoded and hex-encoded: slices "AQ" and "I=" give "AQI=", which gives bytes 01
   * 02 and then "0102". Any exception, including bad JSON, a missing "data", bad Base64 or a null
   * result, yields "1000" with "exception".
   */
  public SigneIDResult sign(SigneIDRequest signeIDRequest) {
    Log.i("EidAuthApi", "sign begin");
    SigneIDResult signeIDResult = new SigneIDResult();
    try {
      bindWalletService();
    } catch (Exception e) {
      Log.e("EidAuthApi", "acquireSignInfo initService exception");
      signeIDResult.setResultCode(DEFAULT_ERROR_CODE);
      return signeIDResult;
    }
    try {
      JSONObject jsonObject = new JSONObject(signeIDRequest.getSignData());
      jsonObject.remove("formatVersion");
      // Overrides whatever formatVersion the caller supplied.
      jsonObject.put("formatVersion", "2");
      SignRequest request = new SignRequest(signeIDRequest.getServiceId(), jsonObject.toString());
      VerifyResult verifyResult = this.service.sign(request);
      // A null result throws here and is reported by the catch below.
      if(verifyResult.getReturnCode() == 0) {
        StringBuilder signResultStr = new StringBuilder();
        // the signature arrives in slices; keep requesting while "leftIndex" is present
        while (true) {
          JSONObject signResult = new JSONObject(verifyResult.getInfo());
          String signInfoSlice = signResult.getString("data");
          signResultStr.append(signInfoSlice);
          Log.i("EidAuthApi", "new slice : " + signInfoSlice.length());
          if (!signResult.has("leftIndex")) {
            // Only the final response's code and description are kept.
            signeIDResult.setResultCode(String.valueOf(verifyResult.getReturnCode()));
            signeIDResult.setResultDesc(verifyResult.getReturnDesc());
            signeIDResult.setSignResultData(toHex(decodeBase64(signResultStr.toString())));
            break;
          }
          signResult.remove("data");
          // Uses the same service id and echoes the wallet's paging fields back so it can continue
          // from leftIndex.
          verifyResult = this.service.sign(new SignRequest(signeIDRequest.getServiceId(), signResult.toString()));
        }
      } else {
        signeIDResult.setResultCode(String.valueOf(verifyResult.getReturnCode()));
        signeIDResult.setResultDesc(verifyResult.getReturnDesc());
        return signeIDResult;
      }
    } catch (Exception e) {
      Log.e("EidAuthApi", "acquireSignInfo Exception");
      signeIDResult.setResultCode(DEFAULT_ERROR_CODE);
      signeIDResult.setResultDesc("exception");
    }
    Log.i("EidAuthApi", "sign end code=" + signeIDResult.getResultCode() + ", desc=" + signeIDResult.getResultDesc());

    return signeIDResult;
  }

  /**
   * eID获取eID认证码
   */
  public AppeIDCodeResult getAppeIDCode(AppeIDCodeRequest getAppCodeRequest) {
    Log.i("EidAuthApi", "getEIDAppCode begin");
    AppeIDCodeResult result = new AppeIDCodeResult();
    try {
      bindWalletService();
    } catch (Exception e) {
      Log.e("EidAuthApi", "getEIDAppCode initService exception");
      result.setResultCode(DEFAULT_ERROR_CODE);
      return result;
    }
    try {
      // Sends an empty payload. The info string is returned unchanged as the encrypted app code
      // data.
      SignRequest request = new SignRequest(getAppCodeRequest.getServiceId(), "");
      VerifyResult verifyResult = this.service.getAppCode(request);
      if (null == verifyResult) {
        result.setResultCode(EID_AUTH_INTERFACE_NOT_SUPPORTED_FAILED);
        result.setResultDesc("old wallet version not support");
        return result;
      }
      result.setResultCode(String.valueOf(verifyResult.getReturnCode()));
      result.setResultDesc(verifyResult.getReturnDesc());
      String appCode = verifyResult.getInfo();
      result.setAppeIDCodeEncryptData(appCode);
    } catch (RemoteException e) {
      Log.e("EidAuthApi", "getEIDAppCode RemoteException");
      result.setResultCode(DEFAULT_ERROR_CODE);
      result.setResultDesc("remote exception");
      return result;
    }
    Log.i("EidAuthApi", "getEIDAppCode end code=" + result.getResultCode() + ", desc=" + result.getResultDesc());
    return result;
  }

  /**
   * Reports 0 with the wallet's returnDesc when it answers. A null answer or any exception,
   * including a bind failure, leaves 1000 with "inner error".
   */
  public BaseResult getWalletVersion() {
    BaseResult baseResult = new BaseResult();
    baseResult.setResultCode(1000);
    baseResult.setResultDesc("inner error");
    Log.i("EidAuthApi", "getWalletVersion begin");
    try {
      bindWalletService();
      VerifyResult result = this.service.getWalletVersion();
      if(null != result) {
        baseResult.setResultCode(0);
        baseResult.setResultDesc(result.getReturnDesc());
        return baseResult;
      }
    } catch (Exception e) {
      Log.e("EidAuthApi", "getWalletVersion exception");
      baseResult.setResultCode(1000);
      baseResult.setResultDesc("inner error");
      return baseResult;
    }
    Log.i("EidAuthApi", "getWalletVersion end");
    return baseResult;
  }

  /**
   * Expects exactly seven '|'-separated fields, in the order of the setters below. Because split
   * drops trailing empty strings, "a|b|c|d|e|f|" yields six fields and returns null.
   */
  private SigneIDInfo parseEIDInfo(String eIdInfo) {
    if (eIdInfo == null){
      return null;
    }
    SigneIDInfo signeIDInfo = new SigneIDInfo();
    String[] eIDInfoList = eIdInfo.split("\\|");
    if (eIDInfoList.length != 7){
      return null;
    }
    signeIDInfo.setIssuerOrg(eIDInfoList[0]);
    signeIDInfo.setIdcarrier(eIDInfoList[1]);
    signeIDInfo.setCarrierType(eIDInfoList[2]);
    signeIDInfo.setCosVersion(eIDInfoList[3]);
    signeIDInfo.setFwVersion(eIDInfoList[4]);
    signeIDInfo.setDeveloper(eIDInfoList[5]);
    signeIDInfo.setAppletVersion(eIDInfoList[6]);
    return signeIDInfo;
  }

  private boolean isServiceResolvable(Intent intent) {
    PackageManager packageManager = this.context.getPackageManager();
    // MATCH_ALL includes components that default filtering would hide. Any single match counts as
    // resolvable.
    List list = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
    if ((list != null) && (list.size() > 0)) {
      return true;
    }
    return false;
  }

  private String toHex(byte[] b) {
    StringBuilder hex = new StringBuilder(2 * b.length);
    for (int i = 0; i < b.length; i++) {
      // Adding 256 always gives three hex digits, and substring(1) drops the leading one so each
      // byte keeps two digits: 0x0A gives 266, "10a", then "0a"; -1 gives 511, "1ff", then "ff".
      hex.append(Integer.toString((b[i] & 0xFF) + 256, 16).substring(1));
    }
    return hex.toString();
  }

  /**
   * Static entry point for EIDServiceConnection. The callback calls it while holding LOCK, which
   * keeps writes ordered with the waiters.
   */
  public static IEIDService setService(EIDAuthApi eIDAuthApi,IEIDService service) {
    eIDAuthApi.service = service;
    return eIDAuthApi.service;
  }

  public static Object getLock() {
    return LOCK;
  }

  private byte[] decodeBase64(String base64Str) {
    // Uses the basic java.util.Base64 decoder, which throws IllegalArgumentException on invalid
    // input. sign reports that as a failure.
    return Base64.getDecoder().decode(base64Str);
  }

  /**
   * Returns 0 when the context is null, the name is empty, the package manager is null or the
   * package is not found. Callers must treat 0 as unknown, which fails the version gate.
   */
  private int getWalletVersionCode(String packageName) {
    int versionCode = 0;
    if (this.context == null) {
      Log.w(LOG_TAG, "getVersion context is null.");
      return versionCode;
    }
    if (!TextUtils.isEmpty(packageName)) {
      try {
        PackageManager pm = this.context.getPackageManager();
        if (pm != null) {
          PackageInfo pi = pm.getPackageInfo(packageName, 0);
          if (pi != null) {
            versionCode = pi.versionCode;
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        Log.i(LOG_TAG, "getVersion fail NameNotFoundException ");
      }
      return versionCode;
    }
    Log.w(LOG_TAG, "getVersion packageName is null.");
    return versionCode;
  }
}
