/*
 * Holds one entity ID with its damage and health multipliers as immutable values. The constructor
 * is package-private, so only code in the config package, here ConfigLoader.resolve, creates
 * rules.
 */
package com.veldemex.simplemobbalance.config;

import java.util.Objects;

import net.minecraft.util.ResourceLocation;

/**
 * Effective scaling rule for one eligible {@link net.minecraft.entity.EntityLivingBase} type.
 */
public final class EntityScalingRule {

    private final ResourceLocation entityId;
    private final double damageMultiplier;
    private final double healthMultiplier;

    EntityScalingRule(
            final ResourceLocation entityId,
            final double damageMultiplier,
            final double healthMultiplier) {
        // Only the ID is checked here. The multiplier ranges (finite, damage >= 0, health > 0) are
        // enforced by ConfigLoader.parseEntry before construction.
        this.entityId = Objects.requireNonNull(entityId, "entityId");
        this.damageMultiplier = damageMultiplier;
        this.healthMultiplier = healthMultiplier;
    }

    public ResourceLocation getEntityId() {
        return entityId;
    }

    public double getDamageMultiplier() {
        return damageMultiplier;
    }

    public double getHealthMultiplier() {
        return healthMultiplier;
    }
}
