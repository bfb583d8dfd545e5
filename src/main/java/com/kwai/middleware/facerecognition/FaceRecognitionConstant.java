/*
 * Holds the string keys, command names, server paths and numeric codes shared by the face
 * recognition and biometric code. Interface fields are implicitly public static final, so any
 * class can read them, or implement the interface to use them without qualification. Three of the
 * error messages at the end, with code 427, are the ones FaceRecognitionChecker reports.
 */
package com.kwai.middleware.facerecognition;

public interface FaceRecognitionConstant {

  /**
   * The namespaces use different casing ("component", "Kwai", "webview"), and the command names
   * mix styles, such as "verifyRealNameInfo" and "EnableLocalBiometry"; every value must stay
   * exactly as listed.
   */
  String FACE_FUNCTION_NAMESPACE = "component";
  String FACE_FUNCTION_KWAI_NAMESPACE = "Kwai";
  String FACE_FUNCTION_WEBVIEW_NAMESPACE = "webview";
  String FACE_FUNCTION_CMD = "verifyRealNameInfo";
  String FACE_FUNCTION_CMD_ALIYUN = "aliyunVerifyRealNameInfo";
  String FACE_FUNCTION_CMD_KWAI = "KSVerifyRealNameInfo";
  String FACE_FUNCTION_CMD_ALIYUN_GET_METAINFO = "aliyunIdentityManagerGetMetaInfo";
  String FACE_FUNCTION_CMD_ELECTRONIC_ID = "nationalElectronicIdVerify";
  String FACE_FUNCTION_CMD_OPEN_KWAI_WEBVIEW = "openKSWebView";
  String FACE_FUNCTION_CMD_SEND_SMS = "sendVerifySMS";
  String FACE_FUNCTION_CMD_BIND_PHONE = "bindPhone";
  String FACE_FUNCTION_CMD_MOBILE_QUICK_AUTH_INFO = "mobileQuickAuthInfo";
  String FACE_FUNCTION_CMD_MOBILE_QUICK_LOGIN_INFO = "mobileQuickLoginInfo";
  String FACE_FUNCTION_CMD_UPLOAD_CERT_VIDEO = "uploadCertVideo";
  String FACE_FUNCTION_CMD_VERIFY_THIRD_LOGIN = "verifyThirdPartyLogin";
  String FACE_FUNCTION_CMD_LOGIN_NEW_ACCOUNT = "tryLoginNewAccount";
  String FACE_FUNCTION_CMD_GET_NFC_INFO = "getNFCInfo";
  String FACE_FUNCTION_CMD_GET_NFC_RESULT_INFO = "getNFCResultInfo";
  String FACE_FUNCTION_CMD_START_NFC = "startNFC";
  String FACE_FUNCTION_CMD_ENABLE_LOCAL_BIOMETRY = "EnableLocalBiometry";
  String FACE_FUNCTION_CMD_DISABLE_LOCAL_BIOMETRY = "DisableLocalBiometry";
  String FACE_FUNCTION_CMD_SHOW_BIOMETRY_ALERT = "ShowBiometryAlert";
  String FACE_FUNCTION_CMD_IS_BIOMETRY_ENABLED = "IsBiometryEnabled";
  String FACE_FUNCTION_CMD_EVALUATE_BIOMETRY = "EvaluateBiometry";

  String BIOMETRIC = "biometric";
  /**
   * Flags are written as the strings "1" and "0" rather than as booleans, so reading them means
   * comparing strings.
   */
  String BOOL_TRUE = "1";
  String BOOL_FALSE = "0";
  int FACE_CHECK_RESULT_CODE = 400001;

  /**
   * Every path here shares the prefix "/rest/zt/basic/verification/biology" and starts with "/",
   * with no host part.
   */
  String REMOTE_ALLOW_BIND_PATH = "/rest/zt/basic/verification/biology/allow/report"; // 是否允许绑定
  String START_LOCAL_AUTHENTICATION = "/rest/zt/basic/verification/biology/start"; // 开始本地认证
  String FINISH_LOCAL_AUTHENTICATION = "/rest/zt/basic/verification/biology/finish"; // 本地认证成功
  String DELETE_LOCAL_AUTHENTICATION = "/rest/zt/basic/verification/biology/device/delete"; // 删除本地认证
  String CHANGE_BIOMETRIC_STATE_PATH = "/rest/zt/basic/verification/biology/status/change"; // 修改生物识别开启状态
  String GET_BIOMETRIC_STATE_PATH = "/rest/zt/basic/verification/biology/status"; // 获取生物识别开启状态

  String NFC_PASSPORT = "Passport";
  String NFC_ID_CARD = "IDCard";

  String KEY_NEED_TO_DELETE = "needToDelete";
  String KEY_BIZNAME = "bizName";

  /**
   * The numeric groups stay apart: 20001 to 20003 and 30001 here, 10000 to 10004 for biometric
   * availability, 40001 and 40002 below, and 20005 and 20006 for client biometric states.
   */
  int NETWORK_ERROR = 20001;
  int NETWORK_PARAMETER_ERROR = 20002;
  int CLIENT_PARAMETER_ERROR = 20003;
  int INVAILID_PARAMETER_ERROR = 30001;

  // 后端 KEY VALUE 类型
  String KEY_BIO_TYPE = "ztBioType";
  // 后端 KEY VALUE 操作类型
  String KEY_BIO_OPERATION = "ztBioOperation";
  // 后端 KEY VALUE 生物识别随机数
  String KEY_BIO_NONCE = "ztBioNonce";
  // 后端 KEY 数据VALUE 生物识别数据
  String KEY_BIO_DATA = "ztBioData";
  // 后端 KEY VALUE egid
  String KEY_BIO_EGID = "ztBioEgid";
  // 后端 KEY VALUE 平台类型android ios
  String KEY_PLATFORM = "ztBioPlatform";
  // 后端 KEY VALUE 平台类型
  String PLATFORM = "2";
  // 后端 KEY VALUE 失败类型
  String KEY_BIO_FAIL_TYPE = "ztBioFailType";
  // 后端 KEY VALUE cid
  String KEY_UUID = "zt_verify_uuid";
  // 后端 KEY VALUE 生物识别终端状态
  String KEY_BIO_TERMINAL_STATUS = "ztBioTerminalStatus";
  // 后端 KEY VALUE model
  String KEY_MODEL = "model";
  // 后端 KEY VALUE 更新生物识别状态
  String KEY_BIO_CHANGE = "ztBioChange";
  // 身份验证 token 与类型
  String IDENTITY_VERIFY_TOKEN = "ztIdentityVerificationCheckToken";
  /**
   * These are the same strings as DefaultOnFaceRecognitionListener.FACE_IDENTITY_VERIFY_TYPE and
   * FACE_IDENTITY_VERIFY_TOKEN, so the two pairs are interchangeable.
   */
  String IDENTITY_VERIFY_TYPE = "ztIdentityVerificationType";
  String IDENTITY_VERIFY_EXTRA = "extra";
  // 验证时不显示确认
  String KEY_VERIFY_NOT_SHOW_CONFIRM = "verifyNotShowConfirm";


  //生物识别 开启 状态
  String KEY_BIOMETRY_OPEN = "biometryOpened";

  /**
   * The availability codes run 10000, 10001, 10002 and 10004; 10003 has no constant here.
   */
  int BIOMETRIC_NOT_OPEN = 10001;// 未开启
  int BIOMETRIC_UNSUPPORTED = 10000;// 当前硬件不支持
  int BIOMETRIC_NONE_ENROLLED = 10002;// 无生物信息注册
  int BIOMETRIC_LOCKED = 10004;// 已锁定

  /**
   * The values 1 and 2 are also used by BIO_REPORT, BIO_VERIFY, BIO_DELETE_SUCCESS and
   * BIO_VERIFY_SUCCESS, so a bare 1 or 2 means something only alongside the call it belongs to.
   */
  int BIOMETRIC_STATE_OPEN = 1;// 已开启
  int BIOMETRIC_STATE_CLOSE = 2;// 已关闭

  int ATLAS_ENCRYPT_ERROR = 40001;
  int KSTE_RESULT_ERROR = 40002;

  // 生物识别信息发生了变化，系统原因导致生物识别失效
  int BIOMETRIC_CHANGED = -1001;
  //  生物识别密钥失效
  int BIOMETRIC_KEY_CHAHGED = -1002;
  //  生物识别密钥加密的输出秘钥丢失
  int BIOMETRIC_OUTPUT_KEY_ERROR = -1003;
  //  传给服务器的信息和请求的参数类型不一致
  int BIOMETRIC_TYPE_ERROR = -1004;
  //  本地生物识别的密钥保存发生失败
  int BIOMETRIC_SAVE_KEY_ERROR = -1005;

  // 短信收件人与内容
  String KEY_SMS_RECIPIENT = "recipient";
  String KEY_SMS_BODY = "body";
  //生物识别错误码
  int SERVER_BIO_DATA_CHANGED = 701;// 后端抛出的生物信息发生变化失效错误码
  /**
   * Each server code has a client code in the same order: 701 pairs with 20005 for changed
   * biometric data, and 702 pairs with 20006 for a lock token in an abnormal state.
   */
  int SERVER_BIO_NOT_AVAILABLE = 702;// 后端lock token状态异常错误码
  int CLIENT_BIO_DATA_CHANGED = 20005;// 客户端生物信息发生变化失效错误码
  int CLIENT_BIO_NOT_AVAILABLE = 20006;// 客户端lock token状态异常

  //生物认证类型
  // 生物认证上报能力
  int BIO_REPORT = 1;
  // 生物识别认证
  int BIO_VERIFY = 2;
  // 生物识别关闭接口
  int BIO_CLOSE = 3;
  // 生物识别获取状态
  int BIO_GET_STATE = 4;

  // 删除本地生物识别能力下线成功
  int BIO_DELETE_SUCCESS = 1;
  // 删除本地生物识别能力下线失败
  int BIO_DELETE_FAILURE = 2;
  // 生物识别认证成功
  int BIO_VERIFY_SUCCESS = 1;
  // 生物识别认证失败
  int BIO_VERIFY_FAILURE = 2;

  // 安全检测错误信息
  String ERR_MSG_IN_ATLAS = "KSecurity atlasSign error";
  // context为null的错误信息
  String ERR_MSG_CONTEXT = "context be null!";
  // 活体数据输入参数的错误信息
  String ERR_MSG_IN_PARAMS = "Webank InputData Params be null!";
  // 阿里活体数据输入参数的错误信息
  String ERR_MSG_IN_PARAMS_ALI = "AliyunCloudFaceVerifyChecker certifyId is empty";
}
