/*
 * Builds and unpacks the encrypted data exchanged during biometric verification, passing every
 * crypto step through the MXSec wrapper under one SDK name and id. getServerNonceBytes,
 * getServerTimestampBytes and getRawDataBytes decrypt hex strings from the start-verify response.
 * The last two read the same layout: an 8-byte little-endian timestamp followed by the raw
 * payload. getBiometricVerifyInfo combines environment checks with the server bytes and photo
 * token. generateSecurityData then turns that record into JSON, runs it through KSTE,
 * Base64-decodes the reply, encrypts it and returns hex. generateSig3 signs the "ztBio" request
 * parameters.
 */
package com.kwai.middleware.facerecognition.biometric;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.base.exception.KSException;
import java.util.Base64;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.OnBiometricValidateListener;
import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.BiometricInfo;
import com.kwai.middleware.facerecognition.model.BiometricStartVerifyResult;
import com.kwai.middleware.facerecognition.model.KSTEResult;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.dranorix.security.MXSec;
import com.dranorix.security.configs.KSTEWrapperResult;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SecurityInfoUtils {

  /**
   * Passed only as the business id argument of the KSTE invoke call.
   */
  private final static String BIOMETRIC_BIZ_UUID = "ad1867aa-d1c9-48ec-ac4a-8b649bd26591";

  /**
   * Passed with KSECURITY_SDK_NAME to every MXSec encrypt, decrypt, sign and KSTE call in this
   * class.
   */
  private final static String KSECURITY_SDK_ID = "67585af7-ebdf-4a34-9362-0adde40b8d0e";

  private final static String KSECURITY_SDK_NAME = "LocalAuth";

  private final static int BIOMETRIC_VERSION = 1;

  /**
   * Used both as the size of the timestamp prefix split off decrypted server data and as the
   * timeLength recorded in BiometricInfo.
   */
  private final static int TIMESTAMP_LEN = 8;

  private final static int ENV_DATA_LEN = 1;

  private final static int BIOMETRIC_DATA_OUTLEN = 4096;

  public static String bytesToHexString(byte[] bytes) {
    // When PatchProxy yields anything other than PatchProxyResult.class, that value is returned in
    // place of the body below; each method here opens the same way.
    Object result = PatchProxy.applyOneRefs(bytes, null, SecurityInfoUtils.class, "9");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    StringBuilder stringBuilder = new StringBuilder();
    // Every byte becomes exactly two uppercase hex digits, e.g. {0x0A, 0xFF} gives "0AFF".
    for (byte aByte : bytes) {
      int val = aByte & 0xff;
      String mStr = Integer.toHexString(val).toUpperCase(Locale.ROOT);
      if (mStr.length() == 1) {
        stringBuilder.append('0');
      }
      stringBuilder.append(mStr);
    }
    return stringBuilder.toString();
  }

  private static long bytesToLong(byte[] bytes) {
    long l = 0;
    // Walks from index 7 down to 0, so bytes[0] ends up least significant (little-endian):
    // {1,0,0,0,0,0,0,0} gives 1.
    for (int i = TIMESTAMP_LEN - 1; i >= 0; i--) {
      l = (l << 8) | (bytes[i] & 0xff);
    }
    return l;
  }

  /**
   * 生成加密上报数据
   */
  public static String generateSecurityData(BiometricInfo biometricVerifyInfo, OnBiometricValidateListener listener) {
    Object result = PatchProxy.applyTwoRefs(biometricVerifyInfo, listener, null, SecurityInfoUtils.class, "6");
    if(result != PatchProxyResult.class){
      return (String) result;
    }
    // getBytes() uses the platform default charset.
    byte[] data  = GsonHelper.toJson(biometricVerifyInfo).getBytes();
    String resultData = getResultFromKSTE(data);
    if (resultData == null) {
      // 40002 is reported to the listener only after both KSTE attempts have failed.
      listener.onCheckFailure(40002,null);
      return null;
    }
    // KSTE returns Base64 text, which is decoded to bytes before atlas encryption, and the
    // ciphertext is returned as hex.
    byte[] dataBuffer = Base64.getDecoder().decode(resultData);
    return bytesToHexString(
        MXSec.get().getWrapper().atlasEncrypt(KSECURITY_SDK_NAME, KSECURITY_SDK_ID,
            0, dataBuffer));
  }

  /**
   * 生成sign3
   */
  public static String generateSig3(String sig3Key, Map<String, String> forSig3Args) {
    Object result = PatchProxy.applyTwoRefs(sig3Key, forSig3Args, null, SecurityInfoUtils.class, "8");
    if(result != PatchProxyResult.class){
      return (String) result;
    }
    StringBuilder sig3Builder = new StringBuilder(sig3Key);
    Set<String> paramKeySet = forSig3Args.keySet();
    // A TreeSet orders the keys lexicographically, so the signed string does not depend on the
    // map's iteration order.
    Set<String> orderedKeys = new TreeSet<>(String::compareTo);
    orderedKeys.addAll(paramKeySet);
    for (String key : orderedKeys) {
      // Only keys with this prefix are signed, appended as key=value with no separator: key "K"
      // and {ztBioB:2, ztBioA:1, other:3} give "KztBioA=1ztBioB=2".
      if (key.startsWith("ztBio")) {
        sig3Builder.append(key).append("=").append(forSig3Args.get(key));
      }
    }
    return MXSec.get().getWrapper().atlasSign(KSECURITY_SDK_NAME, KSECURITY_SDK_ID,
        0, sig3Builder.toString());
  }


  /**
   * 计算精准时间戳
   *
   * @param clientStartTime 开始拍摄时间戳
   * @param photoDurationNs 拍摄时间戳
   */
  public static long getAccuracyTimestamp(long clientStartTime, long photoDurationNs) {
    // Midpoint of the capture window; integer division truncates, so start 1000 and duration 401
    // give 1200.
    return clientStartTime + photoDurationNs / 2;
  }


  public static byte[] getAtlasEncryptBytes(byte[] dataBytes) {
    Object result = PatchProxy.applyOneRefs(dataBytes, null, SecurityInfoUtils.class, "3");
    if(result != PatchProxyResult.class){
      return (byte[]) result;
    }
    FaceRecognitionLog.debugLog("plaintext len: " + dataBytes.length);
    return MXSec.get().getWrapper().atlasEncrypt(KSECURITY_SDK_NAME, KSECURITY_SDK_ID,
        0, dataBytes);
  }

  public static BiometricInfo getBiometricVerifyInfo(@NonNull byte[] serverVerifyInfo,
      byte[] bizServerSaltBytes, long timestamp, byte[] photoTokenBytes) {
    // The proxy is consulted here only when isSupport reports true.
    if(PatchProxy.isSupport(SecurityInfoUtils.class)){
      Object result = PatchProxy.applyFourRefs(serverVerifyInfo, bizServerSaltBytes, timestamp, photoTokenBytes, null, SecurityInfoUtils.class, "5");
      if(result != PatchProxyResult.class){
        return (BiometricInfo) result;
      }
    }
    BiometricInfo biometricData = new BiometricInfo();
    // Each flag is 1 when detected and 0 otherwise; any KSException discards the whole record and
    // returns null.
    try {
      biometricData.root = KSecurity.detectEnvironment(KSecurity.ENV.ROOT) ? 1 : 0;
      biometricData.hook = KSecurity.detectEnvironment(KSecurity.ENV.HOOK) ? 1 : 0;
      biometricData.malware = KSecurity.detectEnvironment(KSecurity.ENV.MALWARE) ? 1 : 0;
      biometricData.repackaged = KSecurity.detectEnvironment(KSecurity.ENV.REPACK) ? 1 : 0;
      biometricData.debugging = KSecurity.detectEnvironment(KSecurity.ENV.ANTIDEBUG) ? 1 : 0;
    } catch (KSException e) {
      FaceRecognitionLog.debugLog("KSecurity environment error! " + e.getErrorCode());
      return null;
    }
    biometricData.version = BIOMETRIC_VERSION;
    biometricData.timeLength = TIMESTAMP_LEN;
    biometricData.timestamp = timestamp;
    biometricData.envLength = ENV_DATA_LEN;
    // Each hex field is paired with the length of its source byte array, not the length of the hex
    // text.
    biometricData.bioData = bytesToHexString(photoTokenBytes);
    biometricData.bioDataLen = photoTokenBytes.length;
    biometricData.serverSalt = bytesToHexString(bizServerSaltBytes);
    biometricData.serverSaltLen = bizServerSaltBytes.length;
    biometricData.serverRawData = bytesToHexString(serverVerifyInfo);
    biometricData.serverRawDataLen = serverVerifyInfo.length;
    return biometricData;
  }

  /**
   * 获取原始数据的Bytes（去掉开头8字节的服务器时间戳）
   */
  public static byte[] getRawDataBytes(@NonNull BiometricStartVerifyResult.BiometricRawData startVerifyResult) {
    Object result = PatchProxy.applyOneRefs(startVerifyResult, null, SecurityInfoUtils.class, "1");
    if(result != PatchProxyResult.class){
      return (byte[]) result;
    }
    try {
      // Decrypts the hex rawData; any exception here, including the short-data check, is logged
      // and yields null.
      byte[] decryptedData = MXSec.get().getWrapper()
          .atlasDecrypt(KSECURITY_SDK_NAME, KSECURITY_SDK_ID,
              0,
              hexStringToByteArray(startVerifyResult.rawData));
      if (decryptedData.length < TIMESTAMP_LEN) {
        throw new Exception("atlas Decrypt error");
      }
      // Drops the 8-byte timestamp prefix, so 20 decrypted bytes leave 12 bytes of raw data.
      byte[] rawData = new byte[decryptedData.length - TIMESTAMP_LEN];
      System.arraycopy(decryptedData, TIMESTAMP_LEN, rawData, 0,
          decryptedData.length - TIMESTAMP_LEN);
      return rawData;
    } catch (Exception e) {
      FaceRecognitionLog.debugLog(e.getMessage());
      return null;
    }
  }

  private static String getResultFromKSTE( byte[] data) {
    Object result = PatchProxy.applyOneRefs(data, null, SecurityInfoUtils.class, "7");
    if(result != PatchProxyResult.class){
      return (String) result;
    }
    KSTEResult resultData;
    // KSTE is invoked at most twice; the first INVOKE_OK returns at once.
    int tryCount = 2;
    // The map is reused across attempts, so a success after a failure still carries the earlier
    // dataLength entry along with result 1.
    Map<String, Object> valueMap = new HashMap<>();
    FaceRecognitionLog.debugLog("KSTE data length: " + data.length);
    while (tryCount > 0) {
      KSTEWrapperResult kstResult = MXSec.get().getKSTEWrapper().invoke(KSECURITY_SDK_NAME,
          KSECURITY_SDK_ID, BIOMETRIC_BIZ_UUID, 0, data,
          BIOMETRIC_DATA_OUTLEN);
      if (kstResult.getCode() == KSTEWrapperResult.Code.INVOKE_OK) {
        // The KSTE output is JSON text for KSTEResult, and only its result data is returned.
        String jsonResult = new String(kstResult.getResult());
        resultData = new Gson().fromJson(jsonResult, KSTEResult.class);
        FaceRecognitionLog.debugLog("KSTEResult success!");
        valueMap.put("result", 1);
        FaceRecognitionLogger.performFaceVerifyLoggerEvent("KSTE_BIOLOGY_EVENT", valueMap);
        return resultData.getResultData();
      } else {
        FaceRecognitionLog.debugLog("KSTEResult error: " + kstResult.getCode());
        valueMap.put("dataLength", data.length);
        valueMap.put("result", 0);
        FaceRecognitionLogger.performFaceVerifyLoggerEvent("KSTE_BIOLOGY_EVENT", valueMap);
      }
      tryCount--;
    }
    return null;
  }

  /**
   * 获取服务器下发的随机num
   */
  public static byte[] getServerNonceBytes(@NonNull BiometricStartVerifyResult startVerifyResult) {
    Object result = PatchProxy.applyOneRefs(startVerifyResult, null, SecurityInfoUtils.class, "4");
    if(result != PatchProxyResult.class){
      return (byte[]) result;
    }
    // Returns the whole decrypted nonce; no prefix is stripped here, unlike the rawData methods.
    return MXSec.get().getWrapper().atlasDecrypt(KSECURITY_SDK_NAME, KSECURITY_SDK_ID,
        0, hexStringToByteArray(startVerifyResult.data.serverNonce));
  }


  /**
   * 获取服务器时间，是客户端开拍时间戳通过加密key加密下发的
   */
  public static long getServerTimestampBytes(@NonNull BiometricStartVerifyResult result)
      throws Exception {
    Object mObject = PatchProxy.applyOneRefs(result, null, SecurityInfoUtils.class, "2");
    if(mObject != PatchProxyResult.class){
      // The proxy value comes back boxed, so it is unboxed through Number.
      return ((Number) mObject).longValue();
    }
    byte[] decryptedData = MXSec.get().getWrapper()
        .atlasDecrypt(KSECURITY_SDK_NAME, KSECURITY_SDK_ID,
            0, hexStringToByteArray(result.data.rawData));
    // Decrypted data shorter than the timestamp prefix makes this method throw to its caller.
    if (decryptedData.length < TIMESTAMP_LEN) {
      throw new Exception("atlas Decrypt error");
    }
    byte[] timeStampBytes = new byte[TIMESTAMP_LEN];
    System.arraycopy(decryptedData, 0, timeStampBytes, 0, TIMESTAMP_LEN);
    return bytesToLong(timeStampBytes);
  }

  private static byte[] hexStringToByteArray(String s) {
    Object result = PatchProxy.applyOneRefs(s, null, SecurityInfoUtils.class, "10");
    if(result != PatchProxyResult.class){
      return (byte[]) result;
    }
    int len = s.length();
    byte[] data = new byte[len / 2];
    // Reads two characters per byte; Character.digit accepts either case, so "0aff" and "0AFF"
    // both give {0x0A, 0xFF}.
    for (int i = 0; i < len; i += 2) {
      data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
          + Character.digit(s.charAt(i + 1), 16));
    }
    return data;
  }
}
