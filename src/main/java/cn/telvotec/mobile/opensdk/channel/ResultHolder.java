/*
 * Carries one string result out of a backend call; data starts empty.
 */
package cn.telvotec.mobile.opensdk.channel;

public class ResultHolder {

    public String data = "";
}
