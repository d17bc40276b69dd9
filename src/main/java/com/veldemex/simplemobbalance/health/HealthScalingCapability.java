package com.veldemex.simplemobbalance.health;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

/**
 * Registers the managed-health persistence capability with Forge.
 */
public final class HealthScalingCapability {
    /**
     * Injected by Forge once the capability has been registered.
     */
    @CapabilityInject(HealthScalingState.class)
    public static final Capability<HealthScalingState> CAPABILITY = null;

    /**
     * Static-only holder; not instantiated.
     */
    private HealthScalingCapability() {
    }

    /**
     * Registers storage and factory callbacks.
     */
    public static void register() {
        // Until this registration happens, CAPABILITY stays null and the provider's capability
        // checks match nothing.
        CapabilityManager.INSTANCE.register(
                HealthScalingState.class,
                new Storage(),
                HealthScalingState::new);
    }

    /**
     * Writes and reads the state as NBT; non-compound data clears the managed state.
     */
    private static final class Storage implements Capability.IStorage<HealthScalingState> {
        @Override
        public NBTBase writeNBT(
                Capability<HealthScalingState> capability,
                HealthScalingState instance,
                EnumFacing side) {
            // Delegates to the state's own versioned format, so storage writes and provider writes
            // produce the same tag.
            return instance.serializeNBT();
        }

        @Override
        public void readNBT(
                Capability<HealthScalingState> capability,
                HealthScalingState instance,
                EnumFacing side,
                NBTBase nbt) {
            // A non-compound tag is treated as absent data. The state drops to unmanaged without
            // setting the invalid-data flag that deserializeNBT would set.
            if (nbt instanceof NBTTagCompound) {
                instance.deserializeNBT((NBTTagCompound) nbt);
            } else {
                instance.clearManaged();
            }
        }
    }
}
