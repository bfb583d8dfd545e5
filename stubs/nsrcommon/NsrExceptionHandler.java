package nsrcommon;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): where a native-side renderer
 * reports an error (KRN's KrnNsrExceptionHandler logs it as krn_native_exception).
 */
public interface NsrExceptionHandler {
    void handleException(Exception e);
}
