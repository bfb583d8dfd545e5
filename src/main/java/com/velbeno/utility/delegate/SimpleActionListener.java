/*
 * Callback contract for an action that ends in success, cancellation or failure, with constants
 * for an unspecified failure code and message.
 */
package com.velbeno.utility.delegate;

public interface SimpleActionListener {

    public static final int ERROR_CODE_UNDEFINED = 0;
    public static final String ERROR_MSG_UNDEFINED = "";

    public void onSuccess();

    public void onCancel();

    public void onFail(int code, String msg);

}
