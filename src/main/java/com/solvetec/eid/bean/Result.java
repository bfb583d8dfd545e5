/*
 * Success flag, state code and message returned by the card interface's sendApdu and fingerprint
 * calls; the two constructors let it be filled at once or field by field through setters.
 */
package com.solvetec.eid.bean;

public class Result {
    private boolean flag;
    private String stateCode;
    private String message;

    /**
     * Leaves flag false and both strings null until the setters are called.
     */
    public Result() {

    }

    public Result(boolean flag, String stateCode, String message) {
        this.flag = flag;
        this.stateCode = stateCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getStateCode() {
        return stateCode;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "Result{" +
                "flag=" + flag +
                ", stateCode='" + stateCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
