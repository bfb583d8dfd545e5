package numeric;

/**
 * Base of the numeric constant holders (MathConstants).
 */
public class NumericConstantsBase {
}
