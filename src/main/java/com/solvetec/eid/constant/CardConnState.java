/*
 * Integer codes for a card connection outcome: 0 means failure and 1 to 5 each mark success over
 * one kind of link; the constants are declared out of numeric order.
 */
package com.solvetec.eid.constant;

public class CardConnState {

    /**
     * 连接卡商芯片成功
     */
    public final static int CARDCONN_SUCCESS_SMSP = 3;

    /**
     * 连接SMS成功
     */
    public final static int CARDCONN_SUCCESS_SMS = 4;

    /**
     * 连接UICC成功
     */
    public final static int CARDCONN_SUCCESS_UICC = 1;

    /**
     * 连接ADN实体卡成功
     */
    public final static int CARDCONN_SUCCESS_ADN = 5;


    /**
     * 连接OMA SE成功
     */
    public final static int CARDCONN_SUCCESS_OMA = 2;

    /**
     * 连接失败
     */
    public final static int CARDCONN_FAIL = 0;
}
