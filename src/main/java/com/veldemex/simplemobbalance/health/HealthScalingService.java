/*
 * Scales an entity's maximum health by a rule multiplier through one reserved attribute modifier,
 * keeping current health at the same fraction of the maximum, and can undo that scaling.
 * applyMultiplier removes any recognized old modifier, computes and range-checks the target
 * maximum, adds the new modifier, checks the result and records the stored fraction. restore
 * removes the recognized modifier and writes the remembered fraction back. Most failure paths
 * write health back at the selected fraction and clear the state only if that write checks out, so
 * a failed attempt keeps the fraction for a later try.
 */
package com.veldemex.simplemobbalance.health;

import com.veldemex.simplemobbalance.config.EntityScalingRule;
import com.veldemex.simplemobbalance.diagnostic.DiagnosticReporter;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.util.ResourceLocation;

/**
 * Applies the reserved max-health modifier and keeps current health as one fraction.
 */
public final class HealthScalingService {
    /**
     * Reserved id for this mod's modifier. isRecognizedModifier checks it together with the name,
     * the operation and the non-persistent flag.
     */
    static final UUID MODIFIER_ID = UUID.fromString("d9a3b337-49d9-4e0c-bc01-4cf8d28bc667");
    static final String MODIFIER_NAME = "simplemobbalance.health_multiplier";
    static final int MODIFIER_OPERATION = 2;

    private final DiagnosticReporter diagnostics;

    /**
     * Creates the health application service.
     *
     * @param diagnostics warning and debug sink
     */
    public HealthScalingService(DiagnosticReporter diagnostics) {
        this.diagnostics = Objects.requireNonNull(diagnostics, "diagnostics");
    }

    /**
     * Reports persisted managed-health data that failed version or value validation.
     *
     * @param entityId namespaced entity-type label for the diagnostic
     */
    public void reportInvalidPersistedState(ResourceLocation entityId) {
        diagnostics.warnHealthStateInvalid(entityId);
    }

    /**
     * Removes a correctly recognized modifier and restores the latest health fraction.
     *
     * @param entity living entity whose maximum-health attribute should be restored
     * @param entityId namespaced entity-type label for the diagnostic
     * @param state capability containing any prior managed-health fraction
     */
    public void restore(
            EntityLivingBase entity,
            ResourceLocation entityId,
            HealthScalingState state) {
        // An unmanaged state has nothing to undo, so the attribute and health are left as they
        // are.
        if (!state.isManaged()) {
            return;
        }

        IAttributeInstance maximumHealth =
                entity.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (maximumHealth == null) {
            warnUnsupported(
                    entityId,
                    "prior managed health could not be restored because the entity does "
                            + "not expose the standard maximum-health attribute");
            return;
        }

        // Captured before removal so that the diagnostic can report both the before and after
        // values, and so that a live fraction is measured while the recognized modifier still
        // applies.
        double beforeMaximum = entity.func_110138_aP();
        double beforeHealth = entity.func_110143_aJ();
        AttributeModifier existing = maximumHealth.func_111127_a(MODIFIER_ID);
        boolean recognizedExisting = isRecognizedModifier(existing);
        // Example: with a recognized modifier and 15 of 30 health the fraction is 0.5. Without
        // one, the state's persisted fraction is used when it is valid.
        double healthFraction =
                selectHealthFraction(beforeHealth, beforeMaximum, recognizedExisting, state);

        // An unrecognized modifier under the reserved id stays in place; only health is restored.
        if (recognizedExisting) {
            maximumHealth.func_111124_b(existing);
        }

        boolean restored = restoreHealthFraction(entity, healthFraction);
        // On failure the state stays managed, so the next join with no rule tries the restore
        // again.
        if (!restored) {
            warnUnsupported(entityId, "prior managed health could not be restored reliably");
            return;
        }
        state.clearManaged();
        diagnostics.debugHealthRestoration(
                entityId,
                healthFraction,
                beforeMaximum,
                entity.func_110138_aP(),
                beforeHealth,
                entity.func_110143_aJ());
    }

    /**
     * Applies the generated health multiplier when an entity has a rule.
     */
    public void apply(
            EntityLivingBase entity,
            ResourceLocation entityId,
            EntityScalingRule rule,
            HealthScalingState state) {
        applyMultiplier(entity, entityId, rule.getHealthMultiplier(), state);
    }

    /**
     * Writes the modifier and fraction, or restores the original health
     * fraction whenever the observed maximum cannot be verified.
     */
    void applyMultiplier(
            EntityLivingBase entity,
            ResourceLocation entityId,
            double healthMultiplier,
            HealthScalingState state) {
        IAttributeInstance maximumHealth =
                entity.func_110148_a(SharedMonsterAttributes.field_111267_a);
        if (maximumHealth == null) {
            warnUnsupported(
                    entityId,
                    "the entity does not expose the standard maximum-health attribute");
            return;
        }

        AttributeModifier existing = maximumHealth.func_111127_a(MODIFIER_ID);
        // A foreign modifier already holds the reserved id. It is never removed, so scaling is
        // abandoned and health returns to the persisted fraction, or to the current fraction if
        // there is none.
        if (existing != null && !isRecognizedModifier(existing)) {
            double collisionFraction = selectHealthFraction(
                    entity.func_110143_aJ(),
                    entity.func_110138_aP(),
                    false,
                    state);
            boolean restored = restoreHealthFraction(entity, collisionFraction);
            completeUnsupportedTransition(state, restored);
            warnUnsupported(entityId, restored
                    ? "the maximum-health attribute already uses this mod's reserved modifier UUID"
                    : "the maximum-health attribute already uses this mod's reserved modifier UUID "
                            + "and the prior health fraction could not be restored");
            return;
        }

        // Measured before the old recognized modifier is removed, so the live fraction is taken on
        // the scaled maximum.
        double healthFraction = selectHealthFraction(
                entity.func_110143_aJ(),
                entity.func_110138_aP(),
                existing != null,
                state);
        if (existing != null) {
            maximumHealth.func_111124_b(existing);
        }
        // This return leaves the state as it was, while a recognized old modifier has already been
        // removed above.
        if (!HealthScalingMath.isNormalizedFraction(healthFraction)) {
            warnUnsupported(
                    entityId,
                    "the current health fraction is not finite or the current maximum is not positive");
            return;
        }

        // Read after the old modifier was removed. Example: 20 with multiplier 1.5 gives a desired
        // maximum of 30.
        double otherwiseEffectiveMaximum = maximumHealth.func_111126_e();
        double desiredMaximum =
                HealthScalingMath.scaledMaximum(otherwiseEffectiveMaximum, healthMultiplier);
        // The target must come back unchanged from the attribute's range check. A target outside
        // the declared range, or NaN from scaledMaximum, means the rule cannot be met.
        boolean desiredMaximumIsApplied =
                Double.isFinite(desiredMaximum)
                        && maximumHealth.func_111123_a().func_111109_a(desiredMaximum) == desiredMaximum;
        if (!desiredMaximumIsApplied) {
            boolean restored = restoreHealthFraction(entity, healthFraction);
            completeUnsupportedTransition(state, restored);
            warnUnsupported(
                    entityId,
                    "the scaled maximum is non-finite, non-positive, or outside the attribute's declared range");
            return;
        }

        // The amount is the multiplier minus one, so 1.5 gives 0.5. The false flag makes the
        // modifier non-persistent, which isRecognizedModifier requires on later passes.
        AttributeModifier modifier = new AttributeModifier(
                        MODIFIER_ID,
                        MODIFIER_NAME,
                        healthMultiplier - 1.0D,
                        MODIFIER_OPERATION)
                .func_111168_a(false);
        try {
            maximumHealth.func_111121_a(modifier);
        } catch (RuntimeException exception) {
            boolean restored = restoreHealthFraction(entity, healthFraction);
            completeUnsupportedTransition(state, restored);
            warnUnsupported(
                    entityId,
                    "the maximum-health modifier could not be applied: "
                            + exception.getMessage());
            return;
        }

        double observedMaximum = maximumHealth.func_111126_e();
        // Example: a desired 30 and an observed 30.00000002 pass, since the tolerance is 30 × 1e-9
        // = 3e-8. A larger gap fails, and the modifier just added is removed before health is
        // restored.
        if (!HealthScalingMath.nearlyEqual(desiredMaximum, observedMaximum)) {
            maximumHealth.func_111124_b(modifier);
            boolean restored = restoreHealthFraction(entity, healthFraction);
            completeUnsupportedTransition(state, restored);
            warnUnsupported(
                    entityId,
                    "the attribute did not expose the expected scaled maximum");
            return;
        }

        // Carry the selected fraction over to the scaled maximum.
        entity.func_70606_j((float) (healthFraction * entity.func_110138_aP()));
        // Measured again after the write because the float cast can shift the value; the state
        // records this measured fraction, not the requested one.
        double storedFraction = HealthScalingMath.normalizedFraction(
                entity.func_110143_aJ(),
                entity.func_110138_aP());
        if (!HealthScalingMath.isNormalizedFraction(storedFraction)) {
            maximumHealth.func_111124_b(modifier);
            boolean restored = restoreHealthFraction(entity, healthFraction);
            completeUnsupportedTransition(state, restored);
            warnUnsupported(
                    entityId,
                    "the entity did not expose a reliable health fraction after application");
            return;
        }
        state.setManaged(storedFraction);
        diagnostics.debugHealthSuccess(
                entityId,
                healthMultiplier,
                otherwiseEffectiveMaximum,
                observedMaximum,
                storedFraction,
                entity.func_110143_aJ());
    }

    /**
     * Accepts only this mod's reserved, non-persistent operation-2 modifier.
     */
    static boolean isRecognizedModifier(AttributeModifier modifier) {
        // All five checks must pass. A modifier under the reserved id with another name or
        // operation, or one marked persistent, counts as foreign and is never removed by this
        // class.
        return modifier != null
                && MODIFIER_ID.equals(modifier.func_111167_a())
                && MODIFIER_NAME.equals(modifier.func_111166_b())
                && modifier.func_111169_c() == MODIFIER_OPERATION
                && !modifier.func_111165_e();
    }

    /**
     * Chooses a live recognized fraction first, then the persisted fraction,
     * then the plain current fraction.
     */
    static double selectHealthFraction(
            double currentHealth,
            double maximumHealth,
            boolean recognizedLiveModifier,
            HealthScalingState state) {
        // The live fraction is preferred only while a recognized modifier is present, because only
        // then are the current values measured on the scaled maximum.
        if (recognizedLiveModifier) {
            double liveFraction = HealthScalingMath.normalizedFraction(currentHealth, maximumHealth);
            if (HealthScalingMath.isNormalizedFraction(liveFraction)) {
                return liveFraction;
            }
        }
        if (state.isManaged()
                && HealthScalingMath.isNormalizedFraction(state.getHealthFraction())) {
            return state.getHealthFraction();
        }
        // May be NaN, for example with a zero maximum; each caller checks the fraction before
        // writing health.
        return HealthScalingMath.normalizedFraction(currentHealth, maximumHealth);
    }

    /**
     * Clears only when the health fraction has been restored. If the restore
     * failed, the persisted fraction is kept.
     */
    static void completeUnsupportedTransition(
            HealthScalingState state,
            boolean fractionRestored) {
        if (fractionRestored) {
            state.clearManaged();
        }
    }

    /**
     * Writes and verifies the fractional restore target without marking the entity managed.
     */
    private static boolean restoreHealthFraction(
            EntityLivingBase entity,
            double healthFraction) {
        if (!HealthScalingMath.isNormalizedFraction(healthFraction)) {
            return false;
        }
        double currentMaximum = entity.func_110138_aP();
        // A non-finite or non-positive maximum gives no base to scale the fraction against.
        if (!Double.isFinite(currentMaximum) || currentMaximum <= 0.0D) {
            return false;
        }

        entity.func_70606_j((float) (healthFraction * currentMaximum));
        double restoredFraction = HealthScalingMath.normalizedFraction(
                entity.func_110143_aJ(),
                entity.func_110138_aP());
        // The tolerance is 2e-7 times the larger of 1 and the two values, to allow for health
        // stored as a float. A read-back fraction further off than that makes the caller treat the
        // restore as unreliable.
        return HealthScalingMath.nearlyEqualAfterFloatStorage(healthFraction, restoredFraction);
    }

    private void warnUnsupported(ResourceLocation entityId, String reason) {
        diagnostics.warnHealthUnsupported(entityId, reason);
    }
}
