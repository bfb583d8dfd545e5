package cn.telvotec.mobile.opensdk.authapi;

/**
 * Where an eID lives: none, the phone's secure element (ESE), or the SIM (Solsalia).
 */
public enum TeIDType {
    TYPE_NONE,
    TYPE_ESE,
    TYPE_SOLSALIA
}
