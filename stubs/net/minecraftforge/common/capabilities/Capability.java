// Stand-in for Forge's net.minecraftforge.common.capabilities.Capability.
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;

/** One registered capability type; providers compare the instance they are asked for. */
public final class Capability<T> {
    private final String name;

    Capability(final String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <R> R cast(final T instance) {
        return (R) instance;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }

    /** Writes and reads a capability instance as a tag. */
    public interface IStorage<T> {
        NBTBase writeNBT(Capability<T> capability, T instance, EnumFacing side);

        void readNBT(Capability<T> capability, T instance, EnumFacing side, NBTBase nbt);
    }
}
