/*
 * Owns one HealthScalingState per living entity and exposes it only for the health-scaling
 * capability. Before saving, the provider refreshes the stored fraction from the entity's live
 * values, so the fraction that gets written is the latest one and not the one recorded at the last
 * apply. Loading passes the tag straight to the state.
 */
package com.veldemex.simplemobbalance.health;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

/**
 * Attaches and serializes one state object for a living entity.
 */
public final class HealthScalingProvider implements ICapabilitySerializable<NBTTagCompound> {
    private final EntityLivingBase entity;
    /**
     * Created together with the provider, so each attached entity gets its own state, which starts
     * unmanaged at fraction 1.0.
     */
    private final HealthScalingState state = new HealthScalingState();

    public HealthScalingProvider(EntityLivingBase entity) {
        this.entity = entity;
    }

    @Override
    public boolean hasCapability(@Nonnull Capability<?> capability, @Nullable EnumFacing facing) {
        return capability == HealthScalingCapability.CAPABILITY;
    }

    @Nullable
    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, @Nullable EnumFacing facing) {
        // Any other capability yields null, which matches hasCapability.
        return capability == HealthScalingCapability.CAPABILITY
                ? HealthScalingCapability.CAPABILITY.cast(state)
                : null;
    }

    @Override
    public NBTTagCompound serializeNBT() {
        IAttributeInstance maximumHealth = entity.func_110148_a(SharedMonsterAttributes.field_111267_a);
        // With no attribute instance there is no modifier, so the refresh below does nothing.
        AttributeModifier liveModifier = maximumHealth == null
                ? null
                : maximumHealth.func_111127_a(HealthScalingService.MODIFIER_ID);
        refreshStateForSerialization(
                state,
                liveModifier,
                entity.func_110143_aJ(),
                entity.func_110138_aP());
        return state.serializeNBT();
    }

    /**
     * Keeps capability writes consistent with the entity's live health.
     *
     * <p>The stored fraction is refreshed only while the state is managed and
     * this mod's recognized modifier is still present; otherwise it is left
     * untouched.
     */
    static void refreshStateForSerialization(
            HealthScalingState state,
            AttributeModifier liveModifier,
            double currentHealth,
            double currentMaximum) {
        // An unmanaged state, or a missing or foreign modifier, keeps the stored fraction, so a
        // value measured without this mod's scaling in place is never written.
        if (!state.isManaged() || !HealthScalingService.isRecognizedModifier(liveModifier)) {
            return;
        }

        double currentFraction = HealthScalingMath.normalizedFraction(
                currentHealth,
                currentMaximum);
        // Example: 15 of 30 gives 0.5, which is stored. A maximum of zero gives NaN, which fails
        // this check; the old fraction is kept and setManaged is not called, since it throws on
        // NaN.
        if (HealthScalingMath.isNormalizedFraction(currentFraction)) {
            state.setManaged(currentFraction);
        }
    }

    @Override
    public void deserializeNBT(NBTTagCompound nbt) {
        state.deserializeNBT(nbt);
    }
}
