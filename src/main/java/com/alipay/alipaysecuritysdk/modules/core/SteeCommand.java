/*
 * Lists STEE commands, each carrying a fixed integer code in value. Codes run 1 to 15 and then 20
 * to 25.
 */
package com.alipay.alipaysecuritysdk.modules.core;

/**
 * STEE 命令枚举
 */
public enum SteeCommand {
    STEE_INIT(1),
    STEE_GET_CRYPTO_COMM(2),
    STEE_AES_128(3),
    STEE_AES_192(4),
    STEE_AES_256(5),
    STEE_SM4(6),
    STEE_RC4(7),
    STEE_STATIC_ENCRYPT(8),
    STEE_UNCOPY(9),
    STEE_SFAE_ENCRYPT(10),
    STEE_AI_PROTECT(11),
    STEE_WB_CRYPTO(12),
    STEE_EXTRA_DATA(13),
    STEE_AI_DTX_PROTECT(14),
    STEE_AI_DTX_PROTECT_API(15),
    STEE_TTM_INIT(20),
    STEE_TTM_TRUST_SIGN(21),
    STEE_TTM_DYNAMIC_CRYPTO(22),
    STEE_TTM_SAFE_OTP(23),
    STEE_TTM_EVELOPE_CRYPTO(24),
    STEE_VM_OTP(25),

    ;

    /**
     * Because codes skip 16 to 19, value differs from ordinal(). For example, STEE_TTM_INIT has
     * ordinal 15 but value 20.
     */
    int value;

    private SteeCommand(int value){
        this.value = value;
    }
}
