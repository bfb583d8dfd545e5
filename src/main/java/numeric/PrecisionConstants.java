package numeric;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * Useful double-precision floating point constants.
 */
public final class PrecisionConstants {

    /**
     * ULP_ONE is 2^-52, which gives SQRT_ULP 2^-26, SQRT_SQRT_ULP 2^-13 and the inverses 2^26 and
     * 2^13. Static fields initialize in textual order, so keep each constant below the one it
     * reads.
     */
    @NotNull
    public static final PrecisionConstants INSTANCE = new PrecisionConstants();

    private PrecisionConstants() {}

    /** $\ln{2}$ */
    @JvmField public static final double LN2 = Math.log(2.0);

    /** Machine epsilon: the distance from $1.0$ to the next larger double. */
    @JvmField public static final double ULP_ONE = Math.ulp(1.0);

    /** $\sqrt{\texttt{ULP}}$ */
    @JvmField public static final double SQRT_ULP = Math.sqrt(ULP_ONE);

    /** $\sqrt{\sqrt{\texttt{ULP}}}$ */
    @JvmField public static final double SQRT_SQRT_ULP = Math.sqrt(SQRT_ULP);

    /** $\frac{1}{\sqrt{\texttt{ULP}}}$ */
    @JvmField public static final double inverseSqrtUlp = 1.0 / SQRT_ULP;

    /** $\frac{1}{\sqrt{\sqrt{\texttt{ULP}}}}$ */
    @JvmField public static final double inverseSqrtSqrtUlp = 1.0 / SQRT_SQRT_ULP;
}
