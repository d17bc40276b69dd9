/*
 * Scales the damage amount of a LivingHurtEvent by the attacker's configured multiplier, using a
 * CoveredHit the caller has already classified. Ambiguous hits send a warning and leave the event
 * untouched, and uncovered hits return silently. Covered hits go through calculate, which yields
 * either a float to write back or a reason that is warned instead. The DiagnosticReporter decides
 * whether each warning or debug line is actually logged.
 */
package com.veldemex.simplemobbalance.damage;

import com.veldemex.simplemobbalance.diagnostic.DiagnosticReporter;

import java.util.Objects;

import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Applies the outgoing-damage policy to a hurt event.
 *
 * <p>A configured outgoing multiplier is multiplied by the current event amount;
 * uncovered sources are returned unchanged without diagnostics. Supported mutations
 * always preserve a finite, non-negative amount.</p>
 */
public final class DamageScalingService
{
    /**
     * The reporter's once-per-key suppression spans every event this service handles.
     */
    private final DiagnosticReporter diagnostics;

    public DamageScalingService(DiagnosticReporter diagnostics)
    {
        this.diagnostics = Objects.requireNonNull(diagnostics, "diagnostics");
    }

    public void handle(LivingHurtEvent event, CoveredHit hit)
    {
        Objects.requireNonNull(event, "event");
        Objects.requireNonNull(hit, "hit");

        // Checked before isCovered, because ambiguous hits are also uncovered and would otherwise
        // return without a warning.
        if (hit.isAmbiguous())
        {
            this.diagnostics.warnDamageUnsupported(hit.getSourceEntityId(),
                    pathName(hit.getPath()), hit.getAmbiguityReason());
            return;
        }
        if (!hit.isCovered())
        {
            return;
        }

        // The amount is read from the event at handling time, so the multiplier applies to
        // whatever amount the event holds when handle runs.
        float before = event.getAmount();
        double multiplier = hit.getRule().getDamageMultiplier();
        String path = pathName(hit.getPath());
        ScaleResult result = calculate(before, multiplier);
        if (!result.isSupported())
        {
            this.diagnostics.warnDamageUnsupported(hit.getSourceEntityId(),
                    path, result.getReason());
            return;
        }
        event.setAmount(result.getAmount());
        this.diagnostics.debugDamageSuccess(hit.getSourceEntityId(), path,
                multiplier, before, result.getAmount());
    }

    private static String pathName(CoveredHit.Path path)
    {
        // Any value other than PROJECTILE, including null, maps to "direct"; the string also
        // becomes part of the reporter's suppression keys.
        return path == CoveredHit.Path.PROJECTILE ? "projectile" : "direct";
    }

    /**
     * Validates the inputs, multiplies in double precision and then narrows to float, rejecting
     * any step that gives a NaN, infinite, negative or vanished result. For example, amount 4.0
     * with multiplier 1.5 gives a product of 6.0 and a supported 6.0F. Amount 10.0 with multiplier
     * 0.0 gives a supported 0.0F, since zero is rejected only when the exact product was positive.
     */
    static ScaleResult calculate(float amount, double multiplier)
    {
        if (Float.isNaN(amount) || Float.isInfinite(amount) || amount < 0.0F)
        {
            return ScaleResult.unsupported("the current event amount is not finite and non-negative");
        }
        if (Double.isNaN(multiplier) || Double.isInfinite(multiplier) || multiplier < 0.0D)
        {
            return ScaleResult.unsupported("the configured multiplier is not finite and non-negative");
        }

        // The float is widened to double before multiplying, so the product can be compared
        // against Float.MAX_VALUE before narrowing.
        double product = amount * multiplier;
        if (Double.isNaN(product) || Double.isInfinite(product) || product < 0.0D
                || product > Float.MAX_VALUE)
        {
            return ScaleResult.unsupported("the multiplied amount is outside the supported float range");
        }
        float scaled = (float)product;
        // A positive product too small for float rounds to 0.0F. For example, 1.0E-30 times
        // 1.0E-20 gives 1.0E-50, which narrows to zero and is rejected rather than silently
        // cancelling the damage.
        if ((product > 0.0D && scaled == 0.0F) || Float.isInfinite(scaled) || Float.isNaN(scaled))
        {
            return ScaleResult.unsupported("the multiplied amount is not representable as a float");
        }
        return ScaleResult.supported(scaled);
    }

    /**
     * Holds either a supported scaled amount with a null reason, or an unsupported reason with
     * amount 0.0F that callers must not apply.
     */
    static final class ScaleResult
    {
        private final boolean supported;
        private final float amount;
        private final String reason;

        private ScaleResult(boolean supported, float amount, String reason)
        {
            this.supported = supported;
            this.amount = amount;
            this.reason = reason;
        }

        static ScaleResult supported(float amount)
        {
            return new ScaleResult(true, amount, null);
        }

        static ScaleResult unsupported(String reason)
        {
            return new ScaleResult(false, 0.0F, reason);
        }

        boolean isSupported()
        {
            return this.supported;
        }

        float getAmount()
        {
            return this.amount;
        }

        String getReason()
        {
            return this.reason;
        }
    }
}
