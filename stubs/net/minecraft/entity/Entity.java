// Stand-in for Minecraft 1.12.2's net.minecraft.entity.Entity: only what the mod and example call.
package net.minecraft.entity;

import java.util.Map;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/** An entity in a world, with the capabilities attached as it was created. */
public abstract class Entity {
    /** Its world. */
    public World field_70170_p;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;

    protected Entity(final World world) {
        this.field_70170_p = world;
        final AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = event.getCapabilities();
    }

    /** The first attached provider's answer, or null. */
    public <T> T getCapability(final Capability<T> capability, final EnumFacing facing) {
        for (final ICapabilityProvider provider : capabilities.values()) {
            final T value = provider.getCapability(capability, facing);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** Writes each serializable provider's tag under "ForgeCaps", by its key. */
    public NBTTagCompound writeToNBT(final NBTTagCompound tag) {
        final NBTTagCompound forgeCaps = new NBTTagCompound();
        for (final Map.Entry<ResourceLocation, ICapabilityProvider> entry : capabilities.entrySet()) {
            if (entry.getValue() instanceof INBTSerializable) {
                forgeCaps.setTag(entry.getKey().toString(), ((INBTSerializable<?>) entry.getValue()).serializeNBT());
            }
        }
        tag.setTag("ForgeCaps", forgeCaps);
        return tag;
    }

    /** Hands each saved provider tag back to the provider under the same key. */
    @SuppressWarnings("unchecked")
    public void readFromNBT(final NBTTagCompound tag) {
        final NBTTagCompound forgeCaps = tag.getCompound("ForgeCaps");
        for (final Map.Entry<ResourceLocation, ICapabilityProvider> entry : capabilities.entrySet()) {
            final NBTBase saved = forgeCaps.getTag(entry.getKey().toString());
            if (entry.getValue() instanceof INBTSerializable && saved != null) {
                ((INBTSerializable<NBTBase>) entry.getValue()).deserializeNBT(saved);
            }
        }
    }
}
