/*
 * Holds pi and Euler's number as double constants; the private constructor blocks instantiation.
 */
package numeric;

public final class MathConstants extends NumericConstantsBase {
    private MathConstants() {}
    /** $\pi$ */
    public static final double PI = 3.14159265358979323846;
    /** Euler's number. */
    public static final double E = 2.718281828459045;
}
