// Stand-in for Forge's net.minecraftforge.fml.common.registry.ForgeRegistries: the entity registry
// with the vanilla types that the example uses.
package net.minecraftforge.fml.common.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.util.ResourceLocation;

/** The game's registries. Players are not in the entity registry. */
public final class ForgeRegistries {
    public static final Registry<EntityEntry> ENTITIES = new Registry<>();

    static {
        ENTITIES.register(new ResourceLocation("minecraft:zombie"), new EntityEntry(EntityZombie.class));
        ENTITIES.register(new ResourceLocation("minecraft:skeleton"), new EntityEntry(EntitySkeleton.class));
        ENTITIES.register(new ResourceLocation("minecraft:witch"), new EntityEntry(EntityWitch.class));
        ENTITIES.register(new ResourceLocation("minecraft:arrow"), new EntityEntry(EntityArrow.class));
        ENTITIES.register(new ResourceLocation("minecraft:potion"), new EntityEntry(EntityPotion.class));
    }

    private ForgeRegistries() {
    }

    /** Values by id. */
    public static final class Registry<V> {
        private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

        private void register(final ResourceLocation id, final V value) {
            values.put(id, value);
        }

        /** Null when no value has the id. */
        public V getValue(final ResourceLocation id) {
            return values.get(id);
        }

        public Map<ResourceLocation, V> asMap() {
            return Collections.unmodifiableMap(values);
        }
    }
}
