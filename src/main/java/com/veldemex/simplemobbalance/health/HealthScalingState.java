/*
 * Holds the managed flag and the last health fraction for one entity, and converts them to and
 * from versioned NBT. Each read starts from the unmanaged default and sets a flag for malformed
 * data; the join handler reports that flag and then acknowledges it. The fraction is written only
 * while the state is managed.
 */
package com.veldemex.simplemobbalance.health;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.Constants;

/**
 * Persisted fractional health for entities this mod is scaling.
 */
public final class HealthScalingState {
    static final int SCHEMA_VERSION = 1;

    private static final String KEY_SCHEMA_VERSION = "schema_version";
    private static final String KEY_MANAGED = "managed";
    private static final String KEY_HEALTH_FRACTION = "health_fraction";

    private boolean managed;
    /**
     * 1.0 is the unmanaged default. clearManaged resets to it, and it is not serialized while the
     * state is unmanaged.
     */
    private double healthFraction = 1.0D;
    /**
     * Reset at the start of each deserializeNBT and by acknowledgeInvalidPersistedData, so it
     * describes only the latest read.
     */
    private boolean invalidPersistedData;

    public boolean isManaged() {
        return managed;
    }

    public double getHealthFraction() {
        return healthFraction;
    }

    /**
     * Whether the latest read contained malformed or unsupported managed-health data.
     */
    public boolean hasInvalidPersistedData() {
        return invalidPersistedData;
    }

    /**
     * Records that the latest invalid read has been reported.
     */
    public void acknowledgeInvalidPersistedData() {
        invalidPersistedData = false;
    }

    /**
     * Marks the entity managed at a finite, normalized current fraction.
     *
     * @param reliableHealthFraction value selected by the lifecycle writer
     */
    public void setManaged(double reliableHealthFraction) {
        // Rejecting NaN, negative values and values above 1 keeps a managed state always holding a
        // usable fraction.
        if (!HealthScalingMath.isNormalizedFraction(reliableHealthFraction)) {
            throw new IllegalArgumentException(
                    "Health fraction must be finite and between 0.0 and 1.0.");
        }
        managed = true;
        healthFraction = reliableHealthFraction;
    }

    /**
     * Returns the state to an unmanaged default.
     */
    public void clearManaged() {
        managed = false;
        healthFraction = 1.0D;
    }

    public NBTTagCompound serializeNBT() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a(KEY_SCHEMA_VERSION, SCHEMA_VERSION);
        tag.func_74757_a(KEY_MANAGED, managed);
        if (managed) {
            tag.func_74780_a(KEY_HEALTH_FRACTION, healthFraction);
        }
        return tag;
    }

    public void deserializeNBT(NBTTagCompound tag) {
        clearManaged();
        invalidPersistedData = false;
        // A null tag, or any version other than SCHEMA_VERSION, flags the data and leaves the
        // state unmanaged.
        if (tag == null || tag.func_74762_e(KEY_SCHEMA_VERSION) != SCHEMA_VERSION) {
            invalidPersistedData = true;
            return;
        }
        if (!tag.func_150297_b(KEY_MANAGED, Constants.NBT.TAG_BYTE)) {
            invalidPersistedData = true;
            return;
        }
        // Data marked unmanaged is valid and needs no fraction.
        if (!tag.func_74767_n(KEY_MANAGED)) {
            return;
        }
        if (!tag.func_150297_b(KEY_HEALTH_FRACTION, Constants.NBT.TAG_ANY_NUMERIC)) {
            invalidPersistedData = true;
            return;
        }

        double storedFraction = tag.func_74769_h(KEY_HEALTH_FRACTION);
        // Example: 0.75 is loaded as managed, while 1.5 or NaN leaves the state unmanaged and
        // flagged.
        if (HealthScalingMath.isNormalizedFraction(storedFraction)) {
            setManaged(storedFraction);
        } else {
            invalidPersistedData = true;
        }
    }
}
