// Stand-in for Minecraft 1.12.2's net.minecraft.world.World: only what the mod and example call.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

/** A world on the server or on the client side. */
public class World {
    /** True on the client side. */
    public final boolean field_72995_K;

    public World(final boolean clientSide) {
        this.field_72995_K = clientSide;
    }

    /** Posts EntityJoinWorldEvent; returns false when a handler cancelled the join. */
    public boolean spawnEntity(final Entity entity) {
        return !MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this));
    }
}
