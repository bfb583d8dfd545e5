package cn.telvotec.mobile.opensdk.authapi;

/**
 * Out parameter of an abilities check: the abilities tag it found.
 */
public class TeIDAbilitiesTagResult {
    public TeIDAbilitiesTag tag;
}
