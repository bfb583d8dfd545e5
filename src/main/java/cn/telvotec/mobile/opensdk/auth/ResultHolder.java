package cn.telvotec.mobile.opensdk.auth;

/**
 * Wrapper Class For Result Parameters
 **/
public class ResultHolder {

    public String value;

    /**
     * Starts as an empty string, so callers never read null before a result is set.
     */
    public ResultHolder() {
        value = "";
    }
}
