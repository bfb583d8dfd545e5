package cn.telvotec.mobile.opensdk.authapi;

/**
 * Out parameter of a call that answers a string.
 */
public class StringResult {
    public String data;

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
