package blob.mathutil;

/** Maths of the FX editors' tables. */
public final class MathFunctions {
    private MathFunctions() {
    }

    /** base to the power of the exponent. */
    public static double evaluate(double base, double exponent) {
        return Math.pow(base, exponent);
    }
}
