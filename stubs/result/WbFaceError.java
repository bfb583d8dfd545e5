package result;

/** Stand-in for the cloud face SDK's error: its domain, code, description and reason. */
public class WbFaceError {

  private final String mDomain;
  private final String mCode;
  private final String mDesc;
  private final String mReason;

  public WbFaceError(String domain, String code, String desc, String reason) {
    mDomain = domain;
    mCode = code;
    mDesc = desc;
    mReason = reason;
  }

  public String getDomain() {
    return mDomain;
  }

  public String getCode() {
    return mCode;
  }

  public String getDesc() {
    return mDesc;
  }

  public String getReason() {
    return mReason;
  }
}
