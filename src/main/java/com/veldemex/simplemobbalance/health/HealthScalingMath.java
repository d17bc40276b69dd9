package com.veldemex.simplemobbalance.health;

/**
 * Finite-number utilities for fractional managed-health restoration.
 */
final class HealthScalingMath {
    /*
     * Relative tolerances for plain double comparisons and for values that
     * passed through the entity's float health storage.
     */
    private static final double RELATIVE_TOLERANCE = 1.0e-9;
    /**
     * Sits just above a float's relative precision. A 1.0e-9 tolerance would reject values that
     * were rounded through float storage.
     */
    private static final double FLOAT_STORAGE_RELATIVE_TOLERANCE = 2.0e-7;

    /**
     * Static-only utility class.
     */
    private HealthScalingMath() {
    }

    /**
     * Returns a [0, 1] fraction, or NaN when the input cannot define one.
     */
    static double normalizedFraction(double currentHealth, double maximumHealth) {
        if (!Double.isFinite(currentHealth)
                || !Double.isFinite(maximumHealth)
                || maximumHealth <= 0.0D) {
            return Double.NaN;
        }

        // Finite inputs can still overflow here. For example, 1.0e300 / 1.0e-10 is Infinity and is
        // rejected.
        double fraction = currentHealth / maximumHealth;
        if (!Double.isFinite(fraction)) {
            return Double.NaN;
        }
        // Clamped so that overheal or negative health still yields a usable fraction: 30 / 20
        // gives 1.0 and -5 / 20 gives 0.0.
        return Math.max(0.0D, Math.min(1.0D, fraction));
    }

    /**
     * Whether a value is usable as a persisted health fraction.
     */
    static boolean isNormalizedFraction(double fraction) {
        return Double.isFinite(fraction) && fraction >= 0.0D && fraction <= 1.0D;
    }

    /**
     * Computes {@code effective * multiplier}, or NaN for invalid input, overflow or a non-positive result.
     */
    static double scaledMaximum(double otherwiseEffectiveMaximum, double multiplier) {
        if (!Double.isFinite(otherwiseEffectiveMaximum)
                || otherwiseEffectiveMaximum <= 0.0D
                || !Double.isFinite(multiplier)
                || multiplier <= 0.0D) {
            return Double.NaN;
        }

        double result = otherwiseEffectiveMaximum * multiplier;
        // Finite positive inputs can still overflow. For example, 1.0e300 * 1.0e10 is Infinity,
        // which gives NaN here.
        return Double.isFinite(result) && result > 0.0D ? result : Double.NaN;
    }

    /**
     * Compares a requested value with an observed value using scale-aware tolerance.
     */
    static boolean nearlyEqual(double expected, double actual) {
        if (!Double.isFinite(expected) || !Double.isFinite(actual)) {
            return false;
        }

        // The scale is at least 1, so values below 1 get an absolute tolerance of 1.0e-9. For 40
        // against 40.00000002, the limit is 4.0e-8 and the two count as equal.
        double scale = Math.max(1.0D, Math.max(Math.abs(expected), Math.abs(actual)));
        return Math.abs(expected - actual) <= scale * RELATIVE_TOLERANCE;
    }

    /**
     * Compares a floating-point storage source to the double returned by the
     * entity while allowing the coarser equivalence of a float-stored value.
     */
    static boolean nearlyEqualAfterFloatStorage(double expected, double actual) {
        if (!Double.isFinite(expected) || !Double.isFinite(actual)) {
            return false;
        }

        double scale = Math.max(1.0D, Math.max(Math.abs(expected), Math.abs(actual)));
        return Math.abs(expected - actual) <= scale * FLOAT_STORAGE_RELATIVE_TOLERANCE;
    }
}
