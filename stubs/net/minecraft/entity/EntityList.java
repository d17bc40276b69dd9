// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityList: only what the mod calls.
package net.minecraft.entity;

import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Entity type ids. */
public final class EntityList {
    private EntityList() {
    }

    /** The entity's registry id, or null when its type is not registered (players). */
    public static ResourceLocation func_191301_a(final Entity entity) {
        for (final Map.Entry<ResourceLocation, EntityEntry> entry : ForgeRegistries.ENTITIES.asMap().entrySet()) {
            if (entry.getValue().getEntityClass() == entity.getClass()) {
                return entry.getKey();
            }
        }
        return null;
    }
}
