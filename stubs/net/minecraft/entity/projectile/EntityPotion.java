// Stand-in for Minecraft 1.12.2's net.minecraft.entity.projectile.EntityPotion.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** A thrown potion, not living. */
public class EntityPotion extends Entity {
    public EntityPotion(final World world) {
        super(world);
    }
}
