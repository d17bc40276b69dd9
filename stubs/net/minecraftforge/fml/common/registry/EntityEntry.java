// Stand-in for Forge's net.minecraftforge.fml.common.registry.EntityEntry.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** One registered entity type. */
public final class EntityEntry {
    private final Class<? extends Entity> entityClass;

    public EntityEntry(final Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    /** Creates an entity of this type in the world, through its (World) constructor. */
    public Entity newInstance(final World world) {
        try {
            return entityClass.getConstructor(World.class).newInstance(world);
        } catch (final ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create " + entityClass.getName(), exception);
        }
    }
}
